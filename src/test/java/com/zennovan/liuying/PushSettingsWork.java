package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.Utils.PushMessageUtil;
import com.zennovan.xgpush.PushMessage;

import org.robolectric.RuntimeEnvironment;

/** Screen and push helpers shared by the push, settings and background-work tests. */
final class PushSettingsWork {
    /** Opens Settings from the Me tab, as the user does. */
    static ActivitySettings openSettings(MainActivity main) {
        tap(main.llMy);
        tap(main.findViewById(R.id.settings_lin));
        return open(main, ActivitySettings.class);
    }

    /** Opens the default-album picker from Settings, taps the named album and, unless deselect, confirms. */
    static ActivitySelect pickDefaultAlbum(ActivitySettings settings, String name, boolean deselect) {
        tap(settings.findViewById(R.id.lin_default_album));
        ActivitySelect select = open(settings, ActivitySelect.class);
        Backend.waitFor(() -> select.mGvAlbum.getAdapter().getCount() > 1);
        for (int i = 1; i < select.mGvAlbum.getAdapter().getCount(); i++) {
            View tile = select.mGvAlbum.getAdapter().getView(i, null, select.mGvAlbum);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_img_type)).getText().toString())) {
                tap(tile.findViewById(R.id.iv_album));
                if (deselect) {
                    tap(select.mGvAlbum.getAdapter().getView(i, null, select.mGvAlbum).findViewById(R.id.iv_album));
                }
            }
        }
        if (select.mTvRight.getVisibility() == View.VISIBLE) {
            tap(select.mTvRight);
        } else {
            select.onBackPressed();
        }
        returned(settings, select);
        return select;
    }

    /** A push message as the push service delivers it; album null: one without an album. */
    static String msg(String action, long userId, String user, long albumId, String album) {
        return "{\"action\":\"" + action + "\",\"user_id\":" + userId + ",\"user_name\":\"" + user + "\""
                + (album == null ? "" : ",\"album_id\":" + albumId + ",\"album_name\":\"" + album + "\"") + "}";
    }

    /** How many push messages the app has stored. */
    static long stored() {
        return PushMessageUtil.getRealm(RuntimeEnvironment.getApplication()).where(PushMessage.class).count();
    }

    static void push(String json) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("content", json));
        idle();
    }

    /** The shown view under root whose text is the given one, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper run for the given time, e.g. for an answer that should change nothing. */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        Backend.waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Whether the view draws its red badge dot. */
    static boolean dotShown(View v) {
        final boolean[] drawn = {false};
        v.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn[0] = true;
            }
        });
        return drawn[0];
    }

    private PushSettingsWork() {
    }
}

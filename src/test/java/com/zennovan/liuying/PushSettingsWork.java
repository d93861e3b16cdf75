package com.zennovan.liuying;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.app.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Sign-in and screen helpers shared by the push, settings and background-work tests. */
final class PushSettingsWork {
    private static int nextPhone = 100;

    /** A phone number no other user of this JVM has. */
    static String newPhone() {
        return "1380000" + String.format("%04d", nextPhone++);
    }

    static long newUser(String name) {
        return Backend.server().addUser(newPhone(), "secret1", name);
    }

    /** Makes the two users friends: from asks, to accepts with a remark (or none). */
    static void befriend(long from, long to, String remark) throws Exception {
        StubServer s = Backend.server();
        s.call(s.login(from), "POST", "/friend-request", "friendId", String.valueOf(to), "message", "hi");
        String sid = s.login(to);
        long id = new JSONArray(s.call(sid, "GET", "/friend-requests")).getJSONObject(0).getLong("requestId");
        s.call(sid, "POST", "/friend-request/" + id, "op", "accept", "remark", remark == null ? "" : remark);
    }

    /** Seeds a user, signs in through the login form and opens the home screen the login opens. */
    static MainActivity signIn(String name) {
        String phone = newPhone();
        Backend.server().addUser(phone, "secret1", name);
        return signInAs(phone);
    }

    static MainActivity signInAs(String phone) {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        Backend.waitFor(() -> login.flSplash.getVisibility() == View.GONE);
        login.etPhone.setText(phone);
        login.etPwd.setText("secret1");
        login.btnLogin.performClick();
        Backend.waitFor(() -> AppContext.getUserPojo() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static long createAlbum(String sid, String name) throws Exception {
        return new JSONObject(Backend.server().call(sid, "POST", "/album", "name", name)).getJSONObject("album").getLong("albumId");
    }

    /** Opens Settings from the Me tab, as the user does. */
    static ActivitySettings openSettings(MainActivity main) {
        click(main.llMy);
        click(main.findViewById(R.id.settings_lin));
        return Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens the default-album picker from Settings, taps the named album and, unless deselect, confirms. */
    static ActivitySelect pickDefaultAlbum(ActivitySettings settings, String name, boolean deselect) {
        click(settings.findViewById(R.id.lin_default_album));
        Intent pick = shadowOf(settings).getNextStartedActivity();
        ActivitySelect select = Robolectric.buildActivity(ActivitySelect.class, pick).setup().get();
        Backend.waitFor(() -> select.mGvAlbum.getAdapter().getCount() > 1);
        for (int i = 1; i < select.mGvAlbum.getAdapter().getCount(); i++) {
            View tile = select.mGvAlbum.getAdapter().getView(i, null, select.mGvAlbum);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_img_type)).getText().toString())) {
                click(tile.findViewById(R.id.iv_album));
                if (deselect) {
                    click(select.mGvAlbum.getAdapter().getView(i, null, select.mGvAlbum).findViewById(R.id.iv_album));
                }
            }
        }
        if (select.mTvRight.getVisibility() == View.VISIBLE) {
            click(select.mTvRight);
        } else {
            select.onBackPressed();
        }
        shadowOf(settings).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return select;
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

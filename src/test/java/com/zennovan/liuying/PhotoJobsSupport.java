package com.zennovan.liuying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Seeding and sign-in shared by the photo and upload job tests. */
final class PhotoJobsSupport {
    static final String PWD = "secret1";

    /** Signs in through the login form, as a user does. */
    static void signIn(String phone) {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        Backend.waitFor(() -> login.flSplash.getVisibility() == View.GONE);
        login.etPhone.setText(phone);
        login.etPwd.setText(PWD);
        login.btnLogin.performClick();
        Backend.waitFor(() -> AppContext.getUserPojo() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen the login opens is not part of these jobs
        }
    }

    static String call(long userId, String method, String path, String... form) {
        return Backend.server().call(Backend.server().login(userId), method, path, form);
    }

    static JSONObject obj(long userId, String method, String path, String... form) throws Exception {
        return new JSONObject(call(userId, method, path, form));
    }

    static JSONArray photos(long userId, long albumId) throws Exception {
        return new JSONArray(call(userId, "GET", "/api/album/get-photos?albumId=" + albumId));
    }

    static int photoCount(long userId, long albumId) {
        try {
            return photos(userId, albumId).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an album as its creator; the app's own parser reads it as a list row would hand it on. */
    static AlbumPojo album(long creator, String name, boolean open, String... memberIds) throws Exception {
        JSONObject json = obj(creator, "POST", "/api/album", "name", name, "openLevel", open ? "1" : "0",
                "members", "[" + String.join(",", memberIds) + "]");
        return new AlbumPojo().json2pojo(json.getJSONObject("album"));
    }

    /** Fetches the album as the given user sees it, through the app's parser. */
    static AlbumPojo reload(long userId, long albumId) throws Exception {
        return new AlbumPojo().json2pojo(obj(userId, "GET", "/api/album/" + albumId).getJSONObject("album"));
    }

    static long photo(long owner, long albumId, String desc, String openLevel) throws Exception {
        return obj(owner, "POST", "/api/photo", "albumId", String.valueOf(albumId), "description", desc,
                "openLevel", openLevel, "photo", Backend.server().baseUrl() + "/files/p" + System.nanoTime() + ".jpg")
                .getLong("photoId");
    }

    /** Runs the activity a screen just started and hands its result back, as the system does. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the album screen as a list row does and taps the photo at index in its grid. */
    static ActivityPhotoNew openPhoto(AlbumPojo album, int photos, int index) {
        ActivityAlbum screen = Robolectric.buildActivity(ActivityAlbum.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAlbum.class).putExtra("KEY-POJO", album)).setup().get();
        ListAdapter grid = ((WrapperListAdapter) screen.mGvAlbum.getAdapter()).getWrappedAdapter();
        Backend.waitFor(() -> grid.getCount() == photos);
        int position = screen.mGvAlbum.getAdapter().getCount() - photos + index;
        screen.mGvAlbum.performItemClick(null, position, position);
        return started(screen, ActivityPhotoNew.class);
    }

    /** The cell of the album with this name in the album picker. */
    static View albumCell(ActivitySelect select, String name) {
        for (int i = 0; i < select.mGvAlbum.getAdapter().getCount(); i++) {
            if (name.equals(((AlbumPojo) select.mGvAlbum.getAdapter().getItem(i)).name)) {
                return select.mGvAlbum.getAdapter().getView(i, null, select.mGvAlbum);
            }
        }
        throw new AssertionError("no album " + name);
    }

    /** A tap: ButterKnife's click listeners ignore a second tap until the main looper has run. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.performClick()) {
            throw new AssertionError("no click listener on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void returnResult(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private PhotoJobsSupport() {
    }
}

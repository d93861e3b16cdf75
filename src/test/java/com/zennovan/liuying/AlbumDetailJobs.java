package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Seeding through the stand-in server and driving the album-detail screens, for the album-detail job tests. */
final class AlbumDetailJobs {
    private static int n;
    private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();
    private static Intent lastStarted;

    static StubServer s() {
        return Backend.server();
    }

    static String phone(int i) {
        return "1390000" + String.format("%04d", i);
    }

    static long user(String name) {
        return s().addUser(phone(++n), "secret1", name);
    }

    static String sid(long user) {
        return s().login(user);
    }

    /** Signs a new user in through the login form, as the app does. */
    static long signIn(String name) {
        long id = user(name);
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        Backend.waitFor(() -> login.flSplash.getVisibility() == View.GONE);
        login.etPhone.setText(phone(n));
        login.etPwd.setText("secret1");
        click(login.btnLogin);
        Backend.waitFor(() -> AppContext.getUserPojo() != null && AppContext.getUserPojo().userId == id);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return id;
    }

    static void friends(long a, long b) throws JSONException {
        s().call(sid(a), "POST", "/api/friend-request", "friendId", String.valueOf(b));
        String sid = sid(b);
        long req = new JSONArray(s().call(sid, "GET", "/api/friend-requests")).getJSONObject(0).getLong("requestId");
        s().call(sid, "POST", "/api/friend-request/" + req, "op", "accept");
    }

    /** Creates an album ("1" public, "0" private) with tag ids and member ids given as "1,2". */
    static long album(long creator, String name, String open, String tags, String members) throws JSONException {
        String r = s().call(sid(creator), "POST", "/api/album", "name", name, "description", name + " notes",
                "fromDate", "2015-03-07T10:00:00+0000", "toDate", "2015-03-09T10:00:00+0000",
                "openLevel", open, "tagIds", "[" + tags + "]", "members", members);
        return new JSONObject(r).getJSONObject("album").getLong("albumId");
    }

    /** Adds a photo as its owner and returns its address. */
    static String photo(long owner, long album) {
        String url = s().baseUrl() + "/files/p" + (++n) + ".jpg";
        s().call(sid(owner), "POST", "/api/photo", "albumId", String.valueOf(album), "photo", url,
                "openLevel", "1", "description", "pic " + n);
        return url;
    }

    static JSONObject details(long viewer, long album) {
        try {
            return new JSONObject(s().call(sid(viewer), "GET", "/api/album/details?albumId=" + album));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static String memberIds(long viewer, long album) throws JSONException {
        JSONArray members = details(viewer, album).getJSONObject("album").getJSONArray("members");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < members.length(); i++) {
            sb.append(i > 0 ? "," : "").append(members.getJSONObject(i).getLong("userId"));
        }
        return sb.toString();
    }

    static AlbumPojo albumPojo(long viewer, long album) throws JSONException {
        return new AlbumPojo().json2pojo(new JSONObject(s().call(sid(viewer), "GET", "/api/album/" + album)));
    }

    /** The album-detail screen, entered with the extras the album screen's menu button puts in. */
    static AlbumDetailActivity open(long album, long photoCount) {
        Intent i = new Intent(AppContext.context, AlbumDetailActivity.class);
        i.putExtra("album_id", (int) album);
        i.putExtra("photo_count", photoCount);
        AlbumDetailActivity a = start(AlbumDetailActivity.class, i);
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() > 0);
        return a;
    }

    /** Clicks, then lets the main looper run what the click posted (ButterKnife re-enables clicks there). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialogYes() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
    }

    /** The first laid-out child of the list whose text view with this id reads text. */
    static View row(ViewGroup list, int textId, String text) {
        Backend.waitFor(() -> findRow(list, textId, text) != null);
        return findRow(list, textId, text);
    }

    private static View findRow(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static <T extends Activity> T start(Class<T> type, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        STARTED.add(c);
        return c.get();
    }

    /** Opens the screen the last click started, with the Intent it was started with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        lastStarted = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), lastStarted.getComponent().getClassName());
        return start(type, lastStarted);
    }

    /** Waits for the screen opened by next() to close and hands its result to the screen that started it. */
    static void returned(Activity parent, Activity child) {
        Backend.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(lastStarted, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Destroys the screens a test opened, so none stays subscribed to the app's event bus. */
    static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
    }

    private AlbumDetailJobs() {
    }
}

package com.zennovan.liuying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Seeds users, albums and photos on the stand-in server and signs in through the login form. */
final class FeedAlbumSupport {
    static final String PWD = "secret1";
    private static int next = 1000;

    static StubServer server() {
        return Backend.server();
    }

    /** A new account; returns its phone number, which is also the login name. */
    static String phone() {
        return "1390000" + (next++);
    }

    static long user(String phone, String name) {
        return server().addUser(phone, PWD, name);
    }

    static String sid(long userId) {
        return server().login(userId);
    }

    /** Creates an album as ActivityCreateAlbum does; openLevel "1" is public. Returns its id. */
    static long album(String sid, String name, String openLevel, String members, String tagIds) throws Exception {
        String r = server().call(sid, "POST", "/api/album", "name", name, "members", members,
                "openLevel", openLevel, "tagIds", tagIds);
        return new JSONObject(r).getJSONObject("album").getLong("albumId");
    }

    /** Adds a photo to an album; photos with the same usid make one feed post. Returns the photo id. */
    static long photo(String sid, long albumId, long usid) throws Exception {
        String r = server().call(sid, "POST", "/api/photo", "albumId", String.valueOf(albumId),
                "photo", server().baseUrl() + "/files/p" + (next++) + ".jpg", "usid", String.valueOf(usid));
        return new JSONObject(r).getLong("photoId");
    }

    /** Makes two users friends: one asks, the other accepts. */
    static void befriend(String askerSid, String accepterSid, long accepterId) throws Exception {
        server().call(askerSid, "POST", "/api/friend-request", "friendId", String.valueOf(accepterId), "message", "hi");
        long req = new org.json.JSONArray(server().call(accepterSid, "GET", "/api/friend-requests")).getJSONObject(0).getLong("reqId");
        server().call(accepterSid, "POST", "/api/friend-request/" + req, "op", "accept");
    }

    /** Logs in through the login form and opens the home screen the way the login does. */
    static ActivityController<MainActivity> signIn(String phone) {
        return signIn(phone, () -> { });
    }

    /** As signIn, running beforeHome between the login and the home screen. */
    static ActivityController<MainActivity> signIn(String phone, Runnable beforeHome) {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        Backend.waitFor(() -> login.flSplash.getVisibility() == View.GONE);
        login.etPhone.setText(phone);
        login.etPwd.setText(PWD);
        login.btnLogin.performClick();
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        beforeHome.run();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Builds the activity that the given screen started last, from the intent that screen built. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's own adapter behind a list's loading footer or a grid's header rows. */
    static ListAdapter rows(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /** Lays the list out so the row at position exists, and returns its view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a control once the looper has run, as ButterKnife takes one tap per frame. */
    static void tap(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Scrolls a grid or list to its last cell and lets it settle, as a user's fling ends there. */
    static void scrollToEnd(AbsListView v) throws Exception {
        v.setSelection(v.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(v)).onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the index-th link (a user or album name) in a text the app built with clickable spans. */
    static void tapLink(TextView tv, int index) {
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        spans[index].onClick(tv);
    }

    /** The page of the home screen of the given type. */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pulls the list to refresh: runs the refresh listener the screen set on its SwipeRefreshLayout. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    private FeedAlbumSupport() {
    }
}

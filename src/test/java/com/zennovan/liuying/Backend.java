package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.widget.dialogs.YesNoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Starts the stand-in backend on a free loopback port once, and points the app at it; the steps the tests share. */
final class Backend {
    static final String PWD = "secret1";
    private static StubServer server;
    private static int phones;
    private static int files;
    private static final Map<Long, String> ACCOUNTS = new HashMap<Long, String>();
    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("liuying.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (Volley delivers there), at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The texts a user sees on the screen, in order. */
    static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Runs what the main looper has due now. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user's tap: ButterKnife's listeners drop a second click in the same main-looper turn, so the looper runs
     * first and after. Something must take the tap: a click listener, or a check box that toggles itself.
     */
    static void tap(View control) {
        idle();
        try {
            assertTrue("nothing takes a tap on " + control, control.performClick() || control instanceof CompoundButton);
        } finally {
            idle();
        }
    }

    /** A phone number, also the login name, that no other account of this JVM has. */
    static String newPhone() {
        return "1390000" + (1000 + ++phones);
    }

    /** Seeds an account (a phone number or an email address) with the test password; returns its user id. */
    static long user(String account, String name) {
        long id = server().addUser(account, PWD, name);
        ACCOUNTS.put(id, account);
        return id;
    }

    /** Seeds an account with a new phone number; returns its user id. */
    static long user(String name) {
        return user(newPhone(), name);
    }

    /** The phone number (or email address) the account logs in with. */
    static String phone(long userId) {
        return ACCOUNTS.get(userId);
    }

    static String sid(long userId) {
        return server().login(userId);
    }

    /** Makes two users friends: asker asks, accepter accepts with a remark (null: none). */
    static void befriend(long asker, long accepter, String remark) {
        server().call(sid(asker), "POST", "/api/friend-request", "friendId", String.valueOf(accepter), "message", "hi");
        String sid = sid(accepter);
        String id = server().call(sid, "GET", "/api/friend-requests").replaceAll("(?s).*?\"requestId\":(\\d+).*", "$1");
        server().call(sid, "POST", "/api/friend-request/" + id, "op", "accept", "remark", remark == null ? "" : remark);
    }

    static void befriend(long asker, long accepter) {
        befriend(asker, accepter, null);
    }

    /** Creates an album as ActivityCreateAlbum does, with these form fields (name, openLevel "1": public, members, tagIds). */
    static long album(String sid, String... form) {
        return id(server().call(sid, "POST", "/api/album", form), "album", "albumId");
    }

    /** Adds a photo to an album as its owner, at a new file address unless the form names one ("photo"); returns its id. */
    static long photo(String sid, long albumId, String... form) {
        List<String> fields = new ArrayList<String>(Arrays.asList("albumId", String.valueOf(albumId),
                "photo", server().baseUrl() + "/files/p" + (++files) + ".jpg"));
        fields.addAll(Arrays.asList(form));
        return id(server().call(sid, "POST", "/api/photo", fields.toArray(new String[0])), null, "photoId");
    }

    private static long id(String answer, String member, String key) {
        try {
            JSONObject json = new JSONObject(answer);
            return (member == null ? json : json.getJSONObject(member)).getLong(key);
        } catch (JSONException e) {
            throw new AssertionError(answer, e);
        }
    }

    /** Whether the server takes this account and password (a phone number or an email address). */
    static boolean canLogIn(String account, String pwd) {
        return server().call(null, "POST", "/api/login", account.contains("@") ? "email" : "phoneNumber", account,
                "password", pwd).contains("\"status\":\"0\"");
    }

    /** The server's last log line: the last text message or mail it sent. */
    static String lastLogLine() {
        List<String> log = StubServer.log();
        return log.get(log.size() - 1);
    }

    /** Logs in through the launcher's login form as a user does; returns the Intent of the home screen it starts. */
    static Intent logIn(long userId) {
        LoginActivityNew login = start(LoginActivityNew.class);
        waitFor(() -> login.flSplash.getVisibility() == View.GONE);
        login.etPhone.setText(phone(userId));
        login.etPwd.setText(PWD);
        tap(login.btnLogin);
        Intent home = started(login, MainActivity.class);
        assertEquals(userId, AppContext.getUserPojo().userId);
        return home;
    }

    /** Logs in through the login form and opens the home screen it starts. */
    static MainActivity signIn(long userId) {
        return start(MainActivity.class, logIn(userId));
    }

    /** Signs in as the login screen does on success (UserPojo.login, then AppContext.setUserPojo), without its form. */
    static void signInByPojo(long userId) {
        UserPojo[] user = new UserPojo[1];
        new UserPojo().login("test", u -> user[0] = u, e -> { }, phone(userId), null, PWD);
        waitFor(() -> user[0] != null);
        AppContext.setUserPojo(user[0], true);
    }

    /** Waits until the screen has started an activity and checks its kind; returns the Intent the screen built. */
    static Intent started(Activity from, Class<?> kind) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(kind.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Builds and shows the activity from an Intent, as the system does; closeAll() closes it. */
    static <T extends Activity> T start(Class<T> kind, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(kind, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Builds and shows the activity as the launcher does; closeAll() closes it. */
    static <T extends Activity> T start(Class<T> kind) {
        return track(Robolectric.buildActivity(kind).setup()).get();
    }

    /** Lets closeAll() close a screen the test built itself. */
    static <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        OPENED.add(c);
        return c;
    }

    /** Opens the activity the screen started, with the Intent the screen built. */
    static <T extends Activity> T open(Activity from, Class<T> kind) {
        return start(kind, started(from, kind));
    }

    /** The album screen, as a list row opens it. */
    static ActivityAlbum albumScreen(AlbumPojo album) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAlbum.class);
        return start(ActivityAlbum.class, intent.putExtra("KEY-POJO", album));
    }

    /** Waits for a screen to close and hands its result to the screen that started it, as the system does. */
    static void returned(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Closes the screens the test opened, so none stays on the app's event bus; the main looper runs first. */
    static void closeAll() {
        idle();
        for (ActivityController<?> c : OPENED) {
            c.close();
        }
        OPENED.clear();
    }

    /** The fragment of this type that the activity shows (e.g. a page of its pager). */
    static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The app's own adapter behind a list's header and footer rows (a loading footer, a grid's header cells). */
    static ListAdapter rows(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /** Lays the list out so the row at position (counting header rows) exists, and returns its view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A new view of the app's row at position, as its adapter builds it, not attached to the list. */
    static View detachedRow(AdapterView<?> list, int position) {
        return rows(list).getView(position, null, list);
    }

    /** The names of the albums a grid or list shows. */
    static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            out.add(((AlbumPojo) rows(list).getItem(i)).name);
        }
        return out;
    }

    /** Types into a search field and presses the keyboard's search key. */
    static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The clickable parts of a comment row's text (the delete control of my own comments). */
    static ClickableSpan[] spans(View row) {
        CharSequence s = ((TextView) row.findViewById(R.id.tv_des)).getText();
        return s instanceof Spanned ? ((Spanned) s).getSpans(0, s.length(), ClickableSpan.class) : new ClickableSpan[0];
    }

    /** How many yes/no dialogs the app has shown. */
    static long yesNoDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof YesNoDialog).count();
    }

    private Backend() {
    }
}

package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private static int phones;

    /** A new account on the server, with a session of its own. */
    static long[] user(String name) {
        String phone = "1380000" + (1000 + ++phones);
        long id = Backend.server().addUser(phone, "secret1", name);
        return new long[]{id, Long.parseLong(phone)};
    }

    static String sid(long id) {
        return Backend.server().login(id);
    }

    /** Signs the user in as the login screen does: UserPojo.login, then AppContext.setUserPojo. */
    static UserPojo signIn(long[] user) {
        final UserPojo u = new UserPojo();
        final boolean[] done = {false};
        u.login("test", r -> done[0] = true, e -> done[0] = true, String.valueOf(user[1]), null, "secret1");
        Backend.waitFor(() -> done[0]);
        AppContext.setUserPojo(u, true);
        return u;
    }

    /** Makes two users friends: a asks, b accepts, as the app's endpoints do. */
    static void befriend(long[] a, long[] b) {
        StubServer s = Backend.server();
        s.call(sid(a[0]), "POST", "/api/friend-request", "friendId", String.valueOf(b[0]), "message", "hi");
        String requests = s.call(sid(b[0]), "GET", "/api/friend-requests");
        String id = requests.replaceAll("(?s).*?\"requestId\":(\\d+).*", "$1");
        s.call(sid(b[0]), "POST", "/api/friend-request/" + id, "op", "accept");
    }

    static List<String> rows(ListView list, int nameId) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return out;
    }

    @Test
    public void myFriendsListShowsCacheThenServerAndFilters() {
        long[] me = user("Me");
        long[] bob = user("Bob"), anna = user("anna"), carl = user("Carl");
        befriend(bob, me);
        befriend(me, anna);
        befriend(carl, me);
        signIn(me);
        Backend.server().call(sid(me[0]), "POST", "/api/friend/remark", "friendId", String.valueOf(carl[0]), "remark", "Zed");

        ActivityMyFriends activity = Robolectric.buildActivity(ActivityMyFriends.class).setup().get();
        Backend.waitFor(() -> activity.listView.getAdapter().getCount() == 4);
        assertEquals(List.of("anna", "Bob", "Zed"), rows(activity.listView, R.id.txt_name));

        activity.withSearchEditText.getEditText().setText("b");
        assertEquals(List.of("Bob"), rows(activity.listView, R.id.txt_name));
        activity.withSearchEditText.getEditText().setText("ze");
        assertEquals(List.of("Zed"), rows(activity.listView, R.id.txt_name));
        activity.withSearchEditText.getEditText().setText(String.valueOf(anna[1]).substring(3));
        assertEquals(List.of("anna"), rows(activity.listView, R.id.txt_name));
        activity.withSearchEditText.getEditText().setText("nobody");
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        activity.withSearchEditText.getEditText().setText("");

        // the side index jumps to the first friend of a letter (the header row is position 0)
        activity.indexView.getChildAt(2).performClick();
        assertEquals(2, shadowOf(activity.listView).getSmoothScrolledPosition());

        // a row opens that friend's card
        shadowOf(activity.listView).performItemClick(2);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCardFriend.class.getName(), card.getComponent().getClassName());
        assertEquals(bob[0], ((UserPojo) card.getSerializableExtra("KEY-POJO")).userId);

        // a second visit shows the cached list before the server answers
        ActivityMyFriends again = Robolectric.buildActivity(ActivityMyFriends.class).setup().get();
        assertEquals(List.of("anna", "Bob", "Zed"), rows(again.listView, R.id.txt_name));
    }
}

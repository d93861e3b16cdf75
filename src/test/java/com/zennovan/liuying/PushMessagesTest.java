/*
 * Feeds raw push payloads to the app as broadcasts, the way the push service delivers them. It
 * checks what the app does with each one: badge dots on the home screen, messages stored in the
 * app's database, a single notification whose text is replaced, and a refreshed friend cache.
 * Malformed or incomplete payloads store nothing, and repeating an identical message does not add
 * a second stored copy. The join_request payload has its own key names and produces different
 * notification text and a different target screen.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PushSettingsWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Row 71: push messages as the push service delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Reads the notification posted under id 0x221, where each new message replaces the last one.
     * Returns its text, or null if nothing has been posted yet.
     */
    private static String shownText(NotificationManager nm) {
        Notification n = shadowOf(nm).getNotification(0x221);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pushMessagesSetDotsStoreMessagesAndNotify() throws Exception {
        MainActivity main = signIn(user("Ann"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Neither non-JSON text nor JSON without an action may store a message or light a dot.
        push("no json here");
        push("{\"user_id\":5}");
        pause(300);
        assertEquals(0, stored());
        assertFalse(dotShown(main.ivMe));

        // upload_photo lights the album dot but is not stored or counted. send_friend_request
        // lights the Me dot and is the first message that notifies.
        push(msg("upload_photo", 5, "Bob", 8, "Trip"));
        assertTrue(dotShown(main.ivMyAlbum));
        push(msg("send_friend_request", 5, "Bob", 0, null));
        assertTrue(dotShown(main.ivMe));
        // The bracketed number follows the stored count: 1 after the friend request and 2 after
        // the like.
        Backend.waitFor(() -> ("[1] Bob " + main.getString(R.string.send_friend_request)).equals(shownText(nm)));
        push(msg("like_photo", 6, "Carl", 8, "Trip"));
        Backend.waitFor(() -> ("[2] Carl " + main.getString(R.string.like_photo) + " Trip").equals(shownText(nm)));
        assertEquals(NotificationActivity.class.getName(), shadowOf(shadowOf(nm).getNotification(0x221).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // The identical like is sent again, and the stored count must stay at 2.
        push(msg("like_photo", 6, "Carl", 8, "Trip"));
        pause(300);
        assertEquals(2, stored());

        long me = AppContext.getUserPojo().userId, bob = user("Bob");
        // The friendship is made on the server first, so the accept message refreshes the cached
        // friend list with exactly that one friend.
        befriend(me, bob, null);
        push(msg("accept_friend_request", bob, "Bob", 0, null));
        Backend.waitFor(() -> ((List<?>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(me), main)).size() == 1);
        assertEquals(bob, ((List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(me), main)).get(0).userId);

        // join_request uses the keys requester and albumName. Its text carries no bracketed count,
        // and its notification opens ActivityApplyAlbum.
        push("{\"action\":\"join_request\",\"requester\":\"Dan\",\"albumName\":\"Trip\"}");
        assertEquals("Dan " + main.getString(R.string.apply_join_album) + " Trip", shownText(nm));
        assertEquals(ActivityApplyAlbum.class.getName(), shadowOf(shadowOf(nm).getNotification(0x221).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertEquals(3, stored());
    }
}

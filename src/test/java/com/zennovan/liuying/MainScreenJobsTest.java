/*
 * Exercises the main screen's background work and two of its interactions. The first test seeds
 * the stub server with friends, a remark, a friend tag, followed album tags and a pending request,
 * signs in, and reads back the objects the screen caches. It then pushes 55 stored messages and
 * checks that a freshly built main screen cuts them to 51. The other tests walk the five-step
 * guided tour and the double back-press exit, and the @After hook closes every screen opened.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PushSettingsWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    @Test
    public void startupSyncsFriendsTagsRequestsAndAlbumTagsIntoCaches() throws Exception {
        StubServer s = Backend.server();
        long me = user("Ann");
        long bob = user("Bob"), carl = user("Carl"), dave = user("Dave");
        // Bob gets the remark "Bobby" and Carl gets none, so the remark map read below must hold
        // Bob's entry.
        befriend(bob, me, "Bobby");
        befriend(carl, me, null);
        String sid = sid(me);
        s.call(sid, "POST", "/set-friend-tag", "tagName", "Family", "userIds", bob + "," + carl);
        s.call(sid, "POST", "/follow-album-tags", "tagIds", "1,3");
        // Dave is not befriended, so his request is pending and is what should light the dot on
        // the Me tab at the end.
        s.call(sid(dave), "POST", "/friend-request", "friendId", String.valueOf(me), "message", "hi");

        MainActivity main = signIn(me);
        // All four caches are polled together because they are written by separate startup
        // requests that may finish in any order.
        Backend.waitFor(() -> MiscUtils.readObject(GlobalConstant.getSelectAlbumTag(), main) != null
                && MiscUtils.readObject(GlobalConstant.getAlbumTagsPath(), main) != null
                && MiscUtils.readObject(GlobalConstant.getMyTagsCachePath(me), main) != null
                && MiscUtils.readObject(GlobalConstant.getAllRemark(), main) != null);
        List<UserPojo> friends = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(me), main);
        // Two friends, Bob and Carl; Dave's pending request does not make him one.
        assertEquals(2, friends.size());
        assertEquals("Bobby", ((Map<Object, Object>) MiscUtils.readObject(GlobalConstant.getAllRemark(), main)).get(bob));
        List<FriendPojo> tags = (List<FriendPojo>) MiscUtils.readObject(GlobalConstant.getMyTagsCachePath(me), main);
        assertEquals(1, tags.size());
        // Six is the full tag list the stub server returns; the selected list holds only the two
        // ids 1 and 3 followed above.
        assertEquals(6, ((List<AlbumTagsPojo>) MiscUtils.readObject(GlobalConstant.getAlbumTagsPath(), main)).size());
        assertEquals(2, ((List<AlbumTagsPojo>) MiscUtils.readObject(GlobalConstant.getSelectAlbumTag(), main)).size());
        Backend.waitFor(() -> dotShown(main.ivMe));

        // Each message carries a distinct album id from 1 to 55, all sent by Bob.
        for (int album = 1; album <= 55; album++) {
            push(msg("like_album", bob, "Bob", album, "Album " + album));
        }
        Backend.waitFor(() -> stored() == 55);
        // A second main screen is built and tracked so its startup pass runs over the 55 stored
        // messages, which must fall to 51.
        track(Robolectric.buildActivity(MainActivity.class).setup());
        Backend.waitFor(() -> stored() == 51);
    }

    @Test
    public void guidedTourShowsFiveStepsOverTheirTargets() {
        MainActivity main = signIn(user("Tia"));
        View decor = main.getWindow().getDecorView();
        int[] titles = {R.string.tutorial_title, R.string.tutorial_title1, R.string.tutorial_title3,
                R.string.tutorial_title2, R.string.tutorial_title4};
        // Each title must be on screen before Next is tapped; the order follows the array, where
        // title3 comes before title2.
        for (int title : titles) {
            assertNotNull(withText(decor, main.getString(title)));
            tap(withText(decor, main.getString(R.string.tutorial_next)));
        }
        // After the fifth Next the tour is closed, so no Next label remains.
        assertNull(withText(decor, main.getString(R.string.tutorial_next)));
    }

    @Test
    public void twoBackPressesExit() {
        MainActivity main = signIn(user("Bea"));
        // The first press only shows the press-again toast and keeps the activity alive; the
        // second press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

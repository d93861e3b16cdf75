/*
 * Drives screens that the app never starts itself, each from the intent or host that would open
 * it, against data seeded through Backend. Each test seeds accounts, albums or friend requests,
 * then starts the screen. It waits for asynchronous loads with Backend.waitFor and checks view
 * text or the intent the screen starts next. signIn fills the signed-in user in AppContext, which
 * friendRequestScreenListsPendingRequests reads, so it runs before any screen is built.
 * closeScreens hands teardown to Backend.closeAll after every test.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Opens each screen that nothing in the app starts, from the intent its host would deliver. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {
    @After
    public void closeScreens() {
        // Runs after every test, pass or fail, so no test depends on screens another one opened.
        Backend.closeAll();
    }

    /** Seeds an account and signs it in the way LoginActivityNew does; returns its session id. */
    private static String signIn(String name) {
        long id = user(name);
        // The session id is read back after signing in so callers can seed albums and photos as
        // this same user.
        signInByPojo(id);
        return sid(id);
    }

    /**
     * Creates an album with openLevel "0" as the given session and adds one photo per description
     * with openLevel "1", in argument order. With no descriptions the album stays empty.
     */
    private static long album(String sid, String name, String... photoDescs) {
        long id = Backend.album(sid, "name", name, "openLevel", "0");
        for (String desc : photoDescs) {
            photo(sid, id, "description", desc, "openLevel", "1");
        }
        return id;
    }

    private static int rows(ListView list) {
        // Counts data rows only: a list with headers reports them in its adapter count, so headers
        // and footers are subtracted. For example, 3 items and one header give 2. A list with no
        // adapter yet counts as 0, so it can be polled before data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void photoPagerShowsTheChosenPhotoOfTheHeldAlbum() throws Exception {
        String sid = signIn("Ann");
        long id = album(sid, "Trip", "Beach", "Sunset");
        // A one-element array lets the callback lambda store the result while the local stays
        // effectively final.
        AlbumPojo[] held = new AlbumPojo[1];
        new AlbumPojo().getAlbum("test", a -> held[0] = a, e -> { }, id);
        // The error callback does nothing, so a failed fetch shows up only as this wait not being
        // met.
        Backend.waitFor(() -> held[0] != null);
        // The intent carries only the photo index, so the album is fetched through the app's own
        // AlbumPojo.getAlbum and stored in AppContext.ALBUM_POJO_HOLDER before the screen is
        // built.
        AppContext.ALBUM_POJO_HOLDER = held[0];
        ActivityPhoto activity = track(Robolectric.buildActivity(ActivityPhoto.class,
                new Intent().putExtra("selected", 1)).setup()).get();
        // "selected" 1 is the second of two photos, hence 2/2. Its caption is Beach, the first one
        // seeded, so this album lists photos in the reverse of seeding order.
        assertEquals("2/2", activity.mTvPhotoCount.getText().toString());
        assertEquals("Beach", activity.infoBarDetailsTxt.getText().toString());
        assertEquals("0", activity.actionBarLikeTxt.getText().toString());
        // Every page the pager has built must have a drawable set, not only the current one.
        for (int i = 0; i < activity.photoPager.getChildCount(); i++) {
            assertTrue(((ImageView) activity.photoPager.getChildAt(i)).getDrawable() != null);
        }
        // a like stays shown after paging away and back
        tap(activity.actionBarLikeBtn);
        // The like is stored through the backend, so the count is polled. Paging to 0 and back
        // then checks that the page is redrawn from stored state rather than reset to 0.
        Backend.waitFor(() -> "1".equals(activity.actionBarLikeTxt.getText().toString()));
        activity.photoPager.setCurrentItem(0);
        activity.photoPager.setCurrentItem(1);
        assertEquals("1", activity.actionBarLikeTxt.getText().toString());
    }

    /** Only an album without photos: its rows bind item_albums_list's iv_like as a TextView, which is an ImageView there. */
    @Test
    public void oldAlbumScreenFetchesAnEmptyAlbumByIdAndShowsItsHeader() throws Exception {
        String sid = signIn("Ben");
        AlbumPojo album = new AlbumPojo();
        // The extra carries only the id, so the title and owner name below can come only from
        // fetching the album.
        album.id = album(sid, "Empty days");
        AlbumListActivity activity = track(Robolectric.buildActivity(AlbumListActivity.class,
                new Intent().putExtra("album_pojo", album)).setup()).get();
        Backend.waitFor(() -> "Empty days".equals(activity.tvHeadMiddle.getText().toString()));
        assertEquals("Ben", activity.tvUserName.getText().toString());
        assertEquals(0, rows(activity.mAdapterView));
        // An album with no photos must leave the screen open with zero rows.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void friendRequestScreenListsPendingRequests() {
        StubServer server = Backend.server();
        String other1 = sid(user("13900000001", "Cat"));
        String other2 = sid(user("13900000002", "Dan"));
        signIn("Eve");
        // The request target is the user held by AppContext, which is filled only by the signIn
        // just above.
        String me = "" + AppContext.getUserPojo().userId;
        server.call(other1, "POST", "/api/friend-request", "friendId", me, "message", "hi from Cat");
        // The second request has an empty message, which the screen must replace with
        // apply_add_friend.
        server.call(other2, "POST", "/api/friend-request", "friendId", me, "message", "");
        ActivityFriendRequest activity = start(ActivityFriendRequest.class, new Intent());
        // The load is treated as done once loadingView is hidden.
        Backend.waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.friends_add_request), activity.tvHeadMiddle.getText().toString());
        assertEquals(2, rows(activity.listView));
        String text = Backend.screenText(activity);
        // Passing the whole screen text as the message shows what was rendered if either sender's
        // line is missing.
        assertTrue(text, text.contains("Cat\nhi from Cat") && text.contains("Dan\n" + activity.getString(R.string.apply_add_friend)));
    }

    @Test
    public void relatedScreenOpensWithItsTitleAndNoMessages() {
        signIn("Fay");
        RelatedActivity activity = start(RelatedActivity.class, new Intent());
        assertEquals(activity.getString(R.string.related), activity.tvHeadMiddle.getText().toString());
        // With nothing seeded, the comment input stays hidden and the list is empty.
        assertEquals(View.GONE, activity.commentView.getVisibility());
        assertEquals(0, rows(activity.lvRelated));
    }

    @Test
    public void friendAlbumTabShowsItsEmptyPageInMainActivity() {
        signIn("Gus");
        MainActivity host = start(MainActivity.class, new Intent());
        FragmentFriendAlbumNew tab = new FragmentFriendAlbumNew();
        // The tab is added over the running MainActivity's content view.
        // executePendingTransactions makes the commit run now rather than on a later loop.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        Backend.waitFor(() -> tab.getView() != null);
        assertEquals(host.getString(R.string.friend_album), tab.tvHeadMiddle.getText().toString());
        assertEquals(host.getString(R.string.there_are_no_friends_released_album), tab.tvDescInfo.getText().toString());
        tap(tab.btInviteFriend);
        // The invite button must start ActivityAddFriends from the host activity.
        assertEquals(ActivityAddFriends.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundPickerOffersBuiltInImagesAndTheUsersAlbums() throws Exception {
        String sid = signIn("Hal");
        album(sid, "Spring");
        album(sid, "Autumn");
        SetBackgroundActivity activity = start(SetBackgroundActivity.class, new Intent());
        assertEquals(activity.getString(R.string.set_bg), activity.tvHeadMiddle.getText().toString());
        // The built-in image grid has 7 adapter items. The two seeded albums appear only in
        // SelectAlbumActivity.
        assertEquals(7, activity.gvBackground.getAdapter().getCount());
        tap(activity.findViewById(R.id.rl_choose_from_my_album));
        SelectAlbumActivity select = open(activity, SelectAlbumActivity.class);
        assertEquals(select.getString(R.string.select_album), select.tvHead.getText().toString());
        // Both seeded albums must be listed once the album list loads.
        Backend.waitFor(() -> rows(select.lvAlbum) == 2);
        String text = Backend.screenText(select);
        assertTrue(text, text.contains("Spring") && text.contains("Autumn"));
    }

    @Test
    public void shareScreenSharesTheEditedText() {
        signIn("Ivy");
        ActivityShare activity = start(ActivityShare.class, new Intent());
        assertEquals(activity.getString(R.string.share_title), activity.tvHeadMiddle.getText().toString());
        assertEquals(activity.getString(R.string.share), activity.editShare.getText().toString());
        assertEquals("http://www.shareapp.example", activity.tvShareLink.getText().toString());
        activity.editShare.setText("Join me");
        tap(activity.tvHeadConfirm);
        // The share button starts a chooser; the real send intent sits inside it under
        // EXTRA_INTENT, so the edited text is read from there.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void developerMenuShowsItsSixButtons() {
        signIn("Jo");
        ActivityTestDivish activity = start(ActivityTestDivish.class, new Intent());
        // The expected text lists the six button labels in layout order, each followed by a
        // newline.
        assertEquals("Me\nFriens\nPhoto\nAlbum\nEdit selected\nMy uploads\n", Backend.screenText(activity));
        tap(activity.friens);
        assertEquals(ActivityMyFriends.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashPageShowsItsImageAndLaunchClosesTheHost() {
        // No sign-in here: a bare FragmentActivity is enough to host the splash page.
        FragmentActivity host = start(FragmentActivity.class);
        SplashFragment page = SplashFragment.createFragment(5);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page.imageView.getDrawable() != null);
        assertEquals(View.VISIBLE, page.btLaunch.getVisibility());
        tap(page.btLaunch);
        // The launch button finishes the host activity, not just the fragment.
        assertTrue(host.isFinishing());
    }
}

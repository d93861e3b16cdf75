/*
 * Drives the full-screen photo viewer, ActivityPhotoNew, opened from an album grid through
 * PhotoJobsSupport.openPhoto, and the screens it leads to: comments, likers, sharing, downloads
 * and copying to another album. Each test seeds users, an album and photos on the stub server,
 * logs in, then acts through taps and pager moves. Results are checked in the viewer's views and
 * in what the server stores, read back with photos or call. Asynchronous results are awaited with
 * Backend.waitFor. copyTo serves only the copy test and liked only the like test, and closeScreens
 * hands teardown to Backend.closeAll after each test.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PhotoJobsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;

import com.zennovan.api.album.AlbumPojo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @After
    public void closeScreens() {
        // Teardown after every test so later tests start without screens left open.
        Backend.closeAll();
    }

    /** The tapped grid photo opens full screen; swiping shows the next one's owner and caption. */
    @Test
    public void viewPhotosFullScreen() throws Exception {
        long me = user("13800000481", "Dan");
        long bob = user("13800000482", "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        photo(me, album.id, "one", "1");
        photo(bob, album.id, "two", "1");
        photo(me, album.id, "three", "1");
        logIn(me);

        // Seeded one, two, three and listed newest first as three, two, one, so index 1 is Bob's
        // "two" and shows as 2/3. Page 2 is "one", by Dan.
        ActivityPhotoNew viewer = openPhoto(album, 3, 1);
        assertEquals("2/3", viewer.mTvPhotoCount.getText().toString());
        assertEquals("two", viewer.tvPhotoDesc.getText().toString());
        assertEquals("Bob", viewer.tvUserName.getText().toString());
        viewer.photoPager.setCurrentItem(2);
        assertEquals("3/3", viewer.mTvPhotoCount.getText().toString());
        assertEquals("one", viewer.tvPhotoDesc.getText().toString());
        assertEquals("Dan", viewer.tvUserName.getText().toString());
        tap(viewer.vBack);
        assertTrue(viewer.isFinishing());
    }

    /** Like two photos in the viewer, then unlike one; the server keeps the other like. */
    @Test
    public void likeAndUnlikePhotos() throws Exception {
        long me = user("13800000491", "Eve");
        AlbumPojo album = album(me, "Trip", true);
        photo(me, album.id, "one", "1");
        photo(me, album.id, "two", "1");
        logIn(me);
        ActivityPhotoNew viewer = openPhoto(album, 2, 0);
        tap(viewer.ivLike);
        // The first like shows at once. The second, on page 1, is awaited on the server until both
        // photos are praised.
        assertEquals("1", viewer.tvLikeCount.getText().toString());
        viewer.photoPager.setCurrentItem(1);
        tap(viewer.ivLike);
        Backend.waitFor(() -> liked(me, album.id, 0) && liked(me, album.id, 1));
        // Tapping again on page 1 unlikes it. Only index 1 loses its like; index 0 must keep it.
        tap(viewer.ivLike);
        assertEquals("0", viewer.tvLikeCount.getText().toString());
        Backend.waitFor(() -> !liked(me, album.id, 1));
        assertTrue(liked(me, album.id, 0));

        // For a photo, its comment screen leads to who liked it.
        viewer.photoPager.setCurrentItem(0);
        tap(viewer.ivComment);
        ActivityComment comments = open(viewer, ActivityComment.class);
        // tvCount on a photo's comment screen opens the likers. Only page 0 is still liked, so
        // there is one row, naming Eve.
        tap(comments.tvCount);
        ActivityLikedPerson likers = open(comments, ActivityLikedPerson.class);
        Backend.waitFor(() -> rows(likers.lvLike).getCount() == 1);
        assertEquals("Eve", ((com.zennovan.api.user.UserPojo) rows(likers.lvLike).getItem(0)).username);
    }

    /** Comment on a photo, reply to another user's comment; replying to myself and empty text are refused. */
    @Test
    public void commentAndReplyOnPhoto() throws Exception {
        long me = user("13800000501", "Fay");
        long bob = user("13800000502", "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        long photo = photo(me, album.id, "one", "1");
        // Bob's comment is posted straight to the server; its id is kept to check the reply link
        // below.
        long nice = obj(bob, "POST", "/api/photo/comment", "targetId", String.valueOf(photo), "content", "Nice")
                .getJSONObject("comment").getLong("commentId");
        logIn(me);
        ActivityPhotoNew viewer = openPhoto(album, 1, 0);
        assertEquals("1", viewer.tvCommentCount.getText().toString());
        tap(viewer.ivComment);
        ActivityComment screen = open(viewer, ActivityComment.class);
        ListAdapter rows = rows(screen.lvComment);
        Backend.waitFor(() -> rows.getCount() == 1);

        // Send is tapped once with an empty field before any text is entered.
        tap(screen.ivSend);
        screen.edComment.setText("Thanks");
        tap(screen.ivSend);
        Backend.waitFor(() -> rows.getCount() == 2);
        // Rows are newest first. Row 0 is the user's own "Thanks", so replying is refused; row 1
        // is Bob's, and tapping its avatar prefills "@Bob:".
        tap(detachedRow(screen.lvComment, 0).findViewById(R.id.iv_head));
        assertEquals("You can't reply to yourself", ShadowToast.getTextOfLatestToast());
        tap(detachedRow(screen.lvComment, 1).findViewById(R.id.iv_head));
        assertEquals("@Bob:", screen.edComment.getText().toString());
        screen.edComment.append("cheers");
        tap(screen.ivSend);
        Backend.waitFor(() -> rows.getCount() == 3);

        JSONArray stored = new JSONArray(call(me, "GET", "/api/photo/comments?photoId=" + photo));
        // Stored comments are also newest first. The reply stores Bob's comment id as
        // replyCommentId, while a plain comment stores 0.
        assertEquals("@Bob:cheers", stored.getJSONObject(0).getString("content"));
        assertEquals(nice, stored.getJSONObject(0).getLong("replyCommentId"));
        assertEquals("Thanks", stored.getJSONObject(1).getString("content"));
        assertEquals(0, stored.getJSONObject(1).getLong("replyCommentId"));
        tap(screen.findViewById(R.id.ll_back));
        // Going back must refresh the viewer's count from 1 to 3.
        assertEquals("3", viewer.tvCommentCount.getText().toString());
    }

    /** Only my own comments carry the delete control; deleting one from a photo and one from an album. */
    @Test
    public void deleteMyOwnComments() throws Exception {
        long me = user("13800000511", "Gus");
        long bob = user("13800000512", "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        long photo = photo(me, album.id, "one", "1");
        obj(bob, "POST", "/api/photo/comment", "targetId", String.valueOf(photo), "content", "Nice");
        obj(me, "POST", "/api/photo/comment", "targetId", String.valueOf(photo), "content", "Mine");
        obj(me, "POST", "/api/album/comment", "targetId", String.valueOf(album.id), "content", "On album");
        logIn(me);

        ActivityPhotoNew viewer = openPhoto(album, 1, 0);
        tap(viewer.ivComment);
        ActivityComment screen = open(viewer, ActivityComment.class);
        Backend.waitFor(() -> rows(screen.lvComment).getCount() == 2);
        // Newest first puts the user's "Mine" at row 0. Bob's row 1 carries no clickable span,
        // while the user's own row has a delete span, which is clicked and confirmed with the
        // positive button.
        assertEquals(0, spans(detachedRow(screen.lvComment, 1)).length);
        spans(detachedRow(screen.lvComment, 0))[0].onClick(null);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.waitFor(() -> rows(screen.lvComment).getCount() == 1);
        JSONArray left = new JSONArray(call(me, "GET", "/api/photo/comments?photoId=" + photo));
        assertEquals(1, left.length());
        assertEquals("Nice", left.getJSONObject(0).getString("content"));

        // Album comments are reached from the album screen's comment icon and deleted the same
        // way; the album's single comment is the user's own.
        ActivityAlbum albumScreen = albumScreen(album);
        tap(albumScreen.mIvComment);
        ActivityComment albumComments = open(albumScreen, ActivityComment.class);
        Backend.waitFor(() -> rows(albumComments.lvComment).getCount() == 1);
        spans(detachedRow(albumComments.lvComment, 0))[0].onClick(null);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.waitFor(() -> rows(albumComments.lvComment).getCount() == 0);
        assertEquals(0, new JSONArray(call(me, "GET", "/api/album/comments?albumId=" + album.id)).length());
    }

    /** The share sheet lists the platforms except Facebook and Google+; a photo deleted meanwhile is refused. */
    @Test
    public void sharePhoto() throws Exception {
        long me = user("13800000521", "Hal");
        AlbumPojo album = album(me, "Trip", false);
        long first = photo(me, album.id, "one", "1");
        photo(me, album.id, "two", "1");
        logIn(me);
        ActivityPhotoNew viewer = openPhoto(album, 2, 0);
        assertEquals(View.VISIBLE, viewer.ivShare.getVisibility());
        tap(viewer.ivShare);
        // A progress dialog may be the latest dialog first, so the wait continues until the share
        // sheet itself is showing.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly three platforms, in this order.
        assertEquals(Arrays.asList("SinaWeibo", "QQ", "Wechat"), Arrays.asList(shadowOf(sheet).getItems()));
        shadowOf(sheet).clickOnItem(1);
        // idle lets the work queued by choosing an item run before the next step.
        idle();

        call(me, "POST", "/api/photo/del", "photoId", String.valueOf(first));
        // "one" was seeded first, so it sits at page 1. It is deleted on the server while the
        // viewer still shows it, and sharing it must then fail with not_permission.
        viewer.photoPager.setCurrentItem(1);
        tap(viewer.ivShare);
        Backend.waitFor(() -> viewer.getString(R.string.not_permission).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Saving hands the photo's full-size address to the download manager, for two photos. */
    @Test
    public void savePhotosToDevice() throws Exception {
        long me = user("13800000531", "Ida");
        AlbumPojo album = album(me, "Trip", true);
        photo(me, album.id, "one", "1");
        photo(me, album.id, "two", "1");
        logIn(me);
        JSONArray stored = photos(me, album.id);
        ActivityPhotoNew viewer = openPhoto(album, 2, 0);
        tap(viewer.findViewById(R.id.iv_download));
        assertEquals(viewer.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
        viewer.photoPager.setCurrentItem(1);
        tap(viewer.findViewById(R.id.iv_download));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        for (int i = 0; i < 2; i++) {
            DownloadManager.Request request = downloads.getRequest(i);
            // Pager order matches the server's list, so request i must use the "photo" address
            // stored at index i and save under the Pictures directory.
            assertEquals(stored.getJSONObject(i).getString("photo"), shadowOf(request).getUri().toString());
            assertTrue(shadowOf(request).getDestination().getPath().contains(Environment.DIRECTORY_PICTURES));
        }
    }

    /** Copy by the copy icon and by the long-press menu; confirm appears only once an album is chosen. */
    @Test
    public void copyPhotosToAnotherAlbum() throws Exception {
        long me = user("13800000541", "Jon");
        AlbumPojo trip = album(me, "Trip", false);
        AlbumPojo home = album(me, "Home", false);
        photo(me, trip.id, "one", "1");
        photo(me, trip.id, "two", "1");
        logIn(me);
        ActivityPhotoNew viewer = openPhoto(trip, 2, 0);
        tap(viewer.findViewById(R.id.iv_copy));
        copyTo(viewer, "Home");
        assertEquals(viewer.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        viewer.photoPager.setCurrentItem(1);
        // Long-pressing the pager's first child opens a popup whose copy icon leads to the same
        // album picker.
        viewer.photoPager.getChildAt(0).performLongClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_copy));
        copyTo(viewer, "Home");
        JSONArray copies = photos(me, home.id);
        assertEquals(2, copies.length());
        // The copies are compared as sets, so their order in Home doesn't matter. The source album
        // must still hold both photos.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("one", "two")), new java.util.HashSet<>(java.util.Arrays.asList(
                copies.getJSONObject(0).getString("description"), copies.getJSONObject(1).getString("description"))));
        assertEquals(2, photos(me, trip.id).length());
    }

    static void copyTo(ActivityPhotoNew viewer, String album) {
        ActivitySelect select = open(viewer, ActivitySelect.class);
        // Waits until the picker's adapter holds 3 items. Confirm (mTvRight) stays hidden until an
        // album's image is tapped.
        Backend.waitFor(() -> select.mGvAlbum.getAdapter().getCount() == 3);
        assertEquals(View.GONE, select.mTvRight.getVisibility());
        tap(albumCell(select, album).findViewById(R.id.iv_album));
        tap(select.mTvRight);
        // Confirming finishes the picker; returned is then called with the viewer as parent before
        // the copy toast is checked.
        returned(viewer, select);
    }

    static boolean liked(long userId, long albumId, int index) {
        try {
            // Reads isPraised at the given index of the photo list as this user sees it. Checked
            // JSON errors are rethrown as AssertionError so the call works inside waitFor lambdas.
            return photos(userId, albumId).getJSONObject(index).getBoolean("isPraised");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}

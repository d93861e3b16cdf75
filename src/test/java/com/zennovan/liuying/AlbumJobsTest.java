/*
 * Drives the album screens end to end under Robolectric. Each test first seeds users, albums,
 * photos, likes, favourites, comments or join requests through the Backend helpers and
 * server().call, and only then signs in. It then taps through the real activities and fragments,
 * using Backend.waitFor wherever a screen loads asynchronously. It checks both what the views show
 * and what the server returns afterwards. Because Robolectric does not launch activities started
 * by other activities, each follow-on screen is reached through helpers such as open, started and
 * track, and closeAll runs after every test.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.FeedAlbumSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;
import com.zennovan.widget.SwipeDismissListView;
import com.zennovan.widget.dialogs.YesNoDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    /**
     * JUnit runs this after each test whether the test passed or failed, so every test goes
     * through Backend.closeAll before the next one starts.
     */
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * Grid positions that come before the first photo cell in the album screen's grid. In the
     * first test, position HEADER_CELLS + 1 = 4 must open photos[23], the second-newest of 25
     * photos, so the first photo cell at position 3 holds the newest one.
     */
    private static final int HEADER_CELLS = 3;

    /** Opens the album shown in the given cell of the home screen's album grid. */
    private static ActivityController<ActivityAlbum> openFromGrid(MainActivity main, String name) {
        tap(main.llAllAlbum);
        FragmentAllAlbum albums = fragment(main, FragmentAllAlbum.class);
        // Polls until the named album has loaded into the grid, clicks it once and returns true to
        // stop polling. The loop starts at 1 because cell 0 has no album name; clicking it starts
        // album creation instead.
        Backend.waitFor(() -> {
            for (int i = 1; i < rows(albums.mGvAlbum).getCount(); i++) {
                if (name.equals(((AlbumPojo) rows(albums.mGvAlbum).getItem(i)).name)) {
                    albums.mGvAlbum.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
        // Robolectric only records the intent the main screen started, so the album screen is
        // built from that intent, set up, and registered with track.
        return track(Robolectric.buildActivity(ActivityAlbum.class, started(main, ActivityAlbum.class)).setup());
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void openAlbumHeaderGridAndDeletedAlbum() throws Exception {
        long me = user("Ann");
        String ann = sid(me);
        long bobId = user("Bob");
        String bob = sid(bobId);
        // openLevel "0" makes the album private, with Bob as its one member; he is the source of
        // the member count of "1" checked below.
        long zoo = album(ann, "name", "Zoo", "openLevel", "0", "members", String.valueOf(bobId));
        server().call(ann, "POST", "/api/album/edit", "albumId", String.valueOf(zoo), "description", "Animals");
        long[] photos = new long[25];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = photo(ann, zoo, "usid", String.valueOf(9000 + i));
        }
        server().call(bob, "POST", "/api/album/dolike", "albumId", String.valueOf(zoo));
        long old = album(ann, "name", "Old", "openLevel", "0");
        MainActivity main = signIn(me);

        ActivityController<ActivityAlbum> screen = openFromGrid(main, "Zoo");
        ActivityAlbum album = screen.get();
        // The header shows all 25 photos, but the grid holds only the first page of 20 until it is
        // scrolled to the end.
        Backend.waitFor(() -> "25".equals(text(album.mTvPhotoCount)) && rows(album.mGvAlbum).getCount() == 20);
        assertEquals("Zoo", text(album.mTvAlbumTitle));
        assertEquals("Animals", text(album.mTvAlbumDesc));
        assertEquals("1", text(album.mTvMemberCount));
        assertEquals("1 like", text(album.mTvLikeCount));
        assertEquals(main.getString(R.string.add_more_photos), text(album.mBtAddPhoto));
        scrollToEnd(album.mGvAlbum);
        Backend.waitFor(() -> rows(album.mGvAlbum).getCount() == 25);

        album.mGvAlbum.performItemClick(null, HEADER_CELLS + 1, 1);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ActivityPhotoNew.class.getName(), viewer.getComponent().getClassName());
        int selected = viewer.getIntExtra("selected", -1);
        // The viewer does not receive the photo itself, only an index into the shared AppContext
        // photo holder, so the check resolves that index there.
        assertEquals(photos[23], AppContext.ALBUM_POJO_HOLDER.photosInAlbum.get(selected).id);

        // The cache file is read only after the screen is torn down, and it must hold all 25
        // photos, not just the first page.
        screen.pause().stop().destroy();
        List<PhotoPojo> cache = (List<PhotoPojo>) MiscUtils.readObject(GlobalConstant.getAlbumPhotosCache(zoo), main);
        assertEquals(25, cache.size());

        // Old is deleted only on the server, so the grid still offers it. Opening it must find it
        // gone on the server, finish the screen and show the album-deleted toast.
        server().call(ann, "POST", "/api/album/del", "albumId", String.valueOf(old));
        ActivityAlbum gone = openFromGrid(main, "Old").get();
        Backend.waitFor(gone::isFinishing);
        assertEquals(main.getString(R.string.album_deleted), ShadowToast.getTextOfLatestToast());
    }

    private static String likers(long albumId) {
        // Returns the raw body of the like-users query; callers only test whether a username
        // appears in it.
        return server().call(sid(user("Viewer")), "GET", "/api/album/get-praise-users?id=" + albumId);
    }

    private static String favourites(long userId) {
        // Returns the raw body of the user's favourite-albums list; callers test for an "albumId":
        // substring.
        return server().call(sid(userId), "GET", "/api/favorite/albums");
    }

    /**
     * Opens the public album with the given name from its card on the explore page, after its
     * owner has changed its description, and waits until the header shows the album as the server has it.
     */
    private static ActivityAlbum openFromExplore(MainActivity main, String name, String ownerSid) {
        FragmentExplore explore = fragment(main, FragmentExplore.class);
        Backend.waitFor(() -> rows(explore.lvAlbum).getCount() > 0);
        for (int i = 0; i < rows(explore.lvAlbum).getCount(); i++) {
            AlbumPojo card = (AlbumPojo) rows(explore.lvAlbum).getItem(i);
            if (name.equals(card.name)) {
                // The description changes only after the card has been listed. "Fresh" can
                // therefore reach the header only if the album screen fetches the album from the
                // server rather than copying the card.
                server().call(ownerSid, "POST", "/api/album/edit", "albumId", String.valueOf(card.id), "description", "Fresh");
                tap(row(explore.lvAlbum, i).findViewById(R.id.tv_name));
            }
        }
        ActivityAlbum album = open(main, ActivityAlbum.class);
        Backend.waitFor(() -> "Fresh".equals(text(album.mTvAlbumDesc)));
        return album;
    }

    @Test
    public void likeAndUnlikeAlbums() throws Exception {
        String bob = sid(user("Bob"));
        long peak = album(bob, "name", "Peak", "openLevel", "1", "tagIds", "[5]");
        long cove = album(bob, "name", "Cove", "openLevel", "1", "tagIds", "[5]");
        long me = user("Ann");
        MainActivity main = signIn(me);
        FragmentExplore explore = fragment(main, FragmentExplore.class);
        // Cove was created after Peak, and the test waits until it is the top row before tapping
        // that row.
        Backend.waitFor(() -> rows(explore.lvAlbum).getCount() > 0 && ((AlbumPojo) rows(explore.lvAlbum).getItem(0)).id == cove);
        tap(row(explore.lvAlbum, 0).findViewById(R.id.iv_like));
        // Checked without waiting, so the card's count must update as soon as the tap lands,
        // before the server has confirmed the like.
        assertEquals("1 like", text((TextView) row(explore.lvAlbum, 0).findViewById(R.id.tv_like)));
        Backend.waitFor(() -> likers(cove).contains("Ann"));

        ActivityAlbum album = openFromExplore(main, "Peak", bob);
        tap(album.mIvLike);
        assertEquals("1 like", text(album.mTvLikeCount));
        Backend.waitFor(() -> likers(peak).contains("Ann"));
        tap(album.mIvLike);
        assertEquals("0 like", text(album.mTvLikeCount));
        Backend.waitFor(() -> !likers(peak).contains("Ann"));
        // Liking and unliking Peak must leave Ann's earlier like on Cove untouched.
        assertTrue(likers(cove).contains("Ann"));
    }

    @Test
    public void seeWhoLikedAnAlbumAndAPost() throws Exception {
        long me = user("Ann");
        String ann = sid(me);
        long fair = album(ann, "name", "Fair", "openLevel", "1", "tagIds", "[6]");
        photo(ann, fair, "usid", "9500");
        String bob = sid(user("Bob"));
        String cy = sid(user("Cy"));
        // Bob and Cy like the album itself, but only Cy likes the feed post (below). The album's
        // liker list must therefore show two people and the post's liker list only Cy.
        server().call(bob, "POST", "/api/album/dolike", "albumId", String.valueOf(fair));
        server().call(cy, "POST", "/api/album/dolike", "albumId", String.valueOf(fair));
        MainActivity main = signIn(me);
        FragmentMyAlbumNew feed = main.getFragmentMyAlbum();
        Backend.waitFor(() -> feed.lvAlbum != null && rows(feed.lvAlbum).getCount() == 1);
        long post = ((com.zennovan.api.album.DynamicMessage) rows(feed.lvAlbum).getItem(0)).messageId;
        server().call(cy, "POST", "/api/album_message/dolike", "msgId", String.valueOf(post));

        ActivityAlbum album = openFromGrid(main, "Fair").get();
        Backend.waitFor(() -> "2 likes".equals(text(album.mTvLikeCount)));
        tap(album.mTvLikeCount);
        ActivityLikedPerson likers = open(album, ActivityLikedPerson.class);
        Backend.waitFor(() -> rows(likers.lvLike).getCount() == 2);
        // Likers are listed in the order they liked, so Bob comes before Cy.
        assertEquals("Bob", ((com.zennovan.api.user.UserPojo) rows(likers.lvLike).getItem(0)).username);
        likers.lvLike.performItemClick(row(likers.lvLike, 1), 1, 1);
        assertEquals("Cy", ((com.zennovan.api.user.UserPojo) open(likers, ActivityCardFriend.class)
                .getIntent().getSerializableExtra("KEY-POJO")).username);

        // The feed was loaded before Cy liked the post, so a pull-to-refresh is needed before its
        // like count reads 1.
        pull(feed.swipeLayout);
        Backend.waitFor(() -> ((com.zennovan.api.album.DynamicMessage) rows(feed.lvAlbum).getItem(0)).praiseCount == 1);
        tap(row(feed.lvAlbum, 0).findViewById(R.id.tv_comment));
        ActivityComment comments = open(main, ActivityComment.class);
        assertEquals("1 people like this", text(comments.tvCount));
        tap(comments.tvCount);
        ActivityLikedPerson postLikers = open(comments, ActivityLikedPerson.class);
        Backend.waitFor(() -> rows(postLikers.lvLike).getCount() == 1);
        assertEquals("Cy", ((com.zennovan.api.user.UserPojo) rows(postLikers.lvLike).getItem(0)).username);
    }

    @Test
    public void addAndRemoveFavourites() throws Exception {
        String bob = sid(user("Bob"));
        long lake = album(bob, "name", "Lake", "openLevel", "1", "tagIds", "[1]");
        long pond = album(bob, "name", "Pond", "openLevel", "1", "tagIds", "[1]");
        long me = user("Ann");
        MainActivity main = signIn(me);

        ActivityAlbum first = openFromExplore(main, "Lake", bob);
        tap(first.mIvFav);
        // Checked without waiting: the star switches to the filled drawable on tap, while the
        // server update is only awaited further down.
        assertEquals(R.drawable.fav, shadowOf(first.mIvFav.getDrawable()).getCreatedFromResId());
        ActivityAlbum second = openFromExplore(main, "Pond", bob);
        tap(second.mIvFav);
        Backend.waitFor(() -> favourites(me).contains("\"albumId\":" + lake) && favourites(me).contains("\"albumId\":" + pond));
        tap(second.mIvFav);
        assertEquals(R.drawable.fav_empty, shadowOf(second.mIvFav.getDrawable()).getCreatedFromResId());
        Backend.waitFor(() -> !favourites(me).contains("\"albumId\":" + pond));
        // Removing Pond must not drop Lake, which was favourited from a different album screen.
        assertTrue(favourites(me).contains("\"albumId\":" + lake));
    }

    /** Swipes a list row to the left, as a user does to reveal its delete button. */
    private static void swipeLeft(android.widget.ListView list, int position) {
        android.view.View r = row(list, position);
        // getTop is relative to the list, so y is the row's vertical centre in the list's own
        // coordinates, the frame dispatchTouchEvent expects.
        float y = r.getTop() + r.getHeight() / 2f;
        // Down at x=300, a move at 10 ms and up at 20 ms, both at x=100: a 200-pixel leftward drag
        // along one horizontal line.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void viewFavouritesAndRemoveOne() throws Exception {
        String bob = sid(user("Bob"));
        long nest = album(bob, "name", "Nest", "openLevel", "1", "tagIds", "[1]");
        long barn = album(bob, "name", "Barn", "openLevel", "1", "tagIds", "[1]");
        long me = user("Ann");
        // Both favourites are added on the server before sign-in, Barn last. The list is expected
        // to show Barn first, newest first.
        server().call(sid(me), "POST", "/api/favorite/add-album?albumId=" + nest);
        server().call(sid(me), "POST", "/api/favorite/add-album?albumId=" + barn);
        MainActivity main = signIn(me);
        tap(main.llMy);
        tap(main.findViewById(R.id.fav_lin));
        ActivityFavorites favs = open(main, ActivityFavorites.class);
        Backend.waitFor(() -> rows(favs.listView).getCount() == 2);
        assertEquals("Barn", favs.albumPojos.get(0).name);

        favs.listView.performItemClick(row(favs.listView, 1), 1, 1);
        assertEquals(nest, ((AlbumPojo) open(favs, ActivityAlbum.class).getIntent().getSerializableExtra("KEY-POJO")).id);

        // Row 0 is Barn, so the swipe and confirmation below should remove Barn and keep Nest.
        swipeLeft(favs.listView, 0);
        // The delete button lives in a PopupWindow held in a private field of the list, outside
        // the view hierarchy, so the test reaches it by reflection to click it.
        java.lang.reflect.Field popup = SwipeDismissListView.class.getDeclaredField("popup");
        popup.setAccessible(true);
        ((android.widget.PopupWindow) popup.get(favs.listView)).getContentView().performClick();
        YesNoDialog confirm = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.confirm_remove_favorite), text(confirm.txtDesc));
        confirm.btnOK.performClick();
        Backend.waitFor(() -> rows(favs.listView).getCount() == 1);
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Nest", favs.albumPojos.get(0).name);
        assertTrue(!favourites(me).contains("\"albumId\":" + barn) && favourites(me).contains("\"albumId\":" + nest));
    }

    @Test
    public void commentOnAndReplyToAlbum() throws Exception {
        long me = user("Ann");
        long bobId = user("Bob");
        String bob = sid(bobId);
        long dock = album(sid(me), "name", "Dock", "openLevel", "0", "members", String.valueOf(bobId));
        server().call(bob, "POST", "/api/album/comment", "targetId", String.valueOf(dock), "content", "First!");
        MainActivity main = signIn(me);
        ActivityAlbum album = openFromGrid(main, "Dock").get();
        Backend.waitFor(() -> "1 comment".equals(text(album.mTvCommentCount)));
        tap(album.mIvComment);
        ActivityComment comments = open(album, ActivityComment.class);
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 1);

        // Sending with an empty box must add nothing; the next wait expects exactly two rows,
        // Bob's comment and "Hello".
        tap(comments.ivSend);
        comments.edComment.setText("Hello");
        tap(comments.ivSend);
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 2);
        // Newest comments are on top, so row 1 is Bob's "First!". Tapping its avatar starts a
        // reply by putting "@Bob:" into the input.
        tap(row(comments.lvComment, 1).findViewById(R.id.iv_head));
        assertEquals("@Bob:", comments.edComment.getText().toString());
        comments.edComment.append("hi");
        tap(comments.ivSend);
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 3);
        assertEquals("@Bob:hi", text((TextView) row(comments.lvComment, 0).findViewById(R.id.tv_des)));

        // The server lists comments newest first: index 0 is "@Bob:hi", 1 is "Hello", and 2 is
        // Bob's "First!", whose id the reply must carry as replyCommentId.
        JSONArray stored = new JSONArray(server().call(bob, "GET", "/api/album/comments?albumId=" + dock));
        assertEquals(3, stored.length());
        assertEquals("Hello", stored.getJSONObject(1).getString("content"));
        assertEquals(stored.getJSONObject(2).getLong("commentId"), stored.getJSONObject(0).getLong("replyCommentId"));
        comments.onBackPressed();
        // Checked right after going back, without waiting, so the album screen must already show
        // all three comments.
        assertEquals("3 comments", text(album.mTvCommentCount));
    }

    @Test
    public void approveAndRefuseJoinRequests() throws Exception {
        long me = user("Ann");
        long camp = album(sid(me), "name", "Camp", "openLevel", "1", "tagIds", "[2]");
        long cabin = album(sid(me), "name", "Cabin", "openLevel", "1", "tagIds", "[2]");
        long bob = user("Bob");
        long cy = user("Cy");
        // Bob asks to join Camp and Cy asks to join Cabin. Requests are listed newest first, so
        // Cy's is row 0.
        server().call(sid(bob), "POST", "/api/send-join-album-request", "albumId", String.valueOf(camp), "message", "Bob here");
        server().call(sid(cy), "POST", "/api/send-join-album-request", "albumId", String.valueOf(cabin), "message", "Cy here");
        MainActivity main = signIn(me);
        tap(main.llAllAlbum);
        tap(fragment(main, FragmentAllAlbum.class).tvRight);
        ActivityApplyAlbum requests = open(main, ActivityApplyAlbum.class);
        Backend.waitFor(() -> rows(requests.lvApplyAlbum).getCount() == 2);
        assertEquals(View.GONE, requests.tvEmpty.getVisibility());
        assertEquals("Cy here", text((TextView) row(requests.lvApplyAlbum, 0).findViewById(R.id.tv_desc)));

        tap(row(requests.lvApplyAlbum, 0).findViewById(R.id.tv_agree));
        // After agreeing, the request's refuse label is reused to show the outcome, so that view
        // is where the test looks for both the agreed and the refused state.
        Backend.waitFor(() -> main.getString(R.string.agreed).equals(text((TextView) row(requests.lvApplyAlbum, 0).findViewById(R.id.tv_refuse))));
        tap(row(requests.lvApplyAlbum, 1).findViewById(R.id.tv_refuse));
        Backend.waitFor(() -> main.getString(R.string.refused).equals(text((TextView) row(requests.lvApplyAlbum, 1).findViewById(R.id.tv_refuse))));
        String members = server().call(sid(me), "GET", "/api/album/details?albumId=" + cabin)
                + server().call(sid(me), "GET", "/api/album/details?albumId=" + camp);
        // The two detail responses are joined into one string, so one check shows Cy became a
        // member of Cabin and Bob did not join Camp.
        assertTrue(members.contains("\"username\":\"Cy\"") && !members.contains("\"username\":\"Bob\""));

        server().call(sid(user("Dan")), "POST", "/api/send-join-album-request", "albumId", String.valueOf(camp), "message", "Dan here");
        pull(requests.swipeLayout);
        Backend.waitFor(() -> "Dan here".equals(text((TextView) row(requests.lvApplyAlbum, 0).findViewById(R.id.tv_desc))));
        assertEquals(3, rows(requests.lvApplyAlbum).getCount());
        // After the refresh, Dan's new request is on top and Cy's approved request moves to row 1,
        // still marked agreed.
        assertEquals(main.getString(R.string.agreed), text((TextView) row(requests.lvApplyAlbum, 1).findViewById(R.id.tv_refuse)));
        // Row 2 is Bob's request for Camp; link 1 in its name text is the album, which must open
        // Camp.
        tapLink((TextView) row(requests.lvApplyAlbum, 2).findViewById(R.id.tv_name), 1);
        assertEquals(camp, ((AlbumPojo) open(requests, ActivityAlbum.class).getIntent().getSerializableExtra("KEY-POJO")).id);
    }
}

/*
 * Exercises the home feed fragment: paging, pull to refresh, the feed cache written when the
 * screen is destroyed, an offline load with a reload button, a like rolled back while offline,
 * likes, and comments with replies. Bob uploads photos to a private album that the signed-in user
 * belongs to, so every upload reaches that user's feed. The tests read rows through row, rows and
 * the feed's DynamicMessage items, and they confirm server state with direct calls to the stub
 * server.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.FeedAlbumSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.album.DynamicMessage;
import com.zennovan.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * Reads the headline of a feed row, whose text names the uploader, the photo count and the
     * album.
     */
    private static String rowText(FragmentMyAlbumNew feed, int position) {
        return ((TextView) row(feed.lvAlbum, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void browseFeedPagesRefreshesAndCaches() throws Exception {
        long me = user("Ann");
        String bob = sid(user("Bob"));
        // The album is private (openLevel 0) but lists Ann as a member, so its uploads still reach
        // her feed.
        long trip = album(bob, "name", "Trip", "openLevel", "0", "members", String.valueOf(me));
        // Twelve uploads with distinct usid values 5001 to 5012 each make their own post.
        for (int i = 1; i <= 12; i++) {
            photo(bob, trip, "usid", String.valueOf(5000 + i));
        }
        // A second upload with usid 5012 joins the existing post, so 13 uploads give 12 posts, the
        // newest counting 2 photos.
        photo(bob, trip, "usid", "5012");
        // track keeps the controller so the activity can be paused, stopped and destroyed by hand
        // at the end.
        ActivityController<MainActivity> home = track(Robolectric.buildActivity(MainActivity.class, logIn(me)).setup());
        MainActivity main = home.get();
        FragmentMyAlbumNew feed = main.getFragmentMyAlbum();
        // The first page holds 10 posts.
        Backend.waitFor(() -> feed.lvAlbum != null && rows(feed.lvAlbum).getCount() == 10);
        ListAdapter rows = rows(feed.lvAlbum);
        assertEquals("Bob uploaded 2 photos to the album Trip", rowText(feed, 0));
        assertEquals("Bob uploaded 1 photos to the album Trip", rowText(feed, 1));

        // Drawing row 9, the last of the page, loads the remaining 2 posts, bringing the total to
        // 12.
        rowText(feed, 9);
        Backend.waitFor(() -> rows.getCount() == 12);

        // A new usid makes a 13th post, which only a pull to refresh brings in.
        photo(bob, trip, "usid", "5013");
        pull(feed.swipeLayout);
        Backend.waitFor(() -> rows(feed.lvAlbum).getCount() == 13);
        assertEquals(View.GONE, feed.emptyView.getVisibility());

        // Destroying the screen writes the feed cache, and the cache then holds all 13 posts.
        home.pause().stop().destroy();
        List<DynamicMessage> cache = (List<DynamicMessage>) MiscUtils.readObject(
                GlobalConstant.getMyFeedCachePath(me), RuntimeEnvironment.getApplication());
        assertEquals(13, cache.size());
    }

    @Test
    public void feedLoadErrorOffersReload() throws Exception {
        long me = user("Cat");
        String bob = sid(user("Bob"));
        photo(bob, album(bob, "name", "Party", "openLevel", "0", "members", String.valueOf(me)), "usid", "6001");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline phase.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        Intent home = logIn(me);
        // The network is dropped and announced before the screen starts, so the first feed load
        // fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = start(MainActivity.class, home);
        FragmentMyAlbumNew feed = main.getFragmentMyAlbum();
        // A failed load shows the empty view with a reload button and a network_down toast.
        Backend.waitFor(() -> feed.emptyView != null && feed.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.reload), feed.btEmpty.getText().toString());
        assertEquals(main.getString(R.string.network_down), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the app has seen the network return, or the reload would still fail.
        Backend.waitFor(() -> AppContext.getNetWorkType() != AppContext.NetWorkType.NONE);
        tap(feed.btEmpty);
        Backend.waitFor(() -> rows(feed.lvAlbum).getCount() == 1);
        assertEquals(View.GONE, feed.emptyView.getVisibility());
        assertTrue(((TextView) row(feed.lvAlbum, 0).findViewById(R.id.tv_name)).getText().toString().contains("Party"));

        // a like that cannot reach the server is taken back
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.waitFor(() -> AppContext.getNetWorkType() == AppContext.NetWorkType.NONE);
        // Liking while offline must leave the post unliked with its count at 0.
        tap(row(feed.lvAlbum, 0).findViewById(R.id.iv_like));
        DynamicMessage post = (DynamicMessage) rows(feed.lvAlbum).getItem(0);
        assertEquals(false, post.isLiked);
        assertEquals(0, post.praiseCount);
    }

    /** Two posts by Bob that Ann sees at the top of her feed, newest first. */
    private static FragmentMyAlbumNew feedWithTwoPosts(long me, String bob) throws Exception {
        // Two uploads with distinct usid values give two posts, and the second one is on top.
        long album = album(bob, "name", "Lake", "openLevel", "0", "members", String.valueOf(me));
        photo(bob, album, "usid", "7001");
        photo(bob, album, "usid", "7002");
        FragmentMyAlbumNew feed = signIn(me).getFragmentMyAlbum();
        Backend.waitFor(() -> feed.lvAlbum != null && rows(feed.lvAlbum).getCount() == 2);
        return feed;
    }

    /**
     * Asks the server, as a separate user, who has liked a post, so the answer does not depend on
     * the signed-in feed.
     */
    private static String likers(long msgId) {
        return server().call(sid(user("Viewer")), "GET", "/api/album_message/get_dolike_users?msgId=" + msgId);
    }

    @Test
    public void likeAndUnlikeFeedPosts() throws Exception {
        long me = user("Dan");
        FragmentMyAlbumNew feed = feedWithTwoPosts(me, sid(user("Bob")));
        DynamicMessage first = (DynamicMessage) rows(feed.lvAlbum).getItem(0);
        DynamicMessage second = (DynamicMessage) rows(feed.lvAlbum).getItem(1);

        // The heart icon and the like count text both toggle the like.
        tap(row(feed.lvAlbum, 0).findViewById(R.id.iv_like));
        tap(row(feed.lvAlbum, 1).findViewById(R.id.tv_like));
        Backend.waitFor(() -> likers(first.messageId).contains("Dan") && likers(second.messageId).contains("Dan"));
        assertEquals("1", ((TextView) row(feed.lvAlbum, 0).findViewById(R.id.tv_like)).getText().toString());

        // A second tap on the first post unlikes it, but the like on the second post stays.
        tap(row(feed.lvAlbum, 0).findViewById(R.id.tv_like));
        Backend.waitFor(() -> !likers(first.messageId).contains("Dan"));
        assertEquals("0", ((TextView) row(feed.lvAlbum, 0).findViewById(R.id.tv_like)).getText().toString());
        assertEquals("1", ((TextView) row(feed.lvAlbum, 1).findViewById(R.id.tv_like)).getText().toString());
        assertTrue(likers(second.messageId).contains("Dan"));
    }

    @Test
    public void commentOnAndReplyToFeedPost() throws Exception {
        long me = user("Eve");
        String bob = sid(user("Bob"));
        FragmentMyAlbumNew feed = feedWithTwoPosts(me, bob);
        DynamicMessage post = (DynamicMessage) rows(feed.lvAlbum).getItem(0);
        // Bob's comment is on the server before the comment screen opens, so the list starts with
        // one row.
        server().call(bob, "POST", "/api/album_message/comment", "msgId", String.valueOf(post.messageId), "content", "Nice view");

        tap(row(feed.lvAlbum, 0).findViewById(R.id.tv_comment));
        ActivityComment comments = open(feed.getActivity(), ActivityComment.class);
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 1);
        // Sending with an empty field adds nothing, so the list keeps its single row.
        tap(comments.ivSend);
        assertEquals(1, rows(comments.lvComment).getCount());

        comments.edComment.setText("Where is this?");
        tap(comments.ivSend);
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 2);
        // New comments are shown at the top, at position 0.
        assertEquals("Where is this?", ((TextView) row(comments.lvComment, 0).findViewById(R.id.tv_des)).getText().toString());

        // Tapping one's own avatar refuses a reply; tapping Bob's avatar starts one with "@Bob:".
        tap(row(comments.lvComment, 0).findViewById(R.id.iv_head));
        assertEquals(comments.getString(R.string.do_not_reply_to_me), ShadowToast.getTextOfLatestToast());
        tap(row(comments.lvComment, 1).findViewById(R.id.iv_head));
        assertEquals("@Bob:", comments.edComment.getText().toString());
        comments.edComment.append("Thanks");
        tap(comments.ivSend);
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 3);

        String stored = server().call(bob, "GET", "/api/album_message/get_comments?msgId=" + post.messageId);
        // The reply is stored with its prefix and the name of the user it answers.
        assertTrue(stored, stored.contains("\"content\":\"@Bob:Thanks\"") && stored.contains("\"replyUsername\":\"Bob\""));

        // On a post, my own comment has the delete control, Bob's has none.
        assertEquals(0, spans(row(comments.lvComment, 2)).length);
        // The first span of the user's own reply is its delete control, and deleting it needs the
        // dialog to be confirmed.
        spans(row(comments.lvComment, 0))[0].onClick(null);
        tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        Backend.waitFor(() -> rows(comments.lvComment).getCount() == 2);
        assertTrue(!server().call(bob, "GET", "/api/album_message/get_comments?msgId=" + post.messageId).contains("@Bob:Thanks"));
        comments.onBackPressed();
        // Back on the feed, the post's comment count shows the 2 comments that remain.
        Backend.waitFor(() -> "2".equals(((TextView) row(feed.lvAlbum, 0).findViewById(R.id.tv_comment)).getText().toString()));
    }
}

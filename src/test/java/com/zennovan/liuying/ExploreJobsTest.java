/*
 * Checks the explore tab against the stub server through the Backend helpers: paging through
 * public albums, choosing which album tags to follow, and asking to join albums. Each test seeds
 * users and albums on the server, signs Ann in, and drives the screens with taps. It waits for the
 * asynchronous lists with Backend.waitFor, then checks both what the screen shows and what the
 * server stored. Screens are closed after every test.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.FeedAlbumSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {
    /**
     * Runs after every test so that screens opened by one test do not stay open into the next.
     */
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * Looks up the explore page among the fragments hosted by the main screen.
     */
    private static FragmentExplore explore(MainActivity main) {
        return fragment(main, FragmentExplore.class);
    }

    @Test
    public void explorePublicAlbumsPageByPage() throws Exception {
        // Bob gets 22 public albums (openLevel 1, tag 1) named in creation order, so the newest is
        // "Pub 22".
        String bob = sid(user("Bob"));
        for (int i = 1; i <= 22; i++) {
            album(bob, "name", "Pub " + i, "openLevel", "1", "tagIds", "[1]");
        }
        // An album with openLevel 0 must never reach the explore list.
        album(bob, "name", "Secret", "openLevel", "0");
        long me = user("Ann");
        // This is the server's own count for an unfiltered explore query, which bounds how many
        // rows two pages can hold.
        int total = new JSONArray(server().call(sid(me), "GET", "/api/explore?tagIds=")).length();
        MainActivity main = signIn(me);
        tap(main.llExplore);
        FragmentExplore explore = explore(main);
        // The first page holds 20 rows, leaving the two oldest public albums for the next page.
        Backend.waitFor(() -> rows(explore.lvAlbum).getCount() == 20);
        assertEquals("Pub 22", ((TextView) row(explore.lvAlbum, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(main.getString(R.string.explore), explore.tvHead.getText().toString());
        assertTrue(Backend.screenText(main).contains("Travel"));

        // a pull while the next page loads starts again from the newest
        row(explore.lvAlbum, 19);
        pull(explore.swipeLayout);
        // The pause gives both the page load and the refresh time to finish before the list is
        // checked.
        PushSettingsWork.pause(1000);
        assertEquals("Pub 22", names(explore.lvAlbum).get(0));
        // The overlapping loads must not duplicate rows: with 22 public albums, at most min(total,
        // 40) rows remain.
        assertEquals(Math.min(total, 40), rows(explore.lvAlbum).getCount());

        // Drawing the last first-page row again loads the second page, which brings in "Pub 1" but
        // never "Secret".
        row(explore.lvAlbum, 19);
        Backend.waitFor(() -> rows(explore.lvAlbum).getCount() == Math.min(total, 40));
        assertTrue(names(explore.lvAlbum).contains("Pub 1"));
        assertTrue(!names(explore.lvAlbum).contains("Secret"));
    }

    /** Picks the tags at the given grid positions on the tag screen the explore page opened, and confirms. */
    private static void chooseTags(MainActivity main, int... positions) {
        // The explore page must have opened the tag screen with type "explore", which the
        // assertion checks before any tag is picked.
        ActivityAlbumTags tags = open(main, ActivityAlbumTags.class);
        assertEquals("explore", tags.getIntent().getStringExtra("type"));
        // Waits for the six tags to fill the grid before clicking, since clicks on an empty grid
        // would be lost.
        Backend.waitFor(() -> tags.gvTags.getAdapter() != null && tags.gvTags.getAdapter().getCount() == 6);
        for (int p : positions) {
            // Lets queued work run before each click so that each pick is handled against the
            // current grid state.
            idle();
            tags.gvTags.performItemClick(tags.gvTags.getChildAt(p), p, p);
        }
        // Confirming closes the tag screen, and returned passes its result back to the main
        // screen. With no positions given, the confirm happens with nothing picked.
        tap(tags.tvRight);
        assertTrue(tags.isFinishing());
        returned(main, tags);
    }

    @Test
    public void chooseTagsToFollow() throws Exception {
        String bob = sid(user("Bob"));
        album(bob, "name", "Food fest", "openLevel", "1", "tagIds", "[2]");
        album(bob, "name", "Dog park", "openLevel", "1", "tagIds", "[4]");
        album(bob, "name", "Beach", "openLevel", "1", "tagIds", "[1]");
        long me = user("Ann");
        MainActivity main = signIn(me);
        FragmentExplore explore = explore(main);
        tap(main.llExplore);
        // With no tags picked, the list includes albums with any tag, such as Beach (tag 1) and
        // Dog park (tag 4).
        chooseTags(main);
        Backend.waitFor(() -> names(explore.lvAlbum).contains("Beach") && names(explore.lvAlbum).contains("Dog park"));

        tap(explore.tvRight);
        // Grid positions 1 and 3 select tags 2 and 4, so Food fest and Dog park stay while Beach
        // (tag 1) leaves the list.
        chooseTags(main, 1, 3);
        Backend.waitFor(() -> !names(explore.lvAlbum).contains("Beach"));
        assertTrue(names(explore.lvAlbum).contains("Food fest") && names(explore.lvAlbum).contains("Dog park"));
        // The follow choice is also stored on the server, whose tag list then includes "Pets".
        Backend.waitFor(() -> server().call(sid(me), "POST", "/api/get-follow-album-tags").contains("Pets"));

        tap(explore.tvRight);
        // Clicking position 3 again unpicks tag 4, leaving only tag 2, so one selected tag remains
        // and Food fest heads the list.
        chooseTags(main, 3);
        Backend.waitFor(() -> !names(explore.lvAlbum).contains("Dog park"));
        assertEquals("Food fest", names(explore.lvAlbum).get(0));
        assertEquals(1, explore.getSelectTags().size());
    }

    @Test
    public void askToJoinAlbums() throws Exception {
        String bob = sid(user("Bob"));
        // Both albums are public, and "Open house" is the newer one, so it heads the explore list.
        long garden = album(bob, "name", "Garden", "openLevel", "1", "tagIds", "[3]");
        long house = album(bob, "name", "Open house", "openLevel", "1", "tagIds", "[3]");
        long me = user("Ann");
        MainActivity main = signIn(me);
        FragmentExplore explore = explore(main);
        Backend.waitFor(() -> names(explore.lvAlbum).contains("Open house"));
        assertEquals("Open house", names(explore.lvAlbum).get(0));

        // The first request succeeds; the second one to the same album is answered with
        // already_send_request.
        for (int i = 0; i < 2; i++) {
            tap(row(explore.lvAlbum, 0).findViewById(R.id.tv_join_album));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            EditText text = (EditText) shadowOf(dialog).getView();
            // The request dialog is prefilled with the add_friend_text string followed by the
            // user's name.
            assertEquals(main.getString(R.string.add_friend_text) + " Ann", text.getText().toString());
            text.setText("Let me in");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(main.getString(i == 0 ? R.string.send_album_request_success : R.string.already_send_request),
                    ShadowToast.getTextOfLatestToast());
            // Clears the toast so that the next wait sees only the toast from the next request.
            ShadowToast.reset();
        }

        // Tapping the name of row 1 (Garden) opens the album, where a non-member sees the
        // join_album button.
        tap(row(explore.lvAlbum, 1).findViewById(R.id.tv_name));
        ActivityAlbum album = open(main, ActivityAlbum.class);
        Backend.waitFor(() -> album.mBtAddPhoto.getText().toString().equals(main.getString(R.string.join_album)));
        tap(album.mBtAddPhoto);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> main.getString(R.string.send_album_request_success).equals(ShadowToast.getTextOfLatestToast()));

        // Bob's pending requests must cover both albums and carry the typed message.
        String requests = server().call(bob, "GET", "/api/get-join-album-requests");
        assertTrue(requests, requests.contains("Let me in") && requests.contains("\"albumId\":" + garden)
                && requests.contains("\"albumId\":" + house));
    }
}

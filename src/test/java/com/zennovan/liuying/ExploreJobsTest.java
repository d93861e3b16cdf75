package com.zennovan.liuying;

import static com.zennovan.liuying.FeedAlbumSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zennovan.api.album.AlbumPojo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {
    private static FragmentExplore explore(MainActivity main) {
        return page(main, FragmentExplore.class);
    }

    private static List<String> names(FragmentExplore explore) {
        List<String> out = new ArrayList<String>();
        ListAdapter rows = rows(explore.lvAlbum);
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((AlbumPojo) rows.getItem(i)).name);
        }
        return out;
    }

    @Test
    public void explorePublicAlbumsPageByPage() throws Exception {
        String bob = sid(user(phone(), "Bob"));
        for (int i = 1; i <= 22; i++) {
            album(bob, "Pub " + i, "1", "", "[1]");
        }
        album(bob, "Secret", "0", "", "");
        String mine = phone();
        String me = sid(user(mine, "Ann"));
        int total = new JSONArray(server().call(me, "GET", "/api/explore?tagIds=")).length();
        MainActivity main = signIn(mine).get();
        tap(main.llExplore);
        FragmentExplore explore = explore(main);
        Backend.waitFor(() -> rows(explore.lvAlbum).getCount() == 20);
        assertEquals("Pub 22", ((TextView) row(explore.lvAlbum, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(main.getString(R.string.explore), explore.tvHead.getText().toString());
        assertTrue(Backend.screenText(main).contains("Travel"));

        row(explore.lvAlbum, 19);
        Backend.waitFor(() -> rows(explore.lvAlbum).getCount() == Math.min(total, 40));
        assertTrue(names(explore).contains("Pub 1"));
        assertTrue(!names(explore).contains("Secret"));
    }

    /** Picks the tags at the given grid positions on the tag screen the explore page opened, and confirms. */
    private static void chooseTags(MainActivity main, int... positions) {
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).peekNextStartedActivity();
        ActivityAlbumTags tags = opened(main, ActivityAlbumTags.class);
        assertEquals("explore", request.getStringExtra("type"));
        Backend.waitFor(() -> tags.gvTags.getAdapter() != null && tags.gvTags.getAdapter().getCount() == 6);
        for (int p : positions) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            tags.gvTags.performItemClick(tags.gvTags.getChildAt(p), p, p);
        }
        tap(tags.tvRight);
        assertTrue(tags.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
    }

    @Test
    public void chooseTagsToFollow() throws Exception {
        String bob = sid(user(phone(), "Bob"));
        album(bob, "Food fest", "1", "", "[2]");
        album(bob, "Dog park", "1", "", "[4]");
        album(bob, "Beach", "1", "", "[1]");
        String mine = phone();
        long me = user(mine, "Ann");
        MainActivity main = signIn(mine).get();
        FragmentExplore explore = explore(main);
        tap(main.llExplore);
        chooseTags(main);
        Backend.waitFor(() -> names(explore).contains("Beach") && names(explore).contains("Dog park"));

        tap(explore.tvRight);
        chooseTags(main, 1, 3);
        Backend.waitFor(() -> !names(explore).contains("Beach"));
        assertTrue(names(explore).contains("Food fest") && names(explore).contains("Dog park"));
        Backend.waitFor(() -> server().call(sid(me), "POST", "/api/get-follow-album-tags").contains("Pets"));

        tap(explore.tvRight);
        chooseTags(main, 3);
        Backend.waitFor(() -> !names(explore).contains("Dog park"));
        assertEquals("Food fest", names(explore).get(0));
        assertEquals(1, explore.getSelectTags().size());
    }

    @Test
    public void askToJoinAlbums() throws Exception {
        String bob = sid(user(phone(), "Bob"));
        long garden = album(bob, "Garden", "1", "", "[3]");
        long house = album(bob, "Open house", "1", "", "[3]");
        String mine = phone();
        user(mine, "Ann");
        MainActivity main = signIn(mine).get();
        FragmentExplore explore = explore(main);
        Backend.waitFor(() -> names(explore).contains("Open house"));
        assertEquals("Open house", names(explore).get(0));

        for (int i = 0; i < 2; i++) {
            tap(row(explore.lvAlbum, 0).findViewById(R.id.tv_join_album));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            EditText text = (EditText) shadowOf(dialog).getView();
            assertEquals(main.getString(R.string.add_friend_text) + " Ann", text.getText().toString());
            text.setText("Let me in");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(main.getString(i == 0 ? R.string.send_album_request_success : R.string.already_send_request),
                    ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }

        tap(row(explore.lvAlbum, 1).findViewById(R.id.tv_name));
        ActivityAlbum album = opened(main, ActivityAlbum.class);
        Backend.waitFor(() -> album.mBtAddPhoto.getText().toString().equals(main.getString(R.string.join_album)));
        tap(album.mBtAddPhoto);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> main.getString(R.string.send_album_request_success).equals(ShadowToast.getTextOfLatestToast()));

        String requests = server().call(bob, "GET", "/api/get-join-album-requests");
        assertTrue(requests, requests.contains("Let me in") && requests.contains("\"albumId\":" + garden)
                && requests.contains("\"albumId\":" + house));
    }
}

/*
 * Tests the album list screens and album creation end to end under Robolectric. They cover the
 * home grid of the user's own albums, with its paging and search, and another user's album list
 * reached from a feed post. They also cover the create form, checking its validation, date
 * pickers, member picker and tag picker against the server's stored album. Data is seeded through
 * server calls before sign-in, and asynchronous loads are awaited with Backend.waitFor.
 * Backend.closeAll runs after every test.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.FeedAlbumSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.zennovan.api.album.AlbumPojo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumListJobsTest {
    /**
     * JUnit runs this after each test whether it passed or failed.
     */
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    @Test
    public void browseAndSearchMyAlbums() throws Exception {
        long me = user("Ann");
        String ann = sid(me);
        for (int i = 1; i <= 21; i++) {
            // Even numbers become "Trip" albums and odd numbers "Home" albums: ten Trip albums (2
            // to 20) and eleven Home albums (1 to 21).
            album(ann, "name", (i % 2 == 0 ? "Trip " : "Home ") + i, "openLevel", "0");
        }
        String bob = sid(user("Bob"));
        album(bob, "name", "Shared", "openLevel", "0", "members", String.valueOf(me));
        album(bob, "name", "Bob only", "openLevel", "1", "tagIds", "[1]");
        MainActivity main = signIn(me);
        tap(main.llAllAlbum);
        FragmentAllAlbum albums = fragment(main, FragmentAllAlbum.class);
        // The first page shows 21 cells: the unnamed creation cell at index 0 plus 20 albums,
        // newest first, so Bob's Shared album comes right after it.
        Backend.waitFor(() -> rows(albums.mGvAlbum).getCount() == 21);
        assertEquals(null, names(albums.mGvAlbum).get(0));
        assertEquals("Shared", names(albums.mGvAlbum).get(1));

        scrollToEnd(albums.mGvAlbum);
        // After paging, all 22 visible albums (21 own plus Shared) appear, plus the creation cell,
        // giving 23. Bob's public album is not included.
        Backend.waitFor(() -> rows(albums.mGvAlbum).getCount() == 23);
        assertTrue(names(albums.mGvAlbum).contains("Home 1"));
        assertFalse(names(albums.mGvAlbum).contains("Bob only"));

        search(albums.mEtSearch.getEditText(), "trip");
        // The lowercase query matches the "Trip" names: the creation cell plus ten albums gives
        // 11, with Trip 20, the newest, first.
        Backend.waitFor(() -> rows(albums.mGvAlbum).getCount() == 11);
        assertEquals("Trip 20", names(albums.mGvAlbum).get(1));
        search(albums.mEtSearch.getEditText(), "no such album");
        Backend.waitFor(() -> rows(albums.mGvAlbum).getCount() == 1);
        search(albums.mEtSearch.getEditText(), "");
        // Clearing the search returns to the first page of 21 cells, not the 23 loaded by paging.
        Backend.waitFor(() -> rows(albums.mGvAlbum).getCount() == 21);

        albums.mGvAlbum.performItemClick(null, 1, 1);
        assertEquals("Shared", ((AlbumPojo) open(main, ActivityAlbum.class).getIntent().getSerializableExtra("KEY-POJO")).name);
        albums.mGvAlbum.performItemClick(null, 0, 0);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra(ActivitySelect.class.getSimpleName(), false));

        tap(main.findViewById(R.id.album_lin));
        ActivityUserAlbum own = open(main, ActivityUserAlbum.class);
        assertEquals(main.getString(R.string.my_albums), own.tvHead.getText().toString());
        Backend.waitFor(() -> rows(own.mGvAlbum).getCount() == 21);
        search(own.mEtSearch.getEditText(), "Home 1");
        // The substring "Home 1" matches Home 1 and Home 11 to 19 but not Home 21. Only the odd
        // ones exist, so six albums follow the unnamed first cell, newest first.
        Backend.waitFor(() -> names(own.mGvAlbum).equals(java.util.Arrays.asList(null, "Home 19", "Home 17", "Home 15", "Home 13", "Home 11", "Home 1")));
    }

    @Test
    public void browseAnotherUsersAlbums() throws Exception {
        long me = user("Ann");
        String bob = sid(user("Bob"));
        photo(bob, album(bob, "name", "Hike", "openLevel", "0", "members", String.valueOf(me)), "usid", "8001");
        album(bob, "name", "Sea", "openLevel", "1", "tagIds", "[1]");
        album(bob, "name", "Diary", "openLevel", "0");
        MainActivity main = signIn(me);
        FragmentMyAlbumNew feed = main.getFragmentMyAlbum();
        Backend.waitFor(() -> feed.lvAlbum != null && rows(feed.lvAlbum).getCount() == 1);
        tapLink((android.widget.TextView) row(feed.lvAlbum, 0).findViewById(R.id.tv_name), 0);
        ActivityCardFriend card = open(main, ActivityCardFriend.class);

        tap(card.findViewById(R.id.lin_pictures));
        ActivityUserAlbum albums = open(card, ActivityUserAlbum.class);
        assertEquals(main.getString(R.string.friend_album), albums.tvHead.getText().toString());
        // Only Sea (public) and Hike (Ann is a member) are listed; Bob's private Diary is hidden
        // from Ann. This list has no unnamed creation cell.
        Backend.waitFor(() -> names(albums.mGvAlbum).equals(java.util.Arrays.asList("Sea", "Hike")));
        search(albums.mEtSearch.getEditText(), "hik");
        Backend.waitFor(() -> names(albums.mGvAlbum).equals(java.util.Arrays.asList("Hike")));
        albums.mGvAlbum.performItemClick(null, 0, 0);
        assertEquals("Hike", ((AlbumPojo) open(albums, ActivityAlbum.class).getIntent().getSerializableExtra("KEY-POJO")).name);
    }

    private static void pickDate(android.widget.TextView field, int year, int month, int day) {
        // A single touch-down on the field opens the date picker dialog.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's date picker counts months from 0, so month 5 is June: picking (2024, 5, 20)
        // makes the field read "2024-6-20".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Ticks the named friends on the member picker the create screen opened, and confirms. */
    private static void addMembers(ActivityCreateAlbum create, String... names) {
        tap(create.addMember);
        ActivityCreateAlbumAddMembers picker = open(create, ActivityCreateAlbumAddMembers.class);
        // Waits until the list has laid out at least as many rows as there are names; only those
        // laid-out child rows are scanned.
        Backend.waitFor(() -> picker.listView.getChildCount() >= names.length);
        for (String name : names) {
            for (int i = 0; i < picker.listView.getChildCount(); i++) {
                android.view.View row = picker.listView.getChildAt(i);
                android.widget.TextView label = (android.widget.TextView) row.findViewById(R.id.txt_name);
                // Rows without a name label are skipped rather than causing a null dereference.
                if (label != null && label.getText().toString().equals(name)) {
                    tap(row.findViewById(R.id.check_box));
                }
            }
        }
        tap(picker.tvConfirm);
        returned(create, picker);
    }

    private static void addTags(ActivityCreateAlbum create, int... positions) {
        tap(create.findViewById(R.id.add_tag));
        ActivityAlbumTags tags = open(create, ActivityAlbumTags.class);
        // The tag screen is expected to lay out exactly six tags before any are clicked by
        // position.
        Backend.waitFor(() -> tags.gvTags.getChildCount() == 6);
        for (int p : positions) {
            tags.gvTags.performItemClick(tags.gvTags.getChildAt(p), p, p);
        }
        tap(tags.tvRight);
        returned(create, tags);
    }

    @Test
    public void createAlbumWithDatesMembersAndTags() throws Exception {
        long me = user("Ann");
        String ann = sid(me);
        befriend(user("Bob"), me);
        befriend(user("Cy"), me);
        MainActivity main = signIn(me);
        FragmentMyAlbumNew feed = main.getFragmentMyAlbum();
        Backend.waitFor(() -> feed.emptyView != null && feed.emptyView.getVisibility() == android.view.View.VISIBLE
                && main.getString(R.string.create_now).equals(feed.btEmpty.getText().toString()));
        tap(feed.btEmpty);
        ActivityCreateAlbum create = open(main, ActivityCreateAlbum.class);
        android.view.View done = create.findViewById(R.id.btn_crateAlbum);

        // A name of only a space must be rejected, with the error shown on the name field.
        create.edName.setText(" ");
        tap(done);
        assertEquals(main.getString(R.string.album_name_not_null), create.edName.getError().toString());
        create.edName.setText("Summer");
        pickDate(create.edFromDate, 2024, 5, 10);
        // The end date 1 June is before the start date 10 June, so creating must fail with the
        // start-date toast.
        pickDate(create.edToDate, 2024, 5, 1);
        tap(done);
        assertEquals(main.getString(R.string.create_album_start_date_connot_be_bigger), ShadowToast.getTextOfLatestToast());
        pickDate(create.edToDate, 2024, 5, 20);
        assertEquals("2024-6-20", create.edToDate.getText().toString());
        addMembers(create, "Bob", "Cy");
        assertEquals(3, create.container.getChildCount());
        // Checking this box makes the album public (the server later stores openLevel "1"), and a
        // public album then requires at least one tag.
        create.cbAlbumPrivacy.setChecked(true);
        tap(done);
        assertEquals(main.getString(R.string.public_album_tag_not_null), ShadowToast.getTextOfLatestToast());
        addTags(create, 0, 2);
        assertEquals(2, create.tagContainer.getChildCount());
        tap(done);
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_wait));
        assertTrue(create.isFinishing());

        JSONObject album = new JSONArray(server().call(ann, "GET", "/api/album-list?userId=" + me)).getJSONObject(0);
        assertEquals("Summer", album.getString("name"));
        assertEquals("1", album.getString("openLevel"));
        assertTrue(album.getString("fromDate").startsWith("2024-06-10"));
        // The server stores the two picked friends as members; Ann is not counted among them.
        assertEquals(2, album.getJSONArray("members").length());
        assertEquals("Family", album.getJSONArray("tags").getJSONObject(1).getString("name_en"));

        FragmentAllAlbum albums = fragment(main, FragmentAllAlbum.class);
        Backend.waitFor(() -> names(albums.mGvAlbum).contains("Summer"));
        // Cell 0 of the grid is the unnamed creation cell, so clicking it reopens the create form.
        albums.mGvAlbum.performItemClick(null, 0, 0);
        ActivityCreateAlbum again = open(main, ActivityCreateAlbum.class);
        again.edName.setText("Summer");
        tap(again.findViewById(R.id.btn_crateAlbum));
        // Reusing the name Summer must be refused by the server with the already-exists toast, and
        // the form stays open.
        Backend.waitFor(() -> main.getString(R.string.album_already_exists).equals(ShadowToast.getTextOfLatestToast()));
        again.edName.setText("Autumn");
        tap(again.findViewById(R.id.btn_crateAlbum));
        Backend.waitFor(again::isFinishing);
        // A successful create finishes the form with a result intent carrying the new album's
        // positive id.
        assertTrue(shadowOf(again).getResultIntent().getIntExtra("albumId", 0) > 0);
        Backend.waitFor(() -> names(albums.mGvAlbum).contains("Autumn"));
    }
}

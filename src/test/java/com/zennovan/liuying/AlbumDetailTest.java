/*
 * Robolectric tests of the album-detail screen and the editors it opens, using the AlbumDetailJobs
 * and Backend helpers to seed users, albums and photos and to read the stored album back. Each
 * test signs in one user, opens AlbumDetailActivity for an album and checks what that user may do:
 * the creator sees, edits and deletes, while a member sees but is refused. After the UI steps,
 * most tests confirm the result in the server's stored album through details.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.AlbumDetailJobs.*;
import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennovan.api.user.UserPojo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void creatorSeesDetailsMembersTagsAndUploads() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob"), cid = user("Cid");
        // Private album ("0") with tags 1 and 2 and with Bob and Cid as members.
        long album = album(me, "Trip", "0", "1,2", bob + "," + cid);
        photo(bob, album);
        photo(bob, album);
        photo(me, album);
        AlbumDetailActivity a = openDetails(album, 3);
        assertTrue(a.tvAlbumName.getText().toString().startsWith("Trip"));
        // Two chips for the two tags. The remove-member control and the delete-album label show
        // here for the creator; memberMayNotEditAlbum checks the reverse.
        assertEquals(2, a.tagContainer.getChildCount());
        assertEquals(View.VISIBLE, a.tvRemoveMember.getVisibility());
        assertEquals(a.getString(R.string.delete_album), a.exitAlbum.getText().toString());
        // Cells list name and upload count in member order: the creator first, then the members as
        // given. Ann uploaded 1 photo, Bob 2 and Cid 0.
        assertEquals("Ann 1 Bob 2 Cid 0", memberCells(a));
        // Bob's cell is the second; tapping it opens his friend card, with his user passed under
        // KEY-POJO.
        tap(a.gvMembers.getChildAt(1).findViewById(R.id.rl_bottom));
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCardFriend.class.getName(), card.getComponent().getClassName());
        assertEquals(bob, ((UserPojo) card.getSerializableExtra("KEY-POJO")).userId);

        // After the album is deleted on the server, reopening the screen with the same intent
        // makes it finish with the album-deleted toast.
        server().call(sid(me), "POST", "/api/album/del", "albumId", String.valueOf(album));
        AlbumDetailActivity gone = start(AlbumDetailActivity.class, a.getIntent());
        Backend.waitFor(gone::isFinishing);
        assertEquals(a.getString(R.string.album_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creatorEditsTagsOfPublicAlbum() throws Exception {
        long me = signedIn("Ann");
        long album = album(me, "Fair", "1", "1,2", "");
        AlbumDetailActivity a = openDetails(album, 0);
        View chip = a.tagContainer.getChildAt(0);
        // Delete icons on tag chips stay hidden until the chip gets a long press.
        assertEquals(View.GONE, chip.findViewById(R.id.iv_delete).getVisibility());
        chip.performLongClick();
        tap(chip.findViewById(R.id.iv_delete));
        Backend.waitFor(() -> a.tagContainer.getChildCount() == 1);
        View last = a.tagContainer.getChildAt(0);
        // The last tag of this public album offers no delete icon on long press, and the server
        // keeps tag 2.
        last.performLongClick();
        assertEquals(View.GONE, last.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(2, details(me, album).getJSONObject("album").getJSONArray("tags").getJSONObject(0).getLong("tagId"));

        tap(a.tvTagAdd);
        ActivityAlbumTags t = open(a, ActivityAlbumTags.class);
        // The tag picker lists six tags.
        Backend.waitFor(() -> t.gvTags.getAdapter() != null && t.gvTags.getAdapter().getCount() == 6);
        // Position 1 holds the album's remaining tag 2, so this click clears the only selection
        // and the save below is refused with a toast.
        t.gvTags.performItemClick(null, 1, 1);
        tap(t.tvRight);
        assertEquals(t.getString(R.string.public_album_tag_not_null_2), ShadowToast.getTextOfLatestToast());
        // Positions 2 and 4 are stored as tags 3 and 5, so here each position stands for tag id
        // position + 1.
        t.gvTags.performItemClick(null, 2, 2);
        t.gvTags.performItemClick(null, 4, 4);
        tap(t.tvRight);
        returned(a, t);
        assertEquals(2, a.tagContainer.getChildCount());
        assertEquals("Sports", ((TextView) a.tagContainer.getChildAt(1).findViewById(R.id.tv_tag)).getText().toString());
        JSONArray tags = details(me, album).getJSONObject("album").getJSONArray("tags");
        assertEquals(3, tags.getJSONObject(0).getLong("tagId"));
        assertEquals(5, tags.getJSONObject(1).getLong("tagId"));
    }

    @Test
    public void creatorRenamesAndRedescribesAlbum() throws Exception {
        long me = signedIn("Ann");
        long album = album(me, "Trip", "0", "1", "");
        AlbumDetailActivity a = openDetails(album, 0);
        tap(a.tvAlbumName);
        ModifyNameOrDesActivity m = open(a, ModifyNameOrDesActivity.class);
        assertEquals("Trip", m.etContent.getText().toString());
        // A name made only of spaces is refused. The padded name below is stored trimmed as "Lake
        // trip", and the screen title starts with it followed by " (".
        m.etContent.setText("   ");
        tap(m.tvHeadConfirm);
        assertEquals(m.getString(R.string.album_name_not_null), ShadowToast.getTextOfLatestToast());
        m.etContent.setText(" Lake trip ");
        tap(m.tvHeadConfirm);
        returned(a, m);
        assertTrue(a.tvAlbumName.getText().toString().startsWith("Lake trip ("));

        tap(a.tvAlbumDesc);
        m = open(a, ModifyNameOrDesActivity.class);
        // The description editor starts from the seeded text, the name followed by " notes".
        assertEquals("Trip notes", m.etContent.getText().toString());
        m.etContent.setText("Two days by the lake");
        tap(m.tvHeadConfirm);
        returned(a, m);
        assertEquals("Two days by the lake", a.tvAlbumDesc.getText().toString());
        JSONObject stored = details(me, album).getJSONObject("album");
        assertEquals("Lake trip", stored.getString("name"));
        assertEquals("Two days by the lake", stored.getString("description"));
    }

    @Test
    public void memberMayNotEditAlbum() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob");
        long album = album(bob, "Party", "0", "1", String.valueOf(me));
        AlbumDetailActivity a = openDetails(album, 0);
        assertEquals(View.GONE, a.tvRemoveMember.getVisibility());
        assertEquals(View.GONE, a.tvTagAdd.getVisibility());
        assertEquals(View.VISIBLE, a.tvAddMember.getVisibility());
        assertEquals(a.getString(R.string.exit_album), a.exitAlbum.getText().toString());
        // Name, description, date and cover each answer a member's tap with the no-permission
        // toast. Toasts are reset before each tap so every check sees that tap's own toast, and
        // none of the taps starts an editor.
        for (View v : new View[] {a.tvAlbumName, a.tvAlbumDesc, a.tvAlbumDate, a.findViewById(R.id.lin_cover)}) {
            ShadowToast.reset();
            tap(v);
            assertEquals(a.getString(R.string.not_permission), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void creatorChangesDatesEvenWithEndBeforeStart() throws Exception {
        long me = signedIn("Ann");
        long album = album(me, "Trip", "0", "1", "");
        AlbumDetailActivity a = openDetails(album, 0);
        tap(a.tvAlbumDate);
        ModifyDateActivity d = open(a, ModifyDateActivity.class);
        assertEquals("2015-03-07", d.tvStartTime.getText().toString());
        // DatePickerDialog months are zero-based, so 4 is May and 3 is April. The end date lies
        // before the start and is still saved and shown.
        pickDate(d.tvStartTime, 2016, 4, 20);
        pickDate(d.tvEndTime, 2016, 3, 2);
        tap(d.tvHeadConfirm);
        returned(a, d);
        assertEquals("2016-05-20 " + a.getString(R.string.to) + " 2016-04-02", a.tvAlbumDate.getText().toString());
        JSONObject stored = details(me, album).getJSONObject("album");
        assertTrue(stored.getString("fromDate").startsWith("2016-05-20"));
        assertTrue(stored.getString("toDate").startsWith("2016-04-02"));
    }

    @Test
    public void creatorSetsCoverFromDetailsAndByLongPressInAlbum() throws Exception {
        long me = signedIn("Ann");
        // A cover picker for an album with no photos shows its empty view, and backing out returns
        // to the details screen.
        AlbumDetailActivity bare = openDetails(album(me, "Bare", "0", "1", ""), 0);
        tap(bare.findViewById(R.id.lin_cover));
        SetCoverActivity none = open(bare, SetCoverActivity.class);
        Backend.waitFor(() -> none.emptyView.getVisibility() == View.VISIBLE);
        tap(none.findViewById(R.id.ll_back));
        returned(bare, none);

        long album = album(me, "Trip", "0", "1", "");
        String p1 = photo(me, album), p2 = photo(me, album);
        photo(me, album);
        AlbumDetailActivity a = openDetails(album, 3);
        tap(a.findViewById(R.id.lin_cover));
        SetCoverActivity c = open(a, SetCoverActivity.class);
        Backend.waitFor(() -> c.allImagesInAlbum.getAdapter().getCount() == 3);
        assertEquals(View.GONE, c.emptyView.getVisibility());
        // Confirming with nothing picked gives the select-photo toast and stays on the picker.
        tap(c.tvHeadConfirm);
        assertEquals(c.getString(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());
        // Photos are picked by grid position, and the stored coverURL afterwards is p1, the first
        // photo added.
        c.allImagesInAlbum.performItemClick(null, 1, 1);
        c.allImagesInAlbum.performItemClick(null, 2, 2);
        tap(c.tvHeadConfirm);
        returned(a, c);
        assertEquals(p1, details(me, album).getJSONObject("album").getString("coverURL"));

        ActivityAlbum shown = albumScreen(albumPojo(me, album));
        Backend.waitFor(() -> shown.mGvAlbum.getAdapter().getCount() == 6);
        AdapterView<?> grid = shown.mGvAlbum;
        // Until the album's details have loaded, a long-press only says "no permission".
        long dialogs = yesNoDialogs();
        // The long press at position 4 is retried until it returns true and a new yes/no dialog
        // has appeared. Confirming that dialog makes p2 the stored cover.
        Backend.waitFor(() -> grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3 + 1, 0) && yesNoDialogs() > dialogs);
        clickDialogYes();
        Backend.waitFor(() -> p2.equals(details(me, album).optJSONObject("album").optString("coverURL")));
    }

    /**
     * Joins each laid-out member cell as name then upload count, separated by spaces, e.g. "Ann 1
     * Bob 2"; cells that are not laid out are not included.
     */
    private static String memberCells(AlbumDetailActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.gvMembers.getChildCount(); i++) {
            View cell = a.gvMembers.getChildAt(i);
            sb.append(i > 0 ? " " : "").append(((TextView) cell.findViewById(R.id.tv_member_name)).getText())
                    .append(' ').append(((TextView) cell.findViewById(R.id.tv_member_upload)).getText());
        }
        return sb.toString();
    }

    /**
     * Opens the date dialog from the field, sets the date and presses OK. month is zero-based, as
     * in DatePickerDialog.
     */
    private static void pickDate(TextView field, int year, int month, int day) {
        tap(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}

/*
 * Drives the per-member uploads screen reached from an album's member grid. The first test covers
 * a member opening another uploader's photos, a member with no uploads, and a visitor who is
 * refused. The second has the owner select photos, change their open level, delete one and edit a
 * description, checking each change against the stub server. Helpers wait for grid cells, fetch
 * the owner's photos as JSON and join their openLevel values.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.AlbumDetailJobs.*;
import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyUploadsTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void memberSeesWhatOthersUploaded() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob"), cid = user("Cid");
        long album = album(bob, "Party", "0", "1", me + "," + cid);
        photo(bob, album);
        photo(bob, album);
        AlbumDetailActivity a = openDetails(album, 2);
        // Three member cells; index 2 is Cid, who uploaded nothing, so tapping it only toasts and
        // starts no activity.
        Backend.waitFor(() -> a.gvMembers.getChildCount() == 3);
        tap(a.gvMembers.getChildAt(2).findViewById(R.id.iv_member_photo));
        assertEquals(String.format(a.getString(R.string.not_upload), "Cid"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivity());
        // Cell 0 is Bob, whose two photos open with a friend header and no edit button, since Ann
        // does not own them.
        tap(a.gvMembers.getChildAt(0).findViewById(R.id.iv_member_photo));
        ActivityMyUploads u = open(a, ActivityMyUploads.class);
        Backend.waitFor(() -> u.gridView.getAdapter().getCount() == 2);
        assertEquals(String.format(a.getString(R.string.friend_upload), "Bob"), u.tvHeadMiddle.getText().toString());
        assertEquals(View.INVISIBLE, u.txtEdit.getVisibility());

        long fair = album(bob, "Fair", "1", "1", String.valueOf(cid));
        photo(cid, fair);
        // Ann is not among Fair's members, so she views it as a visitor; tapping Cid's cell is
        // refused even though Cid uploaded a photo.
        AlbumDetailActivity visitor = openDetails(fair, 1);
        Backend.waitFor(() -> visitor.gvMembers.getChildCount() == 2);
        tap(visitor.gvMembers.getChildAt(1).findViewById(R.id.iv_member_photo));
        assertEquals(a.getString(R.string.not_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(visitor).peekNextStartedActivity());
    }

    @Test
    public void ownerManagesUploads() throws Exception {
        long me = signedIn("Ann");
        long album = album(me, "Trip", "0", "1", "");
        photo(me, album);
        photo(me, album);
        photo(me, album);
        AlbumDetailActivity a = openDetails(album, 3);
        Backend.waitFor(() -> a.gvMembers.getChildCount() == 1);
        tap(a.gvMembers.getChildAt(0).findViewById(R.id.iv_member_photo));
        ActivityMyUploads u = open(a, ActivityMyUploads.class);
        Backend.waitFor(() -> u.gridView.getChildCount() == 3);
        assertEquals(a.getString(R.string.my_upload), u.tvHeadMiddle.getText().toString());
        // Edit mode shows the privacy panel; delete with nothing selected only toasts.
        tap(u.txtEdit);
        assertEquals(View.VISIBLE, u.viewPrivacy.getVisibility());
        tap(u.vs.findViewById(R.id.delete_lin));
        assertEquals(u.getString(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());

        // Selecting two cells turns the edit label into the confirm text; choosing members_lin and
        // confirming sets both to level 0 while the third stays at 1, giving "0 0 1".
        tap(cell(u, 0, R.id.img_delete));
        tap(cell(u, 1, R.id.img_delete));
        assertEquals(u.getString(R.string.queding), u.txtEdit.getText().toString());
        tap(u.vs.findViewById(R.id.members_lin));
        tap(u.txtEdit);
        Backend.waitFor(() -> u.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 0 1", levels(me, album));

        // Deleting the second photo, at level 0, leaves two cells reading "0 1", and the label
        // returns to manage_favorite.
        tap(cell(u, 1, R.id.img_delete));
        tap(u.vs.findViewById(R.id.delete_lin));
        Backend.waitFor(() -> u.gridView.getAdapter().getCount() == 2);
        assertEquals("0 1", levels(me, album));
        assertEquals(u.getString(R.string.manage_favorite), u.txtEdit.getText().toString());

        // The editor is prefilled with the server's description of the first photo; saving with
        // friends_lin moves it to level 1, so both remaining photos read "1 1".
        tap(cell(u, 0, R.id.img_edit));
        assertEquals(uploads(me, album).getJSONObject(0).getString("description"), u.editDesc.getText().toString());
        u.editDesc.setText("Sunset");
        tap(u.vs.findViewById(R.id.friends_lin));
        tap(u.btnSave);
        Backend.waitFor(() -> u.getString(R.string.edit_success).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray photos = uploads(me, album);
        assertEquals("Sunset", photos.getJSONObject(0).getString("description"));
        assertEquals("1 1", levels(me, album));
    }

    /**
     * Waits until the grid has more than i children, since ViewGroup.getChildAt returns null for a
     * cell not yet laid out.
     */
    private static View cell(ActivityMyUploads u, int i, int id) {
        Backend.waitFor(() -> u.gridView.getChildCount() > i);
        return u.gridView.getChildAt(i).findViewById(id);
    }

    /**
     * Asks the stub server for the photos this owner uploaded to the album, in the order the
     * assertions index them.
     */
    private static JSONArray uploads(long me, long album) throws Exception {
        return new JSONArray(server().call(sid(me), "GET", "/api/album/owner-photos?albumId=" + album + "&ownerId=" + me));
    }

    /**
     * Joins each photo's openLevel with single spaces, e.g. levels 0, 0, 1 give "0 0 1"; an empty
     * array gives "".
     */
    private static String levels(long me, long album) throws Exception {
        JSONArray photos = uploads(me, album);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < photos.length(); i++) {
            sb.append(i > 0 ? " " : "").append(photos.getJSONObject(i).getString("openLevel"));
        }
        return sb.toString();
    }
}

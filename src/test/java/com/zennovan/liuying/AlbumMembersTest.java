/*
 * Drives album membership through the album detail screen: adding friends by search text and by
 * friend tag, the creator removing members, a member leaving an album that is their default upload
 * album, and the creator deleting an album only once no other member remains. Each test seeds
 * users, friendships and albums with direct server calls, then opens screens from the Intents the
 * app builds and taps controls as a user does. It then checks both the screen and the comma-joined
 * member ids the server reports.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.AlbumDetailJobs.*;
import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennovan.Utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumMembersTest {
    /**
     * Every screen the helpers opened is closed after each test, so none is left to react to the
     * next test's events.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void addMembersBySearchAndFriendTag() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob"), cid = user("Cid"), dan = user("Dan");
        befriend(me, bob);
        befriend(me, cid);
        befriend(me, dan);
        // Only Cid carries the "Family" tag, so picking a tag in the search menu later narrows the
        // picker to Cid.
        server().call(sid(me), "POST", "/api/set-friend-tag", "tagName", "Family", "userIds", String.valueOf(cid));
        // Bob is a member from the start, and the picker then waits for two rows, one for each of
        // the other two friends.
        long album = album(me, "Trip", "0", "1", String.valueOf(bob));
        AlbumDetailActivity a = openDetails(album, 0);

        tap(a.tvAddMember);
        ActivityAddMembers m = open(a, ActivityAddMembers.class);
        Backend.waitFor(() -> m.listView.getChildCount() == 2);
        // Confirming with nothing picked closes the picker and leaves Bob as the only member.
        tap(m.tvConfirm);
        assertTrue(m.isFinishing());
        assertEquals(bob + "", memberIds(me, album));

        tap(a.tvAddMember);
        ActivityAddMembers add = open(a, ActivityAddMembers.class);
        Backend.waitFor(() -> add.listView.getChildCount() == 2);
        // "da" matches only Dan's name, so the filtered adapter holds one row.
        add.editSearch.setText("da");
        assertEquals(1, add.listView.getAdapter().getCount());
        tap(row(add.listView, R.id.txt_name, "Dan"));
        // With the text cleared, a tap on the search field opens the friend-tag popup; clicking
        // grid item 0 must shrink the list to one row and show the select_tag_friend toast.
        add.editSearch.setText("");
        tap(add.editSearch);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((GridView) menu.getContentView().findViewById(R.id.gv_liked)).performItemClick(null, 0, 0);
        Backend.waitFor(() -> add.listView.getAdapter().getCount() == 1 && add.listView.getChildCount() == 1);
        assertEquals(add.getString(R.string.select_tag_friend), ShadowToast.getTextOfLatestToast());
        tap(row(add.listView, R.id.txt_name, "Cid"));
        // Every account from newPhone starts with "1390000", so Ann's three-digit prefix matches
        // both friends who are not yet members, and the confirm label must count both picks, Dan
        // and Cid, as 2.
        add.editSearch.setText(phone(me).substring(0, 3));
        assertEquals(2, add.listView.getAdapter().getCount());
        assertEquals(String.format(add.getString(R.string.select), 2), add.tvConfirm.getText().toString());
        // Narrowing the filter to "ci" before confirming checks that Dan, now hidden, is still
        // added.
        add.editSearch.setText("ci");
        tap(add.tvConfirm);
        // The picker's result is handed back to the detail screen, which toasts and reloads; the
        // server must then list all three ids and the grid shows four cells.
        returned(a, add);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(bob + "," + cid + "," + dan, memberIds(me, album));
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() == 4);
    }

    @Test
    public void creatorRemovesMembers() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob"), cid = user("Cid");
        long album = album(me, "Trip", "0", "1", bob + "," + cid);
        AlbumDetailActivity a = openDetails(album, 0);
        tap(a.tvRemoveMember);
        // In remove mode the grid has three cells for two member ids; cell 0 gets no delete badge,
        // while cell 1 does.
        Backend.waitFor(() -> a.gvMembers.getChildCount() == 3);
        assertEquals(View.GONE, a.gvMembers.getChildAt(0).findViewById(R.id.iv_del_member).getVisibility());
        View badge = a.gvMembers.getChildAt(1).findViewById(R.id.iv_del_member);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tap(badge);
        // Answering no in the confirm dialog must leave both members on the server.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_no));
        assertEquals(bob + "," + cid, memberIds(me, album));
        // Cell 2 corresponds to Cid here, since removing it leaves Bob alone; removing the next
        // cell 1 leaves an empty id string.
        tap(a.gvMembers.getChildAt(2).findViewById(R.id.iv_del_member));
        clickDialogYes();
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() == 2);
        assertEquals(a.getString(R.string.delete_member_success), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(bob), memberIds(me, album));
        tap(a.gvMembers.getChildAt(1).findViewById(R.id.iv_del_member));
        clickDialogYes();
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() == 1);
        assertEquals("", memberIds(me, album));
    }

    @Test
    public void memberLeavesAlbumAndLosesItAsDefault() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob");
        // Bob creates the album with Ann as its only member, so Ann's exit control leaves the
        // album instead of deleting it.
        long album = album(bob, "Party", "0", "1", String.valueOf(me));
        // Saving the album as Ann's default upload album lets the test check that leaving resets
        // the default to -100.
        PreferenceUtil.saveDefaultAlbum(String.valueOf(me), (int) album, "Party");
        AlbumDetailActivity a = openDetails(album, 0);
        tap(a.exitAlbum);
        assertEquals(a.getString(R.string.confirm_leave_album), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.two_btn_dialog_text)).getText().toString());
        clickDialogYes();
        Backend.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.exit_success), ShadowToast.getTextOfLatestToast());
        // 233 is the result code the detail screen finishes with after a member leaves.
        assertEquals(233, shadowOf(a).getResultCode());
        assertEquals(-100, PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(me)));
        assertEquals("", memberIds(bob, album));
    }

    @Test
    public void creatorDeletesAlbumOnlyWithoutOtherMembers() throws Exception {
        long me = signedIn("Ann");
        long bob = user("Bob");
        long album = album(me, "Trip", "0", "1", String.valueOf(bob));
        photo(me, album);
        ActivityAlbum shown = albumScreen(albumPojo(me, album));
        // The detail screen is started from the album screen's menu, so that screen can later
        // receive its result.
        tap(shown.mViewMenu);
        AlbumDetailActivity a = open(shown, AlbumDetailActivity.class);
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() == 2);
        tap(a.exitAlbum);
        // While Bob is a member, exit only shows a toast and the screen stays open.
        assertEquals(a.getString(R.string.album_have_other_member), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Bob is removed directly on the server, then the menu is tapped again so a new detail
        // screen loads the single remaining member.
        server().call(sid(me), "POST", "/api/album/remove-member", "albumId", String.valueOf(album), "userId", String.valueOf(bob));
        tap(shown.mViewMenu);
        AlbumDetailActivity again = open(shown, AlbumDetailActivity.class);
        Backend.waitFor(() -> again.gvMembers.getAdapter().getCount() == 1);
        tap(again.exitAlbum);
        assertEquals(a.getString(R.string.delete_album_dialog), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.two_btn_dialog_text)).getText().toString());
        clickDialogYes();
        // The confirmed delete's result makes the album screen finish with a "Removed" toast, and
        // the server reports status "104" for the album.
        returned(shown, again);
        assertTrue(shown.isFinishing());
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("104", details(me, album).getString("status"));

        // For an album created with no members, exit deletes at once: the yes/no dialog count
        // stays unchanged and the result is DELETE_ALBUM.
        long empty = album(me, "Empty", "0", "1", "");
        long asks = yesNoDialogs();
        AlbumDetailActivity e = openDetails(empty, 0);
        tap(e.exitAlbum);
        Backend.waitFor(e::isFinishing);
        assertEquals(asks, yesNoDialogs());
        assertEquals(AlbumDetailActivity.DELETE_ALBUM, shadowOf(e).getResultCode());
        assertEquals("104", details(me, empty).getString("status"));
    }
}

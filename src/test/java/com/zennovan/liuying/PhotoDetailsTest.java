/*
 * Tests the photo details screen, reached from the full-screen viewer. They cover reading the
 * details, editing the caption, changing visibility and deleting, each checked on screen and in
 * the photos the server stores. Each test seeds one user and a second account named as album
 * member, signs in as the first, then opens the viewer with openPhoto. details taps the viewer's
 * right control to reach ActivityPhotoDetails. returned is called with the parent and the finished
 * child before the parent's views are checked. Permissions are checked both ways: the signed-in
 * user's own photo can be changed, while the other user's is refused with the not_permission
 * toast.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PhotoJobsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zennovan.api.album.AlbumPojo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsTest {
    @After
    public void closeScreens() {
        // Teardown after every test so screens from one test don't carry into the next.
        Backend.closeAll();
    }

    /** Details of my photo, caption edited and shown back in the viewer; another user's photo is refused. */
    @Test
    public void viewDetailsAndEditCaption() throws Exception {
        long me = user("13800000551", "Kim");
        long bob = user("13800000552", "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        photo(bob, album.id, "his", "1");
        photo(me, album.id, "mine", "1");
        logIn(me);
        // The server lists photos newest first: seeded his, then mine, so index 0 and pager page 0
        // are the user's own photo and page 1 is Bob's.
        ActivityPhotoNew viewer = openPhoto(album, 2, 0);
        ActivityPhotoDetails details = details(viewer);
        assertEquals("mine", details.descriptionTxt.getText().toString());
        assertEquals(details.getString(R.string.privacy_friend), details.visibilityTxt.getText().toString());
        assertEquals("0KB", details.fileSizeTxt.getText().toString());
        assertTrue(details.uploadTimeTxt.getText().length() > 0);

        // The caption is edited on its own screen. The new text must reach the details screen, the
        // stored photo (still index 0) and, after going back, the viewer caption.
        tap(details.findViewById(R.id.description_line));
        ActivityEditDescriptionPhotoDetails edit = open(details, ActivityEditDescriptionPhotoDetails.class);
        assertEquals("mine", edit.editDesc.getText().toString());
        edit.editDesc.setText("At the lake");
        tap(edit.tvHeadConfirm);
        Backend.waitFor(edit::isFinishing);
        returned(details, edit);
        assertEquals("At the lake", details.descriptionTxt.getText().toString());
        assertEquals("At the lake", photos(me, album.id).getJSONObject(0).getString("description"));
        tap(details.llBack);
        returned(viewer, details);
        assertEquals("At the lake", viewer.tvPhotoDesc.getText().toString());

        viewer.photoPager.setCurrentItem(1);
        details = details(viewer);
        // The delete button still shows on Bob's photo because the signed-in user created the
        // album.
        assertEquals(View.VISIBLE, details.button.getVisibility());
        tap(details.findViewById(R.id.description_line));
        assertEquals(details.getString(R.string.not_permission), ShadowToast.getTextOfLatestToast());
        // Editing someone else's caption only toasts; no edit screen is started and the stored
        // caption stays "his".
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("his", photos(me, album.id).getJSONObject(1).getString("description"));
    }

    /** My friends-only photo becomes members-only; another user's photo is refused, a public one ignores the tap. */
    @Test
    public void changePhotoVisibility() throws Exception {
        long me = user("13800000561", "Lou");
        long bob = user("13800000562", "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        photo(me, album.id, "public", "2");
        photo(bob, album.id, "his", "1");
        photo(me, album.id, "mine", "1");
        logIn(me);
        // Seeded public, his, mine and listed newest first, so page 0 is mine, page 1 is Bob's and
        // page 2 is the public one.
        ActivityPhotoNew viewer = openPhoto(album, 3, 0);
        ActivityPhotoDetails details = details(viewer);
        tap(details.findViewById(R.id.visibility_line));
        ActivityEditVisibilityPhotoDetails edit = open(details, ActivityEditVisibilityPhotoDetails.class);
        // Choosing members_lin and confirming must store openLevel "0", which the details screen
        // shows as privacy_member.
        tap(edit.vs.findViewById(R.id.members_lin));
        tap(edit.tvHeadConfirm);
        returned(details, edit);
        // details is reassigned below, so the waiting lambda needs an effectively final copy.
        ActivityPhotoDetails shown = details;
        Backend.waitFor(() -> shown.getString(R.string.privacy_member).equals(shown.visibilityTxt.getText().toString()));
        assertEquals("0", photos(me, album.id).getJSONObject(0).getString("openLevel"));
        // The caption is rechecked so the visibility change is shown not to alter other fields.
        assertEquals("mine", photos(me, album.id).getJSONObject(0).getString("description"));

        viewer.photoPager.setCurrentItem(1);
        details = details(viewer);
        tap(details.findViewById(R.id.visibility_line));
        assertEquals(details.getString(R.string.not_permission), ShadowToast.getTextOfLatestToast());
        viewer.photoPager.setCurrentItem(2);
        details = details(viewer);
        tap(details.findViewById(R.id.visibility_line));
        // On the public photo, openLevel "2", the tap starts no screen. Both untouched photos keep
        // their stored levels.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("1", photos(me, album.id).getJSONObject(1).getString("openLevel"));
        assertEquals("2", photos(me, album.id).getJSONObject(2).getString("openLevel"));
    }

    /** The album creator deletes a member's photo and the owner deletes their own; the button is hidden for others. */
    @Test
    public void deletePhotos() throws Exception {
        long me = user("13800000571", "Max");
        long bob = user("13800000572", "Bob");
        AlbumPojo mine = album(me, "Trip", false, String.valueOf(bob));
        AlbumPojo his = album(bob, "Party", false, String.valueOf(me));
        photo(me, mine.id, "one", "1");
        photo(bob, mine.id, "his", "1");
        photo(me, mine.id, "three", "1");
        photo(bob, his.id, "dance", "1");
        logIn(me);

        // Seeded one, his, three and listed newest first as three, his, one, so page 1 is Bob's
        // photo, which the album creator may delete.
        ActivityPhotoNew viewer = openPhoto(mine, 3, 1);
        delete(details(viewer));
        Backend.waitFor(() -> photoCount(me, mine.id) == 2);
        // With Bob's photo gone the viewer is on page 1 of 2, showing "three". The next delete
        // removes it as the user's own photo, leaving only "one".
        assertEquals("1/2", viewer.mTvPhotoCount.getText().toString());
        delete(details(viewer));
        Backend.waitFor(() -> photoCount(me, mine.id) == 1);
        assertEquals("1/1", viewer.mTvPhotoCount.getText().toString());
        assertEquals("one", photos(me, mine.id).getJSONObject(0).getString("description"));

        // The other user's album is reloaded as this user sees it. The user neither created it nor
        // owns the photo, so the delete button is hidden and nothing is removed.
        ActivityPhotoNew other = openPhoto(reload(me, his.id), 1, 0);
        assertEquals(View.GONE, details(other).button.getVisibility());
        assertEquals(1, photoCount(me, his.id));
    }

    static ActivityPhotoDetails details(ActivityPhotoNew viewer) {
        // rlRight on the viewer starts the details screen, which open then returns as a running
        // activity.
        tap(viewer.rlRight);
        return open(viewer, ActivityPhotoDetails.class);
    }

    static void delete(ActivityPhotoDetails details) {
        tap(details.button);
        // Deleting needs the yes button of a two-button dialog. The details screen finishes only
        // after that, and the toast is checked once it has.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
        Backend.waitFor(details::isFinishing);
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
    }
}

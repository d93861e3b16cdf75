/*
 * Checks, under Robolectric, that opening one post from the home feed lists only the photos of
 * that upload. The test seeds an album with three of Bob's photos sharing one usid and two of the
 * viewer's sharing another. openBatch then reads the feed, builds the intent for the chosen post
 * and starts AlbumListNewActivity. Rows are polled until loaded, and liked reads the stored photos
 * to confirm that a like reached the server.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PhotoJobsSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.zennovan.api.album.AlbumPojo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadBatchTest {

    /** A post's batch lists only that upload's photos; its rows like, open and (for my own photos) delete. */
    @Test
    public void viewUploadBatch() throws Exception {
        long me = user("13800000581", "Ned");
        long bob = user("13800000582", "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        // Bob's three photos share usid 1111 and the viewer's two share 2222, so the feed should
        // carry two posts for this album.
        for (String caption : new String[] {"a", "b", "c"}) {
            batchPhoto(bob, album.id, caption, "1111");
        }
        batchPhoto(me, album.id, "x", "2222");
        batchPhoto(me, album.id, "y", "2222");
        logIn(me);

        AlbumListNewActivity batch = openBatch(me, bob, 2);
        ListAdapter rows = rows(batch.lvPhotos);
        // The list fills after the screen starts, so poll for it; a count of 3 also shows that the
        // viewer's two photos are left out.
        Backend.waitFor(() -> rows.getCount() == 3);
        assertEquals("b", text(detachedRow(batch.lvPhotos, 1), R.id.tv_desc));
        assertEquals(View.VISIBLE, detachedRow(batch.lvPhotos, 1).findViewById(R.id.iv_share).getVisibility());
        tap(detachedRow(batch.lvPhotos, 1).findViewById(R.id.iv_like));
        // The row's like count changes at once; the following wait checks through liked that the
        // server recorded it too.
        assertEquals("1", text(detachedRow(batch.lvPhotos, 1), R.id.tv_like));
        Backend.waitFor(() -> liked(me, album.id, "b"));
        // Bob's photo is not the viewer's own, so a long press only shows a refusal toast.
        detachedRow(batch.lvPhotos, 1).findViewById(R.id.iv_photo).performLongClick();
        assertEquals(batch.getString(R.string.not_permission_delete_photo), ShadowToast.getTextOfLatestToast());
        tap(detachedRow(batch.lvPhotos, 1).findViewById(R.id.iv_photo));
        ActivityPhotoNew viewer = open(batch, ActivityPhotoNew.class);
        // Row 1 of 3 is shown one-based as 2/3.
        assertEquals("2/3", viewer.mTvPhotoCount.getText().toString());
        assertEquals("b", viewer.tvPhotoDesc.getText().toString());

        AlbumListNewActivity mine = openBatch(me, me, 1);
        ListAdapter myRows = rows(mine.lvPhotos);
        // A count of 2 again shows that the other upload's photos are excluded.
        Backend.waitFor(() -> myRows.getCount() == 2);
        View row = detachedRow(mine.lvPhotos, 0);
        row.findViewById(R.id.iv_photo).performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
        tap(row.findViewById(R.id.iv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
        Backend.waitFor(() -> myRows.getCount() == 1);
        // Only x is left, so row 0, the one deleted, held y.
        assertEquals("x", text(detachedRow(mine.lvPhotos, 0), R.id.tv_desc));
        // Five photos were stored in the album across both uploaders, and one was deleted.
        assertEquals(4, photoCount(me, album.id));
    }

    static void batchPhoto(long owner, long albumId, String caption, String usid) {
        // Stores one photo with openLevel 1; photos given the same usid are what the feed groups
        // into one post.
        photo(sid(owner), albumId, "description", caption, "openLevel", "1", "usid", usid);
    }

    /** Builds the screen as the home feed does when the image at index of this uploader's post is tapped. */
    static AlbumListNewActivity openBatch(long viewer, long uploader, int index) throws Exception {
        JSONArray feed = new JSONArray(call(viewer, "GET", "/api/dynamic2?limit=10"));
        for (int i = 0; i < feed.length(); i++) {
            JSONObject post = feed.getJSONObject(i);
            // The first post by the uploader is used; if there is none, the test fails with
            // AssertionError.
            if (post.getJSONObject("user").getLong("userId") == uploader) {
                // itemPosition is index plus one, and usid goes as a string although the feed
                // holds it as a number.
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListNewActivity.class)
                        .putExtra("album_pojo", new AlbumPojo().json2pojo(post.getJSONObject("album")))
                        .putExtra("usid", String.valueOf(post.getLong("usid")))
                        .putExtra("itemPosition", index + 1);
                return start(AlbumListNewActivity.class, intent);
            }
        }
        throw new AssertionError("no post by " + uploader);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns isPraised of the first stored photo with that caption, or false if none matches; any
     * failure becomes an AssertionError so the check can run inside a waitFor lambda.
     */
    static boolean liked(long userId, long albumId, String caption) {
        try {
            JSONArray photos = photos(userId, albumId);
            for (int i = 0; i < photos.length(); i++) {
                if (photos.getJSONObject(i).getString("description").equals(caption)) {
                    return photos.getJSONObject(i).getBoolean("isPraised");
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

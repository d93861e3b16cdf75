package com.zennovan.liuying;

import static com.zennovan.liuying.PhotoJobsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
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

    /** Job 58: a post's batch lists only that upload's photos; its rows like, open and (for my own photos) delete. */
    @Test
    public void viewUploadBatch() throws Exception {
        long me = Backend.server().addUser("13800000581", PWD, "Ned");
        long bob = Backend.server().addUser("13800000582", PWD, "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        for (String caption : new String[] {"a", "b", "c"}) {
            batchPhoto(bob, album.id, caption, "1111");
        }
        batchPhoto(me, album.id, "x", "2222");
        batchPhoto(me, album.id, "y", "2222");
        signIn("13800000581");

        AlbumListNewActivity batch = openBatch(me, bob, 2);
        ListAdapter rows = ((HeaderViewListAdapter) batch.lvPhotos.getAdapter()).getWrappedAdapter();
        Backend.waitFor(() -> rows.getCount() == 3);
        assertEquals("b", text(row(batch, 1), R.id.tv_desc));
        assertEquals(View.VISIBLE, row(batch, 1).findViewById(R.id.iv_share).getVisibility());
        tap(row(batch, 1).findViewById(R.id.iv_like));
        assertEquals("1", text(row(batch, 1), R.id.tv_like));
        Backend.waitFor(() -> liked(me, album.id, "b"));
        row(batch, 1).findViewById(R.id.iv_photo).performLongClick();
        assertEquals(batch.getString(R.string.not_permission_delete_photo), ShadowToast.getTextOfLatestToast());
        tap(row(batch, 1).findViewById(R.id.iv_photo));
        ActivityPhotoNew viewer = started(batch, ActivityPhotoNew.class);
        assertEquals("2/3", viewer.mTvPhotoCount.getText().toString());
        assertEquals("b", viewer.tvPhotoDesc.getText().toString());

        AlbumListNewActivity mine = openBatch(me, me, 1);
        ListAdapter myRows = ((HeaderViewListAdapter) mine.lvPhotos.getAdapter()).getWrappedAdapter();
        Backend.waitFor(() -> myRows.getCount() == 2);
        View row = row(mine, 0);
        row.findViewById(R.id.iv_photo).performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
        tap(row.findViewById(R.id.iv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
        Backend.waitFor(() -> myRows.getCount() == 1);
        assertEquals("x", text(row(mine, 0), R.id.tv_desc));
        assertEquals(4, photoCount(me, album.id));
    }

    static void batchPhoto(long owner, long albumId, String caption, String usid) {
        call(owner, "POST", "/api/photo", "albumId", String.valueOf(albumId), "description", caption, "openLevel", "1",
                "usid", usid, "photo", Backend.server().baseUrl() + "/files/" + caption + ".jpg");
    }

    /** Builds the screen as the home feed does when the image at index of this uploader's post is tapped. */
    static AlbumListNewActivity openBatch(long viewer, long uploader, int index) throws Exception {
        JSONArray feed = new JSONArray(call(viewer, "GET", "/api/dynamic2?limit=10"));
        for (int i = 0; i < feed.length(); i++) {
            JSONObject post = feed.getJSONObject(i);
            if (post.getJSONObject("user").getLong("userId") == uploader) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListNewActivity.class)
                        .putExtra("album_pojo", new AlbumPojo().json2pojo(post.getJSONObject("album")))
                        .putExtra("usid", String.valueOf(post.getLong("usid")))
                        .putExtra("itemPosition", index + 1);
                return Robolectric.buildActivity(AlbumListNewActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError("no post by " + uploader);
    }

    static View row(AlbumListNewActivity screen, int position) {
        ListAdapter rows = ((HeaderViewListAdapter) screen.lvPhotos.getAdapter()).getWrappedAdapter();
        return rows.getView(position, null, screen.lvPhotos);
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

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

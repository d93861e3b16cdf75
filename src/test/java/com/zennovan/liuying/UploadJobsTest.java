/*
 * Drives the photo upload flows end to end under Robolectric: gallery picker to edit grid to
 * progress screen, camera to editor to album choice or default album, and a failed upload retried
 * from the progress grid. Robolectric records service starts without running them, so each test
 * calls runUploads after the step that queues an upload, then checks what the backend stored
 * through photos and photoCount. jpeg, pick and cell build the inputs and views the tests tap, and
 * closeAll runs after every test.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PhotoJobsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.yalantis.cameramodule.activity.CameraActivity;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.uploadservice.UploadService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /** Pick gallery pictures in an album, caption one, drop one, upload as members-only. */
    @Test
    public void uploadPhotosFromGalleryToAlbum() throws Exception {
        long me = user("13800000451", "Ann");
        AlbumPojo album = album(me, "Trip", false);
        // The picker lists these three 8x6 JPEGs, and the stored dimension is checked against that
        // size below.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            jpeg(new File(dir, name));
        }
        logIn(me);
        ActivityAlbum screen = albumScreen(album);

        tap(screen.mBtAddPhoto);
        PhotoSelectorActivity picker = open(screen, PhotoSelectorActivity.class);
        // Confirming with nothing ticked gives the no_photo_selected toast and opens no edit
        // screen.
        pick(picker);
        returned(screen, picker);
        assertEquals(screen.getString(R.string.no_photo_selected), ShadowToast.getTextOfLatestToast());

        tap(screen.mBtAddPhoto);
        picker = open(screen, PhotoSelectorActivity.class);
        pick(picker, 0, 1, 2);
        returned(screen, picker);
        ActivityEditSelectedPhotos edit = open(screen, ActivityEditSelectedPhotos.class);
        assertEquals(3, edit.gridView.getAdapter().getCount());
        tap(cell(edit, 0).findViewById(R.id.img_edit));
        edit.editDesc.setText("Sunset");
        tap(edit.btnSave);
        // The third cell goes only after the dialog is confirmed, leaving 2 of the 3 picked.
        tap(cell(edit, 2).findViewById(R.id.img_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
        assertEquals(2, edit.gridView.getAdapter().getCount());
        // Choosing members_lin is what makes each stored photo's openLevel "0" below.
        tap(edit.vs.findViewById(R.id.members_lin));
        tap(edit.tvUpload);

        ActivityUploadingProgress progress = open(edit, ActivityUploadingProgress.class);
        // Without this the queued upload never runs, and the progress screen would not finish.
        runUploads();
        Backend.waitFor(progress::isFinishing);
        assertEquals(progress.getString(R.string.upload_complete), ShadowToast.getTextOfLatestToast());
        JSONArray stored = photos(me, album.id);
        assertEquals(2, stored.length());
        Set<String> captions = new HashSet<>();
        for (int i = 0; i < stored.length(); i++) {
            assertEquals("0", stored.getJSONObject(i).getString("openLevel"));
            assertEquals("8x6", stored.getJSONObject(i).getString("dimension"));
            captions.add(stored.getJSONObject(i).getString("description"));
        }
        // Only the first photo got a caption; the other is stored with an empty one.
        assertEquals(new HashSet<>(Arrays.asList("Sunset", "")), captions);
    }

    /** Camera, editor, album choice (confirm only once one is chosen); then the default album. */
    @Test
    public void takePhotoEditAndUpload() throws Exception {
        long me = user("13800000461", "Ben");
        AlbumPojo trip = album(me, "Trip", false);
        AlbumPojo home = album(me, "Home", true);
        logIn(me);
        MainActivity main = start(MainActivity.class);
        // Each call consumes one recorded start, so the empty loop drains every screen started at
        // launch.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // start-up screens are not part of this test
        }
        tap(main.findViewById(R.id.ll_take_pic));
        // Handing the camera's result back makes main start the editor.
        returned(main, open(main, CameraActivity.class));
        // Peek leaves the editor's intent queued for open, and keeps it so a cancel result can be
        // sent for it later.
        Intent editor = shadowOf(main).peekNextStartedActivity();
        returned(main, open(main, FeatherActivity.class));
        ActivitySelect select = open(main, ActivitySelect.class);
        // The user has two albums, yet the grid holds three cells once loaded.
        Backend.waitFor(() -> select.mGvAlbum.getAdapter().getCount() == 3);
        // The confirm button stays hidden until an album is chosen.
        assertEquals(View.GONE, select.mTvRight.getVisibility());
        tap(albumCell(select, "Trip").findViewById(R.id.iv_album));
        assertEquals(View.VISIBLE, select.mTvRight.getVisibility());
        select.etDesc.setText("Beach");
        tap(select.vs.findViewById(R.id.members_lin));
        tap(select.mTvRight);
        // Returning the selection to main is what queues the upload.
        returned(main, select);
        runUploads();
        Backend.waitFor(() -> photoCount(me, trip.id) == 1);
        assertEquals("Beach", photos(me, trip.id).getJSONObject(0).getString("description"));
        assertEquals("0", photos(me, trip.id).getJSONObject(0).getString("openLevel"));

        // Cancelling the editor sends the user back to the camera.
        shadowOf(main).receiveResult(editor, Activity.RESULT_CANCELED, null);
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With a default album saved, camera and editor lead straight to an upload: no album
        // screen is started, and openLevel comes out "1" because no level was chosen.
        PreferenceUtil.saveDefaultAlbum(String.valueOf(me), (int) home.id, home.name);
        tap(main.findViewById(R.id.ll_take_pic));
        returned(main, open(main, CameraActivity.class));
        returned(main, open(main, FeatherActivity.class));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        runUploads();
        Backend.waitFor(() -> photoCount(me, home.id) == 1);
        assertEquals("1", photos(me, home.id).getJSONObject(0).getString("openLevel"));
        // The earlier Trip photo is untouched, and the new one went only to Home.
        assertEquals(1, photoCount(me, trip.id));
    }

    /** An upload fails while the server is unreachable; the Me tab opens the progress grid and retry sends it. */
    @Test
    public void watchProgressAndRetryFailedUpload() throws Exception {
        long me = user("13800000471", "Cai");
        AlbumPojo trip = album(me, "Trip", false);
        logIn(me);
        // The default album lets the camera upload go to Trip without the album screen.
        PreferenceUtil.saveDefaultAlbum(String.valueOf(me), (int) trip.id, trip.name);
        MainActivity main = start(MainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // start-up screens are not part of this test
        }
        tap(main.findViewById(R.id.ll_my));
        tap(main.findViewById(R.id.uploads_lin));
        // With no uploads yet, the Me tab's uploads entry shows only a toast.
        assertEquals(main.getString(R.string.no_upload_task), ShadowToast.getTextOfLatestToast());

        tap(main.findViewById(R.id.ll_take_pic));
        returned(main, open(main, CameraActivity.class));
        returned(main, open(main, FeatherActivity.class));
        String server = System.getProperty("liuying.server");
        // Port 1 on the local host refuses the connection, so this upload fails; finally restores
        // the server even if runUploads throws, so the retry below reaches the real backend.
        System.setProperty("liuying.server", "http://127.0.0.1:1");
        try {
            runUploads();
        } finally {
            System.setProperty("liuying.server", server);
        }
        assertEquals(0, photoCount(me, trip.id));

        tap(main.findViewById(R.id.uploads_lin));
        ActivityUploadingProgress progress = open(main, ActivityUploadingProgress.class);
        // The cell is built straight from the adapter, so it does not depend on the grid being
        // laid out.
        View cell = progress.gridView.getAdapter().getView(0, null, progress.gridView);
        View retry = cell.findViewById(R.id.iv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        tap(retry);
        // Retry queues a new service start, which only runs here.
        runUploads();
        Backend.waitFor(progress::isFinishing);
        assertEquals(progress.getString(R.string.upload_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, photoCount(me, trip.id));
    }

    static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // An all-black 8x6 RGB image; the parent folder is created first because ImageIO does not
        // create it.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** Ticks the given rows of the picker and confirms. */
    static void pick(PhotoSelectorActivity picker, int... rows) {
        // Relies on the picker's layout: its root's child 0 is the photo list and child 1 the
        // confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (int row : rows) {
            // Row serves as both position and id; with no rows given, only confirm is tapped.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        tap(root.getChildAt(1));
    }

    static View cell(ActivityEditSelectedPhotos edit, int position) {
        // Each call inflates a fresh cell (convertView null) rather than returning the one on
        // screen.
        return edit.gridView.getAdapter().getView(position, null, edit.gridView);
    }

    /** Runs the upload service for each start the app asked for (Robolectric only records them). */
    static void runUploads() {
        Intent intent;
        // The loop ends only when no recorded start is left, so any start queued while handling
        // one is run too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // handleIntent runs the service's work on the test thread, so the upload is done when
            // this returns.
            Robolectric.buildIntentService(UploadService.class, intent).create().handleIntent();
        }
    }
}

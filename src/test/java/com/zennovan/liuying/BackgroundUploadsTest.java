/*
 * Covers uploads that system broadcasts start, pause and resume: a new camera picture, network
 * changes, and the mobile-data box in settings. newPicture writes a JPEG into the media store and
 * broadcasts its URI to NewPictureListener, and the app queues the file in
 * AppContext.UPLOADING_FILES_SYNC. runUploads then runs UploadService once for each start request
 * Robolectric recorded, and photos asks the server how many photos the album holds. A test passes
 * only when queued files reach the server. network switches the active network so the receiver
 * decides whether queued uploads run.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PushSettingsWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennovan.app.AppContext;
import com.zennovan.uploadservice.NewPictureListener;
import com.zennovan.uploadservice.UploadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

/** Rows 74, 84 and 85: uploads that Android's broadcasts start, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadsTest {
    /**
     * Closing every opened screen after each test keeps stale activities from reacting to later
     * broadcasts.
     */
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * A camera app saves a picture through the media store, which announces it as a content URI.
     * Robolectric keeps only the actions of a manifest receiver's filter, so the broadcast names the
     * receiver Android resolves it to.
     */
    private static void newPicture(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        // The insert only creates the entry; writing a 40 by 30 JPEG through its URI gives it
        // content behind it.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE")
                .setDataAndType(uri, "image/jpeg").setClass(RuntimeEnvironment.getApplication(), NewPictureListener.class));
        // Running the looper lets the receiver handle the broadcast before the test looks at the
        // upload queue.
        idle();
    }

    /** Runs the upload service as Android does for each start request; returns how many there were. */
    private static int runUploads() {
        int runs = 0;
        // getNextStartedService removes each recorded request as it returns it, so a later call
        // sees only new ones; requests for other services are consumed without being counted.
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (UploadService.class.getName().equals(start.getComponent().getClassName())) {
                Robolectric.buildIntentService(UploadService.class, start).create().startCommand(0, 1);
                runs++;
            }
        }
        return runs;
    }

    /** The device switches networks (null: offline) and Android announces it; the receiver resubmits from a thread. */
    private static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network, so the device reads as offline; otherwise a
        // connected network of the given type, Wi-Fi or mobile, becomes active.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The pause gives the receiver's background work time to record service starts before
        // runUploads drains them.
        pause(200);
    }

    private static int photos(String sid, long album) {
        try {
            // The server answers with a JSON array of the album's photos, and its length is the
            // count the tests wait on.
            return new JSONArray(Backend.server().call(sid, "GET", "/album/get-photos?albumId=" + album)).length();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newCameraPicturesUploadToTheDefaultAlbum() throws Exception {
        MainActivity main = signIn(user("Ann"));
        String sid = AppContext.getUserPojo().SID;
        long trip = album(sid, "name", "Trip");
        // A second album makes choosing Trip by name a real choice among several albums.
        album(sid, "name", "Home");
        PackageManager pm = main.getPackageManager();
        ComponentName listener = new ComponentName(main, NewPictureListener.class);
        // The picture listener starts disabled, and with no default album the first picture only
        // yields the no-album toast and nothing is queued.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(listener));
        newPicture("IMG_1.jpg");
        Backend.waitFor(() -> main.getString(R.string.err_no_album_id_selected).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppContext.UPLOADING_FILES_SYNC.isEmpty());

        // Choosing Trip as the default album enables the listener, so both later pictures are
        // queued and end up in Trip.
        pickDefaultAlbum(openSettings(main), "Trip", false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(listener));
        newPicture("IMG_2.jpg");
        newPicture("IMG_3.jpg");
        Backend.waitFor(() -> AppContext.UPLOADING_FILES_SYNC.size() == 2);
        assertTrue(runUploads() > 0);
        Backend.waitFor(() -> photos(sid, trip) == 2);
    }

    @Test
    public void networkChangesPauseAndResumeQueuedUploads() throws Exception {
        MainActivity main = signIn(user("Ned"));
        String sid = AppContext.getUserPojo().SID;
        long trip = album(sid, "name", "Trip");
        pickDefaultAlbum(openSettings(main), "Trip", false);
        // While offline the app shows the disconnected toast, pictures still queue, and no upload
        // service is started.
        network(null);
        assertEquals(main.getString(R.string.network_disconnected), ShadowToast.getTextOfLatestToast());
        newPicture("IMG_4.jpg");
        newPicture("IMG_5.jpg");
        Backend.waitFor(() -> AppContext.UPLOADING_FILES_SYNC.size() == 2);
        assertEquals(0, runUploads());

        // Back on Wi-Fi the queued files are uploaded, and a repeated Wi-Fi broadcast once the
        // queue has drained starts nothing.
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(runUploads() > 0);
        Backend.waitFor(() -> photos(sid, trip) == 2);
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(0, runUploads());
    }

    @Test
    public void mobileDataSwitchDecidesWhetherUploadsRunOnMobileNetwork() throws Exception {
        MainActivity main = signIn(user("Mia"));
        String sid = AppContext.getUserPojo().SID;
        long trip = album(sid, "name", "Trip");
        ActivitySettings settings = openSettings(main);
        pickDefaultAlbum(settings, "Trip", false);
        // The mobile-data box starts unchecked; once it is checked, a switch to a mobile network
        // starts no upload for the queued picture.
        assertFalse(settings.cbMobData.isChecked());
        tap(settings.cbMobData);
        assertTrue(settings.cbMobData.isChecked());
        network(null);
        newPicture("IMG_6.jpg");
        Backend.waitFor(() -> AppContext.UPLOADING_FILES_SYNC.size() == 1);
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(0, runUploads());

        tap(settings.cbMobData);
        // A new settings screen shows the box unchecked, so the setting is kept outside the screen
        // that changed it.
        assertFalse(start(ActivitySettings.class).cbMobData.isChecked());
        // Going offline and back to mobile sends a new connectivity broadcast, and with the box
        // unchecked the queued picture now uploads.
        network(null);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(runUploads() > 0);
        Backend.waitFor(() -> photos(sid, trip) == 1);
    }
}

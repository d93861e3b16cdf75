/*
 * Exercises the Settings screen and the Me tab's rows through the shared helpers in
 * PushSettingsWork: the push switch, the default upload album, cache clearing, sharing, the about
 * links and rows that only say they are coming. Several checks reopen a screen with start to prove
 * that a choice was saved, not just displayed. JUnit calls closeScreens after each test to hand
 * cleanup to Backend.closeAll.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PushSettingsWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zennovan.app.AppContext;
import com.zennovan.widget.dialogs.YesNoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Rows 73, 75–78 and 82: the settings screen and the Me tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    @Test
    public void pushSwitchStopsStoringAndNotifyingButKeepsDots() {
        MainActivity main = signIn(user("Pia"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivitySettings settings = openSettings(main);
        assertTrue(settings.cbPush.isChecked());
        // With push switched off, messages are neither stored nor notified, yet upload_photo still
        // lights the album dot.
        tap(settings.cbPush);
        push(msg("like_photo", 5, "Bob", 8, "Trip"));
        push(msg("upload_photo", 5, "Bob", 8, "Trip"));
        pause(300);
        assertEquals(0, stored());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(dotShown(main.ivMyAlbum));
        // A freshly started Settings screen reads the saved off state.
        assertFalse(start(ActivitySettings.class).cbPush.isChecked());

        tap(settings.cbPush);
        push(msg("like_photo", 5, "Bob", 8, "Trip"));
        // Switching back on restores both storing and notifying for the next message.
        Backend.waitFor(() -> stored() == 1 && shadowOf(nm).getAllNotifications().size() == 1);
    }

    @Test
    public void defaultUploadAlbumIsSetAndCleared() throws Exception {
        MainActivity main = signIn(user("Dee"));
        // Two albums are created on the server with the user's session before Settings opens, so
        // the picker lists them.
        album(AppContext.getUserPojo().SID, "name", "Trip");
        album(AppContext.getUserPojo().SID, "name", "Home");
        ActivitySettings settings = openSettings(main);
        String none = main.getString(R.string.none);
        assertEquals(none, settings.tvDefaultAlbumName.getText().toString());
        pickDefaultAlbum(settings, "Home", false);
        assertEquals("Home", settings.tvDefaultAlbumName.getText().toString());
        pickDefaultAlbum(settings, "Trip", false);
        // A fresh Settings screen proves the second pick replaced the first in saved state.
        assertEquals("Trip", start(ActivitySettings.class).tvDefaultAlbumName.getText().toString());

        // Tapping Trip twice deselects it. With nothing selected the confirm button hides, the
        // helper backs out, and the default must be cleared both on screen and in saved state.
        ActivitySelect select = pickDefaultAlbum(settings, "Trip", true);
        assertEquals(View.GONE, select.mTvRight.getVisibility());
        assertEquals(none, settings.tvDefaultAlbumName.getText().toString());
        assertEquals(none, start(ActivitySettings.class).tvDefaultAlbumName.getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        MainActivity main = signIn(user("Cy"));
        File cached = new File(StorageUtils.getCacheDirectory(main), "cached.jpg");
        // One file sits in the image loader's cache folder and one in the upload queue folder.
        // Clearing must delete both.
        File queued = new File(StorageUtils.getOwnCacheDirectory(main, "images-to-be-uploaded"), "queued.jpg");
        for (File f : new File[] {cached, queued}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writing 3000 bytes makes the reported cache size non-zero.
                out.write(new byte[3000]);
            }
        }
        ActivitySettings settings = openSettings(main);
        // The zero-byte text is formatted with the same Formatter call, so it can be compared
        // against the screen directly.
        String zero = Formatter.formatShortFileSize(settings, 0);
        // The size is computed asynchronously, so the test waits until text appears before
        // comparing.
        Backend.waitFor(() -> settings.mTxtCacheValue.getText().length() > 0);
        assertFalse(zero.equals(settings.mTxtCacheValue.getText().toString()));
        tap(settings.findViewById(R.id.lin_cache_internal));
        YesNoDialog dialog = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.clear_cache), dialog.txtDesc.getText().toString());
        tap(dialog.btnOK);
        Backend.waitFor(() -> zero.equals(settings.mTxtCacheValue.getText().toString()));
        assertFalse(cached.exists());
        assertFalse(queued.exists());
    }

    @Test
    public void shareAppOffersTheShareText() {
        MainActivity main = signIn(user("Sam"));
        tap(main.llMy);
        tap(main.findViewById(R.id.lin_share));
        // The Me tab's share text adds an account line with the user's name and a download line.
        // Settings shares only the bare share string.
        assertEquals(main.getString(R.string.share) + main.getString(R.string.my_account, "Sam") + main.getString(R.string.app_download),
                sharedText(shadowOf(main).getNextStartedActivity()));
        ActivitySettings settings = openSettings(main);
        tap(settings.findViewById(R.id.lin_share));
        assertEquals(main.getString(R.string.share), sharedText(shadowOf(settings).getNextStartedActivity()));
    }

    /**
     * Unwraps a chooser to its inner ACTION_SEND intent and returns that intent's text. The test
     * fails if either action is different.
     */
    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void aboutUsOpensTheWebsite() {
        MainActivity main = signIn(user("Abe"));
        tap(main.llMy);
        tap(main.findViewById(R.id.lin_about));
        // The about rows on the Me tab and in Settings open two different pages with ACTION_VIEW.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.company.example", view.getDataString());
        ActivitySettings settings = openSettings(main);
        tap(settings.findViewById(R.id.lin_about));
        assertEquals("http://www.shareapp.example", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void comingSoonRowsOnlyTellSo() {
        MainActivity main = signIn(user("Cole"));
        ActivitySettings settings = openSettings(main);
        // Both rows only show coming_soon and start nothing. Toasts are reset first so each check
        // sees only the toast from its own tap.
        for (int row : new int[] {R.id.lin_general, R.id.lin_update}) {
            ShadowToast.reset();
            tap(settings.findViewById(row));
            assertEquals(main.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(settings).getNextStartedActivity());
        }
        ShadowToast.reset();
        // The message row on the home screen reacts not at all: no toast and no screen.
        tap(main.findViewById(R.id.message_lin));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

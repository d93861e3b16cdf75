/*
 * Checks how the home screen reacts, each time it starts, to the latest version reported by the
 * stub server. A latest version equal to the app's own shows nothing, even when it is flagged
 * forced. A newer optional version is offered once, and after it is accepted a later start stays
 * silent. A newer forced version keeps its dialog open after OK and finishes the screen on cancel.
 * The forced prompt still appears on a later start, even when the server reports no update.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PushSettingsWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennovan.widget.dialogs.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Row 79: the update check that every start of the home screen runs (the app sends version 4). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Test
    public void homeScreenOffersOptionalUpdateOnceAndForcedUpdateOnEveryStart() {
        // Version 4 equals the version the app sends, so even the forced flag must bring up no
        // dialog.
        Backend.server().setLatestVersion(4, true);
        MainActivity main = signIn(user("Uma"));
        // Gives the check 1500 ms to answer before counting dialogs, because nothing is expected
        // to appear that could be waited for.
        pause(1500);
        assertEquals(0, yesNoDialogs());

        Backend.server().setLatestVersion(5, false);
        main = start(MainActivity.class);
        Backend.waitFor(() -> yesNoDialogs() == 1);
        YesNoDialog offer = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_message), offer.txtDesc.getText().toString());
        tap(offer.btnOK);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Accepting the offer opens the server's base URL and closes the dialog.
        assertEquals(Backend.server().baseUrl(), view.getDataString());
        assertFalse(offer.isShowing());
        // A further start, created directly through Robolectric and handed to track. Once the
        // optional offer has been accepted, it must not show again.
        track(Robolectric.buildActivity(MainActivity.class).setup());
        pause(1500);
        assertEquals(1, yesNoDialogs());

        Backend.server().setLatestVersion(6, true);
        main = start(MainActivity.class);
        Backend.waitFor(() -> yesNoDialogs() == 2);
        YesNoDialog forced = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_message_2), forced.txtDesc.getText().toString());
        tap(forced.btnOK);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // OK opens the download page, but the forced dialog stays up. Only cancel ends it, and
        // cancel finishes the home screen.
        assertTrue(forced.isShowing());
        tap(forced.btnCancel);
        assertTrue(main.isFinishing());

        // The server now reports no newer version, yet the forced prompt appears at once on start.
        Backend.server().setLatestVersion(0, false);
        main = start(MainActivity.class);
        YesNoDialog again = (YesNoDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, yesNoDialogs());
        assertEquals(main.getString(R.string.update_message_2), again.txtDesc.getText().toString());
    }
}

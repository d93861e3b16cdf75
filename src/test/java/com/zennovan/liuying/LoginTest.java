/*
 * Checks the first-launch login screen: once the splash is gone the full sign-in form must show,
 * and a malformed account must be refused.
 */
package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void freshInstallShowsLoginFormAndRejectsBadAccount() {
        Backend.server();
        LoginActivityNew activity = Backend.start(LoginActivityNew.class);
        // The form is only inspected after the splash view is hidden, so the visibility checks
        // below do not race it.
        Backend.waitFor(() -> activity.flSplash.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.etPhone.getVisibility());
        assertEquals(View.VISIBLE, activity.etPwd.getVisibility());
        assertTrue(activity.btnLogin.isShown());
        assertTrue(activity.btnRegister.isShown());
        assertTrue(activity.googleSignin.isShown());
        assertTrue(activity.qqFastLogin.isShown());

        // "abc" is neither a phone number nor an email, so the click stops at account validation
        // and raises the email_or_phone toast.
        activity.etPhone.setText("abc");
        activity.etPwd.setText("secret1");
        activity.btnLogin.performClick();
        assertEquals(activity.getString(R.string.email_or_phone), ShadowToast.getTextOfLatestToast());
    }
}

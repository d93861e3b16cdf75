/*
 * Robolectric tests of the account flows: signing in again at launch from a saved login, form
 * login by phone or email, logging out, and signing in through the QQ, Facebook and Google
 * controls. Each test seeds users through Backend and the server, drives LoginActivityNew and the
 * screens it opens, and checks both the UI and the user held by AppContext.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nostra13.universalimageloader.utils.StorageUtils;

import com.zennovan.app.AppContext;
import com.zennovan.widget.dialogs.YesNoDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * Server handle used to change account data behind the app's back and to call the API directly
     * with a session id.
     */
    private final StubServer server = Backend.server();

    @Test
    public void savedAccountLogsInAtLaunchUntilTheServerRefusesIt() {
        long uid = user("13800000011", "Ben");
        signIn(uid);

        // A fresh launch after signIn shows the saved phone number, goes on to the home screen and
        // finishes itself.
        LoginActivityNew again = start(LoginActivityNew.class);
        assertEquals("13800000011", again.etPhone.getText().toString());
        open(again, MainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(uid, AppContext.getUserPojo().userId);

        // Changing the password on the server makes the saved login fail at the next launch: the
        // splash hides, a failure toast shows and no screen is started.
        server.call(sid(uid), "POST", "/api/password", "oldPassword", "secret1", "newPassword", "secret2");
        LoginActivityNew refused = start(LoginActivityNew.class);
        Backend.waitFor(() -> refused.flSplash.getVisibility() == View.GONE);
        assertEquals(refused.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void logInWithPhoneOrEmailAndPassword() {
        user("13800000012", "Cid");
        long mailUid = server.addUser("cid@mail.example", "secret2", "Cid Mail");
        LoginActivityNew login = start(LoginActivityNew.class);
        login.etPhone.setText("13800000012");
        login.etPwd.setText("wrong-one");
        // A wrong password is refused with the login-failed toast, which the test waits for before
        // moving on.
        tap(login.btnLogin);
        Backend.waitFor(() -> login.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A password of a single space counts as empty and is refused with the can-not-be-null
        // toast.
        login.etPwd.setText(" ");
        tap(login.btnLogin);
        assertEquals(login.getString(R.string.can_not_be_null), ShadowToast.getTextOfLatestToast());

        // The same field accepts an email address; the account that logs in is the one made with
        // that address, and its name comes along too.
        login.etPhone.setText("cid@mail.example");
        login.etPwd.setText("secret2");
        tap(login.btnLogin);
        open(login, MainActivity.class);
        assertEquals(mailUid, AppContext.getUserPojo().userId);
        assertEquals("Cid Mail", AppContext.getUserPojo().username);
    }

    @Test
    public void logOutReturnsToTheFormAndTheNextLaunchStaysThere() throws Exception {
        MainActivity main = signIn(user("13800000013", "Dan"));
        String sid = AppContext.getUserPojo().SID;
        tap(main.llMy);
        tap(main.findViewById(R.id.settings_lin));
        ActivitySettings settings = open(main, ActivitySettings.class);
        // A file queued for upload lets the test check that cancelling the logout dialog leaves
        // the file in place.
        File queued = new File(StorageUtils.getOwnCacheDirectory(main, "images-to-be-uploaded"), "queued.jpg");
        try (FileOutputStream out = new FileOutputStream(queued)) {
            out.write(new byte[3000]);
        }
        tap(settings.findViewById(R.id.lin_logout));
        tap(((YesNoDialog) ShadowDialog.getLatestDialog()).btnCancel);
        PushSettingsWork.pause(300);
        assertTrue(queued.exists());
        tap(settings.findViewById(R.id.lin_logout));
        tap(((YesNoDialog) ShadowDialog.getLatestDialog()).btnOK);
        started(settings, LoginActivityNew.class);
        // After logout the old session id is refused by the API.
        assertTrue(server.call(sid, "GET", "/api/friends?fromIndex=0&limit=10").contains("log in first"));

        // The next launch stops at an empty login form and starts no screen.
        LoginActivityNew next = start(LoginActivityNew.class);
        Backend.waitFor(() -> next.flSplash.getVisibility() == View.GONE);
        assertNull(shadowOf(next).getNextStartedActivity());
        assertEquals("", next.etPhone.getText().toString());
    }

    @Test
    public void qqSignInMakesAnAccountThatTheNextLaunchSignsInAgain() {
        LoginActivityNew login = start(LoginActivityNew.class);
        // The name prefix shows which provider made the account; the new user's id is kept for the
        // checks below.
        long uid = signInWith(login, login.qqFastLogin, "QQ user ");
        LoginActivityNew again = start(LoginActivityNew.class);
        open(again, MainActivity.class);
        assertEquals(uid, AppContext.getUserPojo().userId);
        // The server holds the account under the same provider-prefixed name.
        assertTrue(server.call(AppContext.getUserPojo().SID, "GET", "/api/user/" + uid).contains("QQ user "));
    }

    @Test
    public void facebookSignIn() {
        LoginActivityNew login = start(LoginActivityNew.class);
        signInWith(login, login.findViewById(R.id.iv_fb_login), "Facebook user ");
    }

    @Test
    public void googleSignIn() {
        LoginActivityNew login = start(LoginActivityNew.class);
        signInWith(login, login.googleSignin, "Google user ");
    }

    /**
     * Taps a sign-in control, expects the home screen, and checks that the signed-in name starts
     * with the given prefix. The name also serves as the assertion message.
     */
    private static long signInWith(LoginActivityNew login, View control, String name) {
        tap(control);
        open(login, MainActivity.class);
        assertTrue(AppContext.getUserPojo().username, AppContext.getUserPojo().username.startsWith(name));
        return AppContext.getUserPojo().userId;
    }
}

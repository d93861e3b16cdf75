/*
 * Walks the two sign-up paths from the login screen, by phone with an SMS code and by email. It
 * checks that each field is validated locally before anything is sent, and that the server's
 * answer decides the outcome. A successful sign-up starts the home screen and caches the new user
 * in AppContext. After a phone sign-up, the home screen goes on to the friend-invite screen.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennovan.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    private final StubServer server = Backend.server();

    private RegistActivity openRegister() {
        LoginActivityNew login = start(LoginActivityNew.class);
        tap(login.btnRegister);
        return open(login, RegistActivity.class);
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        RegistActivity reg = openRegister();
        // This is a ten-digit number starting with 2, and it must be refused before any code is
        // requested.
        reg.etPhoneNum.setText("2380000002");
        tap(reg.tvVerify);
        assertEquals(reg.getString(R.string.phonenumber_error), reg.etPhoneNum.getError().toString());

        reg.etPhoneNum.setText("13800000021");
        tap(reg.tvVerify);
        Backend.waitFor(() -> reg.getString(R.string.check_SMS).equals(ShadowToast.getTextOfLatestToast()));
        String sms = lastLogLine();
        assertTrue(sms, sms.startsWith("SMS to 13800000021"));
        // The SMS log line ends with the six-digit code.
        String code = sms.substring(sms.length() - 6);

        reg.etNickName.setText("Eve");
        reg.etPwd.setText("12345");
        tap(reg.btRigist);
        assertEquals(reg.getString(R.string.pwd_error), reg.etPwd.getError().toString());
        reg.etPwd.setText("secret1");
        // Picks a code that always differs from the real one, even if the real code is 000000, so
        // the server must answer with its wrong-code message.
        reg.etCode.setText(code.equals("000000") ? "000001" : "000000");
        tap(reg.btRigist);
        Backend.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        reg.etCode.setText(code);
        tap(reg.btRigist);
        // The home screen below is built from the exact intent that RegistActivity started, so
        // whatever that intent carries reaches it.
        Intent home = started(reg, MainActivity.class);
        assertEquals(reg.getString(R.string.regist_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Eve", AppContext.getUserPojo().username);
        MainActivity main = start(MainActivity.class, home);
        // When started after registration, the home screen must open the contacts screen with TYPE
        // set to invite_friend.
        assertEquals("invite_friend", started(main, AddContactsActivity.class).getStringExtra("TYPE"));
    }

    @Test
    public void registerWithEmail() {
        RegistActivity reg = openRegister();
        // In email mode the code field etCode holds the address, and no SMS code is needed.
        tap(reg.btEmail);
        reg.etCode.setText("fay@mail");
        reg.etNickName.setText("Fay");
        reg.etPwd.setText("secret1");
        tap(reg.btRigist);
        assertEquals(reg.getString(R.string.email_address_is_incorrect), reg.etCode.getError().toString());
        // The error icon makes the right compound padding larger than the plain padding. This
        // shows the error is actually drawn, not only set.
        assertTrue(reg.etCode.getCompoundPaddingRight() > reg.etCode.getPaddingRight());
        reg.etCode.setText("fay@mail.example");
        reg.etNickName.setText("");
        // With a valid address, an empty nickname fails next with name_length.
        tap(reg.btRigist);
        assertEquals(reg.getString(R.string.name_length), reg.etNickName.getError().toString());

        reg.etNickName.setText("Fay");
        tap(reg.btRigist);
        // A valid email form goes straight to the home screen and caches the address and name.
        started(reg, MainActivity.class);
        assertEquals("fay@mail.example", AppContext.getUserPojo().email);
        assertEquals("Fay", AppContext.getUserPojo().username);
    }
}

/*
 * Covers both ways of resetting a password from the login screen. A phone number gets an SMS code,
 * checked on step one, and then a new password chosen on step two. An email address gets a new
 * password mailed at once. The code or password is read from the last log line of the stub server,
 * and each test ends by trying to log in with the new password.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    @After
    public void closeScreens() {
        Backend.closeAll();
    }

    /**
     * Starts the login screen and follows its forgot-password link to step one.
     */
    private ForgetPassworStepOneActivity openStepOne() {
        LoginActivityNew login = start(LoginActivityNew.class);
        tap(login.findViewById(R.id.tv_forget_pwd));
        return open(login, ForgetPassworStepOneActivity.class);
    }

    @Test
    public void resetByPhoneInTwoSteps() {
        user("13800000031", "Gus");
        ForgetPassworStepOneActivity one = openStepOne();
        // Input that is neither an email address nor a phone number puts an email_or_phone error
        // on the field.
        one.etPhone.setText("abc");
        tap(one.tvVerify);
        assertEquals(one.getString(R.string.email_or_phone), one.etPhone.getError().toString());

        one.etPhone.setText("13800000031");
        tap(one.tvVerify);
        Backend.waitFor(() -> one.getString(R.string.check_SMS).equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code is the last six characters of the log line.
        String code = lastLogLine().substring(lastLogLine().length() - 6);
        // Chooses a six-digit code that surely differs from the real one: 000001 if the real code
        // is 000000, otherwise 000000.
        one.etCode.setText(code.equals("000000") ? "000001" : "000000");
        tap(one.findViewById(R.id.bt_next));
        Backend.waitFor(() -> one.etCode.getError() != null);
        assertEquals(one.getString(R.string.verify_wrong), one.etCode.getError().toString());

        one.etCode.setText(code);
        tap(one.findViewById(R.id.bt_next));
        ForgetPassworStepTwoActivity two = open(one, ForgetPassworStepTwoActivity.class);
        // A five-character password is refused with input_pwd_2.
        two.etNewPwd.setText("short");
        tap(two.btConfirm);
        assertEquals(two.getString(R.string.input_pwd_2), ShadowToast.getTextOfLatestToast());
        two.etNewPwd.setText("newsecret");
        // The two entries differ only in the case of one letter, and that still counts as a
        // mismatch.
        two.etConfirmPwd.setText("newsecreT");
        tap(two.btConfirm);
        assertEquals(two.getString(R.string.pwd_match_error), ShadowToast.getTextOfLatestToast());
        two.etConfirmPwd.setText("newsecret");
        tap(two.btConfirm);
        Intent back = started(two, LoginActivityNew.class);
        // The login screen is started again with CLEAR_TOP set, and the new password works there.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(two.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("13800000031", "newsecret"));
    }

    @Test
    public void resetByEmailMailsANewPassword() {
        user("hal@mail.example", "Hal");
        ForgetPassworStepOneActivity one = openStepOne();
        // An address with no account is refused with reset_email_not_found.
        one.etPhone.setText("nobody@mail.example");
        tap(one.tvVerify);
        Backend.waitFor(() -> one.getString(R.string.reset_email_not_found).equals(ShadowToast.getTextOfLatestToast()));

        one.etPhone.setText("hal@mail.example");
        tap(one.tvVerify);
        Backend.waitFor(one::isFinishing);
        assertEquals(one.getString(R.string.new_email_password), ShadowToast.getTextOfLatestToast());
        String mail = lastLogLine();
        // The last word of the mail line is the new password, which logs in, while "secret1" is
        // refused afterwards.
        assertTrue(mail, mail.startsWith("Mail to hal@mail.example: new password "));
        assertTrue(canLogIn("hal@mail.example", mail.substring(mail.lastIndexOf(' ') + 1)));
        assertTrue(!canLogIn("hal@mail.example", "secret1"));
    }
}

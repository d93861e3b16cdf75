package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private final StubServer server = Backend.server();

    private ForgetPassworStepOneActivity openStepOne() {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        AccountSteps.tap(login.findViewById(R.id.tv_forget_pwd));
        return AccountSteps.open(login, ForgetPassworStepOneActivity.class);
    }

    private static String lastLogLine() {
        List<String> log = StubServer.log();
        return log.get(log.size() - 1);
    }

    private boolean canLogIn(String account, String pwd) {
        return server.call(null, "POST", "/api/login", account.contains("@") ? "email" : "phoneNumber", account,
                "password", pwd).contains("\"status\":\"0\"");
    }

    @Test
    public void resetByPhoneInTwoSteps() {
        server.addUser("13800000031", "secret1", "Gus");
        ForgetPassworStepOneActivity one = openStepOne();
        one.etPhone.setText("abc");
        AccountSteps.tap(one.tvVerify);
        assertEquals(one.getString(R.string.email_or_phone), one.etPhone.getError().toString());

        one.etPhone.setText("13800000031");
        AccountSteps.tap(one.tvVerify);
        Backend.waitFor(() -> one.getString(R.string.check_SMS).equals(ShadowToast.getTextOfLatestToast()));
        String code = lastLogLine().substring(lastLogLine().length() - 6);
        one.etCode.setText(code.equals("000000") ? "000001" : "000000");
        AccountSteps.tap(one.findViewById(R.id.bt_next));
        Backend.waitFor(() -> one.etCode.getError() != null);
        assertEquals(one.getString(R.string.verify_wrong), one.etCode.getError().toString());

        one.etCode.setText(code);
        AccountSteps.tap(one.findViewById(R.id.bt_next));
        ForgetPassworStepTwoActivity two = AccountSteps.open(one, ForgetPassworStepTwoActivity.class);
        two.etNewPwd.setText("short");
        AccountSteps.tap(two.btConfirm);
        assertEquals(two.getString(R.string.input_pwd_2), ShadowToast.getTextOfLatestToast());
        two.etNewPwd.setText("newsecret");
        two.etConfirmPwd.setText("newsecreT");
        AccountSteps.tap(two.btConfirm);
        assertEquals(two.getString(R.string.pwd_match_error), ShadowToast.getTextOfLatestToast());
        two.etConfirmPwd.setText("newsecret");
        AccountSteps.tap(two.btConfirm);
        Intent back = AccountSteps.started(two, LoginActivityNew.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(two.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("13800000031", "newsecret"));
    }

    @Test
    public void resetByEmailMailsANewPassword() {
        server.addUser("hal@mail.example", "secret1", "Hal");
        ForgetPassworStepOneActivity one = openStepOne();
        one.etPhone.setText("nobody@mail.example");
        AccountSteps.tap(one.tvVerify);
        Backend.waitFor(() -> one.getString(R.string.reset_email_not_found).equals(ShadowToast.getTextOfLatestToast()));

        one.etPhone.setText("hal@mail.example");
        AccountSteps.tap(one.tvVerify);
        Backend.waitFor(one::isFinishing);
        assertEquals(one.getString(R.string.new_email_password), ShadowToast.getTextOfLatestToast());
        String mail = lastLogLine();
        assertTrue(mail, mail.startsWith("Mail to hal@mail.example: new password "));
        assertTrue(canLogIn("hal@mail.example", mail.substring(mail.lastIndexOf(' ') + 1)));
        assertTrue(!canLogIn("hal@mail.example", "secret1"));
    }
}

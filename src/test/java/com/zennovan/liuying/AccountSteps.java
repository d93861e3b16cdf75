package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

/** Steps shared by the start, account and profile tests: log in through the launcher, follow to the next screen. */
final class AccountSteps {
    /** Logs in through the launcher's form and opens the main screen it starts. */
    static MainActivity logIn(String account, String pwd) {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        login.etPhone.setText(account);
        login.etPwd.setText(pwd);
        tap(login.btnLogin);
        return open(login, MainActivity.class);
    }

    /** Taps a control as a user does: one tap per frame (the app's click listeners drop a second tap in the same frame). */
    static void tap(View control) {
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen starts the given activity and opens it with the Intent the screen built. */
    static <T extends Activity> T open(Activity from, Class<T> kind) {
        return Robolectric.buildActivity(kind, started(from, kind)).setup().get();
    }

    static Intent started(Activity from, Class<?> kind) {
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(kind.getName(), next.getComponent().getClassName());
        return next;
    }

    private AccountSteps() {
    }
}

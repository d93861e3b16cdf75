/* Stand-in for the Facebook Android SDK (see com.facebook.FacebookSdk): a button that logs in with the permissions set on it. */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private final List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
    }

    public void setReadPermissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
    }

    /**
     * Unlike the real button, read and publish permissions pile up in one list, and a click always
     * runs a read login.
     */
    public void setPublishPermissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
    }

    public void clearPermissions() {
        permissions.clear();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        LoginManager.getInstance().logInWithReadPermissions(getContext(), new ArrayList<>(permissions));
        return true;
    }
}

/*
 * Stand-in for the Facebook Android SDK (see com.facebook.FacebookSdk): login completes on the
 * main thread for the device's local identity, sets the current profile and reports success.
 */
package com.facebook.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The CallbackManager is ignored, unlike in the real SDK; the callback is stored directly.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Context context, Collection<String> permissions) {
        final String userId = FacebookSdk.localUserId(context);
        final AccessToken token = new AccessToken(UUID.nameUUIDFromBytes(("token/" + userId + permissions).getBytes()).toString(), userId);
        final FacebookCallback<LoginResult> cb = callback;
        // No login screen opens, and read permissions are not checked. Success is posted straight
        // to the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Profile.setCurrentProfile(new Profile(userId, "Facebook user " + userId.substring(0, Math.min(6, userId.length()))));
            if (cb != null) {
                cb.onSuccess(new LoginResult(token));
            }
        });
    }
}

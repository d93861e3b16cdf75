/*
 * Stand-in for the Facebook Android SDK, which cannot sign in or invite offline: login completes
 * for a local identity derived from the device, and nothing is sent out.
 */
package com.facebook;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != applicationContext) {
            applicationContext = app;
            Profile.current = null;
            ProfileTracker.TRACKERS.clear();
        }
    }

    /** A stable numeric user id for this device. */
    public static String localUserId(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = UUID.nameUUIDFromBytes(("Facebook/" + (device != null ? device : Build.MODEL + Build.FINGERPRINT)).getBytes());
        return String.valueOf(Math.abs(uuid.getMostSignificantBits() % 1000000000000000L));
    }
}

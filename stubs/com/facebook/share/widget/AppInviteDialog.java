/* Stand-in for the Facebook Android SDK (see com.facebook.FacebookSdk): the invite is accepted and nothing is sent out. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
    }
}

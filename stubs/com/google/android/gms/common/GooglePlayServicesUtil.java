/* Stand-in for Google Play services sign-in (see api.GoogleApiClient): tells the user of a connection error. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static boolean showErrorDialogFragment(int errorCode, Activity activity, int requestCode) {
        getErrorDialog(errorCode, activity, requestCode).show();
        return true;
    }
}

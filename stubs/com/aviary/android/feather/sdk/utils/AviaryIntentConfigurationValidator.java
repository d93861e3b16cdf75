// Stand-in for the Aviary image-editor SDK, which is not served: checks that the editor screen and its
// start-up service are declared in the manifest.
package com.aviary.android.feather.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.aviary.android.feather.sdk.CdsInitService;
import com.aviary.android.feather.sdk.FeatherActivity;

public final class AviaryIntentConfigurationValidator {
    private AviaryIntentConfigurationValidator() {
    }

    public static void validateConfiguration(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        pm.getActivityInfo(new ComponentName(context, FeatherActivity.class), 0);
        pm.getServiceInfo(new ComponentName(context, CdsInitService.class), 0);
    }
}

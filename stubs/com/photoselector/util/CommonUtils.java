// Stand-in for the photoselector library, which is not served: starts the picker with a selection cap.
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

import com.photoselector.ui.PhotoSelectorActivity;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(PhotoSelectorActivity.KEY_MAX, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Stand-in for the TypefaceHelper library, which is not served. It would apply a custom font
 * collection to a view tree; the app sets none, so views keep the system font.
 */
package com.norbsoft.typefacehelper;

import android.app.Activity;
import android.view.View;

public class TypefaceHelper {
    public static void typeface(View view) {
    }

    public static void typeface(Activity activity) {
    }
}

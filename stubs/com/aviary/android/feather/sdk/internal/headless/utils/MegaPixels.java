// Stand-in for the Aviary image-editor SDK, which is not served: output size limits.
package com.aviary.android.feather.sdk.internal.headless.utils;

public enum MegaPixels {
    Mp5
}

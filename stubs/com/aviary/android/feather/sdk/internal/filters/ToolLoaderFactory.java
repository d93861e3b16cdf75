// Stand-in for the Aviary image-editor SDK, which is not served: the editor's tool names.
package com.aviary.android.feather.sdk.internal.filters;

public final class ToolLoaderFactory {
    public enum Tools {
        ENHANCE, EFFECTS, FRAMES, CROP, FOCUS, ORIENTATION, LIGHTING, COLOR, SHARPNESS, TEXT, BLUR
    }

    private ToolLoaderFactory() {
    }
}

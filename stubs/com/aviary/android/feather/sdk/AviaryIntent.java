// Stand-in for the Aviary image-editor SDK, which is not served: the editor returns the image it was given.
package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;
import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;

public final class AviaryIntent {
    public static final String EXTRA_OUTPUT = "output";
    public static final String EXTRA_OUTPUT_FORMAT = "output-format";
    public static final String EXTRA_OUTPUT_SIZE = "output-size";
    public static final String EXTRA_TOOL_LIST = "tools-list";
    public static final String EXTRA_NO_EXIT_CONFIRMATION = "no-exit-confirmation";
    public static final String EXTRA_SAVE_WITH_NO_CHANGES = "save-with-no-changes";
    public static final String EXTRA_PREVIEW_SIZE = "preview-size";

    private AviaryIntent() {
    }

    public static Intent createCdsInitIntent(Context context) {
        return new Intent(context, CdsInitService.class);
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, FeatherActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder withToolList(ToolLoaderFactory.Tools[] tools) {
            String[] names = new String[tools.length];
            for (int i = 0; i < tools.length; i++) {
                names[i] = tools[i].name();
            }
            intent.putExtra(EXTRA_TOOL_LIST, names);
            return this;
        }

        public Builder withOutput(Uri uri) {
            intent.putExtra(EXTRA_OUTPUT, uri);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_OUTPUT_FORMAT, format.name());
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra(EXTRA_OUTPUT_SIZE, size.name());
            return this;
        }

        public Builder withNoExitConfirmation(boolean value) {
            intent.putExtra(EXTRA_NO_EXIT_CONFIRMATION, value);
            return this;
        }

        public Builder saveWithNoChanges(boolean value) {
            intent.putExtra(EXTRA_SAVE_WITH_NO_CHANGES, value);
            return this;
        }

        public Builder withPreviewSize(int size) {
            intent.putExtra(EXTRA_PREVIEW_SIZE, size);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}

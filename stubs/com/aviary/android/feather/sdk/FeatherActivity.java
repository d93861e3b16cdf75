// Stand-in for the Aviary image-editor SDK's editor screen, which is not served: it makes no edits and
// writes the image it was given to the requested output, then returns that output as RESULT_OK.
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri in = getIntent().getData();
        Uri out = getIntent().getParcelableExtra(AviaryIntent.EXTRA_OUTPUT);
        // No editor is ever shown, unlike Aviary's, so this stub cancels unless it is given input,
        // output and the save-with-no-changes flag.
        if (in == null || out == null || !getIntent().getBooleanExtra(AviaryIntent.EXTRA_SAVE_WITH_NO_CHANGES, false)) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                copy(in, out);
                setResult(RESULT_OK, new Intent().setData(out));
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private void copy(Uri from, Uri to) throws IOException {
        InputStream is = isFile(from) ? new FileInputStream(from.getPath()) : getContentResolver().openInputStream(from);
        try {
            if (isFile(to)) {
                new File(to.getPath()).getParentFile().mkdirs();
            }
            OutputStream os = isFile(to) ? new FileOutputStream(to.getPath()) : getContentResolver().openOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }
}

package com.zennovan.widget.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import com.zennovan.liuying.R;

/**
 * Progress dialogs for uploads.
 */
public class ProgressDialogUtil {

    /**
     * A horizontal 0-100 progress dialog that the user cannot cancel; the caller shows and dismisses it.
     */
    public static ProgressDialog getProgressDialogForSingleUpload(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(context.getString(R.string.uploading));
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

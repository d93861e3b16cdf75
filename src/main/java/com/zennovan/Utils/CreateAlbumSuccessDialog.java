/*
 * Builds, but does not show, a dialog that cannot be cancelled, from a layout with an upload
 * button and a wait button. Each button first calls its own callback with the clicked view and
 * then dismisses the dialog. The caller decides what each choice does and must call show on the
 * returned dialog.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * 用于显示创建相册成功的的dialog
 *
 */
public class CreateAlbumSuccessDialog {
    public static AlertDialog createAlbumSuccessDialog(Activity context, final OnClickCallBack upLoadListener, final OnClickCallBack waitListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_create_album_result, null);
        // Applies the helper's typeface to the inflated views before the dialog is built around
        // them.
        TypefaceHelper.typeface(view);

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();

        Button btUploadImage = ButterKnife.findById(view, R.id.bt_upload_image);
        Button btWait = ButterKnife.findById(view,R.id.bt_wait);

        btUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is called without a null check, so both listeners must be non-null;
                // it runs before the dialog is dismissed.
                upLoadListener.onClick(view);
                dialog.dismiss();
            }
        });

        btWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitListener.onClick(view);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public interface OnClickCallBack{
        public void onClick(View v);
    }
}

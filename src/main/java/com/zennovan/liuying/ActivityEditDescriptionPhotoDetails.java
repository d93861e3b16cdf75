/*
 * Lets the user edit a photo's description and sends the change to the server. onCreate reads a
 * PhotoPojo from the "photo" extra, fills the text field with its description cut to a configured
 * length, and shows a save button in the header. Saving calls editPhoto with the new text plus the
 * photo's id, open level and location, and a wait dialog shows until Volley answers. On success
 * the text goes back to the caller under "desc" with RESULT_OK. A failure shows a toast and keeps
 * the screen open, and back returns RESULT_CANCELED.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ActivityEditDescriptionPhotoDetails extends ActivityParent {

    private static final String TAG = ActivityEditDescriptionPhotoDetails.class.getSimpleName();
    @InjectView(R.id.ll_back)
    RelativeLayout llBack;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;
    @InjectView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @InjectView(R.id.ll_head)
    RelativeLayout llHead;
    @InjectView(R.id.edit_desc)
    EditText editDesc;
    @InjectView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @InjectView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Set in onCreate, and not null whenever the activity keeps running, because a missing extra
     * finishes it at once.
     */
    private PhotoPojo photoPojo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_description_photo_details);
        TypefaceHelper.typeface(this);
        // Must follow setContentView, otherwise the injector cannot find the layout's views.
        ButterKnife.inject(this);
        child = this;
        // The wait dialog is prepared here because onSaveClicked shows it and both response
        // listeners dismiss it.
        initWaitDialog();
        setCancelable(true);

        photoPojo = (PhotoPojo) getIntent().getSerializableExtra("photo");

        // Without a photo there is nothing to edit, so the activity closes before any view is
        // filled in.
        if (photoPojo == null) {
            finish();
            return;
        }

        String desc = photoPojo.description == null ? "" : photoPojo.description;
        int len = getResources().getInteger(R.integer.description_length);
        // The text is cut to the resource length: with a length of 5, "abcdefg" becomes "abcde".
        // Text of exactly that length is unchanged by the substring.
        desc = desc.length() >= len ? desc.substring(0, len) : desc;
        editDesc.setText(desc);
        // Places the cursor after the last character so typing continues the existing text.
        editDesc.setSelection(desc.length());

        tvHead.setText(R.string.modify_the_description);
        tvHeadConfirm.setText(R.string.save);
        tvHeadConfirm.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_head_confirm)
    public void onSaveClicked() {

        // Captured once as final so the callback returns exactly the text that was sent, even if
        // the field changes during the request.
        final String desc = editDesc.getText().toString();

        showWaitDialog();

        photoPojo.editPhoto(TAG,
                new Response.Listener<StatusMessage>() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        dismissWaitDialog();

                        // Any status other than SUCCESS counts as a failure and leaves the screen
                        // open so the user can retry.
                        if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                            // The qualified this calls the private one-argument setResult, which
                            // packs the text and finishes.
                            ActivityEditDescriptionPhotoDetails.this.setResult(desc);
                        } else {
                            UIHelper.toastMessage(ActivityEditDescriptionPhotoDetails.this, getStringRes(R.string.failure));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissWaitDialog();

                        UIHelper.toastMessage(ActivityEditDescriptionPhotoDetails.this, getStringRes(R.string.unknown_error_msg));
                    }
                },
                photoPojo.id, desc, photoPojo.openLevel, photoPojo.location, TAG);
    }

    /**
     * Wraps the description in a Bundle under "desc", attaches it to the result Intent with
     * RESULT_OK and closes the screen.
     */
    private void setResult(String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        // Cancels with no data Intent, so the caller gets no "desc" extra and should keep its old
        // description.
        setResult(RESULT_CANCELED, null);
        finish();
    }
}

/*
 * Edits either an album's name or its description, depending on a request type passed in the
 * launching intent. onCreate picks the header text and a length limit for that type, loads the
 * current text cut to the limit, and attaches the save handler. Saving trims the input and refuses
 * empty text. Otherwise it sends an album edit; on success the new text goes back to the caller as
 * the activity result and the screen closes.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ModifyNameOrDesActivity extends ActivityParent {

    public static final String TAG = "ModifyNameOrDesActivity";

    @InjectView(R.id.et_modify_name_or_des)
    EditText etContent;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;
    private int type;
    private long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name_or_des);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);

        // 1 selects name editing and 2 description editing. Any other value keeps the 60-character
        // default and the layout's header text, and saving then does nothing.
        type = getIntent().getIntExtra("REQUEST_TYPE", 0);
        // The content extra must be present, since its length is read below.
        String content = getIntent().getStringExtra("content");
        albumId = getIntent().getIntExtra("album_id", -1);
        int length = 60;
        if (type == 1) {
            tvHead.setText(R.string.modify_name);
            length = getResources().getInteger(R.integer.album_name_length);
        } else if (type == 2) {
            tvHead.setText(R.string.modify_des);

            length = getResources().getInteger(R.integer.description_length);
        }
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        tvHeadConfirm.setVisibility(View.VISIBLE);
        tvHeadConfirm.setText(R.string.save);
        // Cuts the loaded text to the limit. With a limit of 60, 75 characters become the first
        // 60, and exactly 60 pass unchanged.
        if (content.length() >= length) {
            content = content.substring(0, length);
        }
        etContent.setText(content);
        // Places the cursor after the last character.
        etContent.setSelection(content.length());
        setListeners();
    }

    private void setListeners() {
        // The save handler is attached here, because the injector binds this view without a click
        // listener.
        tvHeadConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces counts as empty and is rejected
                // in modifyContent.
                final String newContent = etContent.getText().toString().trim();
                modifyContent(newContent);
            }
        });
    }

    private void modifyContent(final String content) {
        if (type == 2) {
            if (TextUtils.isEmpty(content)) {
                UIHelper.toastMessage(this, R.string.description_not_null);
            } else {
                new AlbumPojo().editAlbum(TAG, new Response.Listener<AlbumPojo>() {
                    @Override
                    public void onResponse(AlbumPojo pojo) {
                        if (PojoParent.STATUS.SUCCESS == pojo.getRequestStatus()) {
                            UIHelper.toastMessage(ModifyNameOrDesActivity.this, getString(R.string.modify_success));
                            Intent intent = new Intent();
                            intent.putExtra("new_des", content);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            UIHelper.toastMessage(ModifyNameOrDesActivity.this, pojo.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIHelper.handleVolleyError(ModifyNameOrDesActivity.this, volleyError);
                    }
                }, albumId, null, content, null, -1l, null, null);
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(content)) {
                UIHelper.toastMessage(this, R.string.album_name_not_null);
            } else {
                new AlbumPojo().editAlbum(TAG, new Response.Listener<AlbumPojo>() {
                    @Override
                    public void onResponse(AlbumPojo pojo) {
                        if (PojoParent.STATUS.SUCCESS == pojo.getRequestStatus()) {
                            UIHelper.toastMessage(ModifyNameOrDesActivity.this, R.string.modify_success);
                            Intent intent = new Intent();
                            // The caller reads the saved name under new_name; the description
                            // branch uses new_des instead.
                            intent.putExtra("new_name", content);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            UIHelper.toastMessage(ModifyNameOrDesActivity.this, pojo.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIHelper.handleVolleyError(ModifyNameOrDesActivity.this, volleyError);
                    }
                }, albumId, content, null, null, -1l, null, null);
            }
        }

    }

    @OnClick(R.id.iv_head_left)
    public void back() {
        // Closing here sets no result, so the caller receives RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}

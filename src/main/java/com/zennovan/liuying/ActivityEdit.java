/*
 * A one-field text editor that runs in one of two modes, chosen by the "type" extra. In
 * friend-remark mode it saves the text to the server with MakeRemarkOnFriend and returns it only
 * after a success status. Otherwise it returns any non-empty text at once. The result goes back
 * under "string" with RESULT_OK, and the back area returns RESULT_CANCELED. The help, title and
 * data extras fill the label, the header and the prefilled text.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ActivityEdit extends ActivityParent {
    /**
     * The "type" value that switches the screen into friend-remark mode.
     */
    public static final String TYPE_FROM_ACTIVITY_CARD_FRIEND = "TYPE_FROM_ACTIVITY_CARD_FRIEND";
    /**
     * The friend whose remark is edited. It comes from the "userId" extra, defaults to 0 and is
     * only read in remark mode.
     */
    private long userId;
    private String originRemark;        //修改前的备注
    private String type;
    @InjectView(R.id.textView) TextView textViewl;
    @InjectView(R.id.editText) EditText editText;
    @InjectView(R.id.ll_back) RelativeLayout llBack;
    @InjectView(R.id.tv_head) TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm) TextView tvHeadConfirm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        setCancelable(true);
        // The launching intent must carry extras, because b is used without a null check.
        Bundle b = getIntent().getExtras();
        String help = b.getString("help");
        String title = b.getString("title");
        String data  = b.getString("data");
        data = data == null ? "" : data;
        // An absent type becomes "", which selects the name-editing mode.
        type = b.getString("type", "");

        int length;
        if (TYPE_FROM_ACTIVITY_CARD_FRIEND.equals(type)) {
            userId = b.getLong("userId", 0);
            originRemark = data;
            length = getResources().getInteger(R.integer.remark_length);
        } else {
            length = getResources().getInteger(R.integer.user_name_length);
        }
        // The prefill is cut to the mode's resource limit. For example, a limit of 10 and 12
        // characters of data leave the first 10.
        if (data.length() >= length) {
            data = data.substring(0, length);
        }
        editText.setText(data);
        editText.setSelection(data == null ? 0 : data.length());
        textViewl.setText(help);
        tvHeadMiddle.setText(title);
        tvHeadConfirm.setVisibility(View.VISIBLE);
        tvHeadConfirm.setText(getStringRes(R.string.save));
    }
    @OnClick(R.id.tv_head_confirm)
    public void onSave() {
        // Remark mode defers to the server round trip. Name mode rejects empty text with a toast
        // and keeps the screen open.
        if (TYPE_FROM_ACTIVITY_CARD_FRIEND.equals(type)) {
            editFriendRemark();
        } else {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                UIHelper.toastMessage(ActivityEdit.this, R.string.name_not_null);
            } else {
                setData(editText.getText().toString());
            }
        }
    }

    /**
     * Returns the text under "string" with RESULT_OK and closes the screen.
     */
    private void setData(String remark) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("string", remark);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void editFriendRemark() {
        final String remark = editText.getText().toString();
        // An empty or unchanged remark closes the screen without setting a result, and no request
        // is sent.
        if (TextUtils.isEmpty(remark) || remark.equals(originRemark)) {
            finish();
        } else {
            // This check uses the literal 30, not the remark_length resource that limits the
            // prefill.
            if (remark.length() > 30) { //输入字符大于30
                UIHelper.toastMessage(ActivityEdit.this, R.string.remark_max_length);
            } else {
                // The wait dialog stays up until one of the two callbacks dismisses it.
                showWaitDialog();
                new UserPojo().MakeRemarkOnFriend(TAG, new Response.Listener<StatusMessage>() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        dismissWaitDialog();
                        // Only a SUCCESS status returns the new remark. Any other status shows an
                        // error toast and leaves the screen open for another try.
                        if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                            UIHelper.toastMessage(ActivityEdit.this, getStringRes(R.string.modify_success));
                            setData(remark);
                        } else {
                            UIHelper.toastMessage(ActivityEdit.this, getStringRes(R.string.unknown_error_msg));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissWaitDialog();
                        UIHelper.toastMessage(ActivityEdit.this, getStringRes(R.string.unknown_error_msg));
                        volleyError.printStackTrace();
                    }
                }, userId, remark);
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        // An empty intent is returned with RESULT_CANCELED, so the caller gets no "string" extra.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }
}

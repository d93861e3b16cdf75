/*
 * Lets the user set a new password. Both fields must be non-empty, at least six characters long
 * and equal; then the change is sent along with the old password taken from the "pass" extra.
 * After sending, the screen returns RESULT_OK with the new password under "string". The back row
 * returns RESULT_CANCELED instead.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ActivityChangePassword extends ActivityParent {

    @InjectView(R.id.textView)
    TextView textViewl;
    @InjectView(R.id.edit_pass1)
    TextView editPass1;
    @InjectView(R.id.edit_pass2)
    TextView editPass2;
    @InjectView(R.id.ll_back)
    RelativeLayout llBack;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;
    /**
     * Stays empty when the caller passes no extras or no "pass" key. This value is sent as the old
     * password.
     */
    private String oldPass = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        Bundle b = this.getIntent().getExtras();
        if (b != null)
            oldPass = b.getString("pass", "");
        tvHeadMiddle.setText(getStringRes(R.string.settings_edit_password2_title));
        tvHeadConfirm.setVisibility(View.VISIBLE);
        tvHeadConfirm.setText(getStringRes(R.string.save));
    }

    @OnClick(R.id.tv_head_confirm)
    public void onSave() {
        String pass1 = editPass1.getText().toString();
        String pass2 = editPass2.getText().toString();
        // Every check runs rather than stopping at the first failure, so both fields can show
        // errors. A later check overwrites an earlier error on the same field: "abc" against "abd"
        // shows the mismatch text on the second field, not the length text.
        Boolean error = false;
        if (pass1.isEmpty()) {
            editPass1.setError(getStringRes(R.string.settings_edit_password2_field_cannot_empty));
            error = true;
        }
        if (pass2.isEmpty()) {
            editPass2.setError(getStringRes(R.string.settings_edit_password2_field_cannot_empty));
            error = true;
        }
        if (pass1.length() < 6) {
            editPass1.setError(getStringRes(R.string.settings_edit_password2_field_cannot_less_6_chars));
            error = true;
        }
        if (pass2.length() < 6) {
            editPass2.setError(getStringRes(R.string.settings_edit_password2_field_cannot_less_6_chars));
            error = true;
        }
        if (!pass1.equals(pass2)) {
            editPass2.setError(getStringRes(R.string.settings_edit_password2_field_not_same));
            error = true;
        }
        if (!error) {
            // The request is asynchronous. The toast, result and finish below run as soon as it is
            // queued, and these callbacks report the server's outcome afterwards.
            new UserPojo().changePassword(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage status) {
                    if (PojoParent.STATUS.SUCCESS == status.getStatus()) {
                        UIHelper.toastMessage(ActivityChangePassword.this, getString(R.string.modify_success));
                        ActivityChangePassword.this.finish();
                    } else {
                        UIHelper.toastMessage(ActivityChangePassword.this, status.getMessage());

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.handleVolleyError(ActivityChangePassword.this, volleyError);
                }
            }, oldPass, pass1);


            Toast toast = new Toast(ActivityChangePassword.this);
            toast = Toast.makeText(this, getStringRes(R.string.settings_edit_password2_success), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
            Intent returnIntent = new Intent();
            // The caller reads the new password under the "string" key.
            returnIntent.putExtra("string", pass1);
            setResult(RESULT_OK, returnIntent);
            finish();

        }
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {

        // Returns an empty intent with RESULT_CANCELED, so the caller gets no password data.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

}

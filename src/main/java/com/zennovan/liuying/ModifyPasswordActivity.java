/*
 * Lets a signed-in user change their password. onCreate inflates the layout, applies the typeface
 * helper, binds the views and sets the header title. When confirm is tapped, it trims the three
 * inputs and has checkPwd check the lengths of the original and new passwords. It then checks that
 * the confirmation matches the new password, and only after that sends both passwords through
 * UserPojo.changePassword. A SUCCESS status shows a toast and closes the screen. Any other status
 * toasts the server's message, and request errors go to UIHelper.
 */
package com.zennovan.liuying;

import android.os.Bundle;
import android.widget.EditText;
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

public class ModifyPasswordActivity extends ActivityParent {

    /**
     * Passed as the request tag to changePassword.
     */
    public static String TAG = ModifyPasswordActivity.class.getSimpleName();
    @InjectView(R.id.ed_original_pwd)
    EditText etOriginalPwd;
    @InjectView(R.id.ed_new_pwd)
    EditText etNewPwd;
    @InjectView(R.id.ed_confirm_pwd)
    EditText etConfirmPwd;
    @InjectView(R.id.tv_head)
    TextView tvHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        TypefaceHelper.typeface(this);
        // Must come after setContentView, since the injector finds the views in the inflated
        // layout; until then tvHead and the inputs are null.
        ButterKnife.inject(this);
        tvHead.setText(R.string.modify_password);
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    /**
     * Both passwords must be 6 to 32 characters, inclusive. The original is checked first, so only
     * one error toast appears. For example, a 5-character original flags etOriginalPwd even when
     * the new one is valid, while a valid original with a 33-character new password flags
     * etNewPwd; both cases return false. Equality of the two is not checked here.
     */
    public boolean checkPwd(String pwd, String newPwd) {
        boolean isOK = false;
        if (pwd.length() < 6 || pwd.length() > 32) {
            UIHelper.verifyErrorToast(etOriginalPwd, R.string.input_pwd_2);
        } else {
            if (newPwd.length() < 6 || newPwd.length() > 32) {
                UIHelper.verifyErrorToast(etNewPwd, R.string.input_pwd_2);
            } else {
                isOK = true;
            }
        }
        return isOK;
    }

    @OnClick(R.id.bt_confirm)
    public void confirm() {
        // Trimming means leading and trailing spaces neither count toward the length limits nor
        // get sent to the server.
        String originalPwd = etOriginalPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        if (!checkPwd(originalPwd, newPwd)) return;

        // Read only after the length checks pass. Because equals is exact and case-sensitive, a
        // matching confirmation is also 6 to 32 characters long.
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (!newPwd.equals(confirmPwd)) {
            UIHelper.verifyErrorToast(etConfirmPwd, R.string.pwd_match_error);
            return;
        }

        // The trimmed original and new passwords go as the last two arguments, and the outcome
        // arrives through one of the two listeners.
        new UserPojo().changePassword(TAG,
                new Response.Listener<StatusMessage>() {
                    @Override
                    public void onResponse(StatusMessage status) {
                        // Only SUCCESS closes the screen. Otherwise the inputs stay as typed so
                        // the user can correct them and retry.
                        if (PojoParent.STATUS.SUCCESS == status.getStatus()) {
                            UIHelper.toastMessage(ModifyPasswordActivity.this, getString(R.string.modify_success));
                            finish();
                        } else {
                            UIHelper.toastMessage(ModifyPasswordActivity.this, status.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIHelper.handleVolleyError(ModifyPasswordActivity.this, volleyError);
                    }
                }, originalPwd, newPwd);
    }
}

/*
 * Lets the user change either the account's phone number or its email on one screen, chosen by the
 * "type" extra. onCreate sets TYPE to 1 for "Email" and 0 otherwise, and adjusts the views to
 * match. The header confirm then dispatches on TYPE to changeEmail or changePhone. Phone changes
 * send a password and the SMS code the user typed. Both flows show the wait dialog during their
 * request, and on success write the new value into the shared user from AppContext.
 */
package com.zennovan.liuying;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ActivityRebindPhone extends ActivityParent {
    @InjectView(R.id.tv_head_confirm)
    TextView tvConfirm;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.ed_phone)
    EditText edPhoneNum;
    @InjectView(R.id.ed_code)
    EditText edCode;
    @InjectView(R.id.ed_pwd)
    EditText edPwd;
    @InjectView(R.id.tv_verify)
    TextView tvVerify;
    @InjectView(R.id.view_bottom)
    View viewBottom;
    /**
     * 0 means phone mode and 1 means email mode; only onCreate sets it.
     */
    private int TYPE = 0;
    private static final String TAG = "ActivityChangePhone";
    /**
     * Holds the code returned by registerStep1; changePhone sends what the user typed in edCode.
     */
    protected String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        // 在setContentView()之后调用
        TypefaceHelper.typeface(this);

        ButterKnife.inject(this);

        // initWaitDialog runs here, before either change flow can call showWaitDialog.
        child = this;

        initWaitDialog();
        setCancelable(true);
        String type = getIntent().getStringExtra("type");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(R.string.sure);
        // Email mode reuses edPhoneNum for the address, hides the code button and its divider, and
        // switches the keyboard to email input; the code and password fields stay visible.
        if ("Email".equals(type)) {
            TYPE = 1;
            tvHead.setText(R.string.modify_email);
            tvVerify.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            edPhoneNum.setHint(R.string.input_email);
            edPhoneNum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            edPhoneNum.setHint(R.string.input_phone_number_only);
            TYPE = 0;
            tvHead.setText(R.string.modify_mobile_phone_number);
        }
    }

    @OnClick(R.id.tv_head_confirm)
    public void changePhoneOrEmail() {
        if (TYPE == 0) {
            changePhone();
        } else {
            changeEmail();
        }
    }

    public void changeEmail() {
        final String newEmail = edPhoneNum.getEditableText().toString();
        if (!MiscUtils.isEmail(newEmail)) {
            UIHelper.verifyErrorToast(edPhoneNum, R.string.email_address_is_incorrect);
        } else {
            showWaitDialog();
            new UserPojo().resetEmail(TAG, new Response.Listener<UserPojo>() {
                @Override
                public void onResponse(UserPojo user) {
                    dismissWaitDialog();
                    // Only SUCCESS updates the cached email and sets MODIFY_EMAIL_RESULT for the
                    // caller. CONFLICT and PARAMETER_ERROR show a toast, and any other status
                    // shows nothing. The screen stays open in every case.
                    if (user.getRequestStatus() == PojoParent.STATUS.SUCCESS) {
                        AppContext.getUserPojo().email = newEmail;
                        setResult(ActivityPersonalInfo.MODIFY_EMAIL_RESULT);
                        UIHelper.toastMessage(ActivityRebindPhone.this, R.string.modify_success);
                    } else if (user.getRequestStatus() == PojoParent.STATUS.CONFLICT) {
                        UIHelper.toastMessage(ActivityRebindPhone.this, R.string.email_exist);
                    } else if (user.getRequestStatus() == PojoParent.STATUS.PARAMETER_ERROR) {
                        UIHelper.toastMessage(ActivityRebindPhone.this, R.string.reset_email_invalid);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                    UIHelper.handleVolleyError(ActivityRebindPhone.this, volleyError);
                }
            }, newEmail);
        }

    }

    public void changePhone() {
        String verificationCode = edCode.getEditableText().toString().trim();
        final String newPhoneNumber = edPhoneNum.getEditableText().toString();
        final String password = edPwd.getEditableText().toString();
        // The password must be 6 to 32 characters. A 5-character password, for example, shows the
        // error both as a toast and on the field, and sends nothing. The phone number and code are
        // not checked here.
        if (password.length() < 6 || password.length() > 32) {
            UIHelper.toastMessage(this, getString(R.string.pwd_error));
            UIHelper.verifyErrorToast(edPwd, R.string.pwd_error);
            return;
        }
        showWaitDialog();
        new UserPojo().rebindPhoneNumber(TAG, new Response.Listener<UserPojo>() {
            @Override
            public void onResponse(UserPojo user) {
                dismissWaitDialog();
                // On SUCCESS the cached password and phone number are replaced and the screen
                // finishes; the server message is toasted in either case.
                if (user.statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    AppContext.getUserPojo().password = password;
                    AppContext.getUserPojo().phoneNumber = newPhoneNumber;
                    finish();
                }
                UIHelper.toastMessage(ActivityRebindPhone.this, user.statusMessage.getMessage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityRebindPhone.this, volleyError);
            }
        }, verificationCode, newPhoneNumber, password);
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_verify)
    public void getCode() {
        String phone = edPhoneNum.getText().toString().trim();
        // Only an 11-character trimmed number requests a code, and this request runs without the
        // wait dialog.
        if (phone.length() != 11)
            UIHelper.verifyErrorToast(edPhoneNum, R.string.phonenumber_error);
        else if ("".equals(phone))
            UIHelper.verifyErrorToast(edPhoneNum, R.string.can_not_be_null);
        else {
            new UserPojo().registerStep1(TAG, new Response.Listener<UserPojo>() {
                @Override
                public void onResponse(UserPojo userPojo) {
                    // The code is stored before the status check, so a failed response still
                    // overwrites it.
                    verifyCode = userPojo.verifyCode;
                    if (userPojo.getRequestStatus() == PojoParent.STATUS.SUCCESS) {
                        UIHelper.toastMessage(ActivityRebindPhone.this, getString(R.string.check_SMS));
                    } else
                        UIHelper.toastMessage(ActivityRebindPhone.this, R.string.get_code_error);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.handleVolleyError(ActivityRebindPhone.this, volleyError);
                }
            }, phone);
        }
    }


}

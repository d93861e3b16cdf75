/*
 * Second step of a password reset. onCreate takes the phone number and verification code that the
 * previous step put in the launching Intent. confirm checks the two password fields and sends the
 * phone number, code and new password through UserPojo.resetPasswordStep2. On a success status it
 * reopens LoginActivityNew above the cleared stack. A failure status shows the server's message,
 * and network errors go to UIHelper.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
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

public class ForgetPassworStepTwoActivity extends ActivityParent {
    public static String TAG = ForgetPassworStepTwoActivity.class.getSimpleName();
    @InjectView(R.id.bt_confirm)
    Button btConfirm;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.ed_new_pwd)
    EditText etNewPwd;
    @InjectView(R.id.ed_confirm_pwd)
    EditText etConfirmPwd;
    private String verificationCode = "";
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_2);
        TypefaceHelper.typeface(this);
        // Injection must follow setContentView, because the injector searches the content view and
        // throws for any id it cannot find.
        ButterKnife.inject(this);
        tvHead.setText(R.string.reset_password);
        // The code arrives as the String extra that step one puts.
        verificationCode = getIntent().getStringExtra("verificationCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
    }

    @OnClick(R.id.bt_confirm)
    public void confirm() {
        // With an empty code the user is told to verify again and the screen closes, which returns
        // them to the step that produced the code.
        if ("".equals(verificationCode)) {
            UIHelper.toastMessage(this, getString(R.string.verify_again));
            finish();
        } else {
            String newPwd = etNewPwd.getText().toString().trim();
            String confirmPwd = etConfirmPwd.getText().toString().trim();
            // Length is measured after trimming and is inclusive on both ends, so "  abc123  "
            // counts as 6 characters and passes, while 33 characters is rejected with input_pwd_2.
            if (newPwd.length() >= 6 && newPwd.length() <= 32) {
                // newPwd already has at least 6 characters here, so this branch only catches an
                // empty confirmation field, which gets can_not_be_null instead of the mismatch
                // message.
                if (!"".equals(newPwd) && !"".equals(confirmPwd)) {
                    if (!newPwd.equals(confirmPwd)) {
                        UIHelper.toastMessage(this, getString(R.string.pwd_match_error));
                    } else {
                        UserPojo userPojo = new UserPojo();
                        // Arguments after the listeners go in the order phone number, code, new
                        // password. Volley calls both listeners on the main thread, so they can
                        // show toasts and start activities directly.
                        userPojo.resetPasswordStep2(TAG, new Response.Listener<StatusMessage>() {
                            @Override
                            public void onResponse(StatusMessage status) {

                                if (PojoParent.STATUS.SUCCESS == status.getStatus()) {
                                    UIHelper.toastMessage(ForgetPassworStepTwoActivity.this, getString(R.string.modify_success));
                                    Intent intent = new Intent(ForgetPassworStepTwoActivity.this,
                                            LoginActivityNew.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an
                                    // existing LoginActivityNew in the task, so the reset screens
                                    // are not left behind it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Any status other than SUCCESS keeps the screen open and
                                    // shows the message the server returned.
                                    UIHelper.toastMessage(ForgetPassworStepTwoActivity.this, status.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                UIHelper.handleVolleyError(ForgetPassworStepTwoActivity.this, volleyError);
                            }
                        }, phoneNumber, verificationCode, newPwd);

                    }
                } else {
                    UIHelper.toastMessage(this, getString(R.string.can_not_be_null));
                }

            } else {
                UIHelper.toastMessage(this, R.string.input_pwd_2);
            }
        }

    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }


}

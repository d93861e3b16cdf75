/*
 * Runs the sign-up screen, which has two modes, by phone with an SMS code or by email, chosen by
 * two tab buttons through REGIST_TYPE. In phone mode the verify link asks the server to send a
 * code and starts a 60-second countdown on a main-thread Handler; time, isVerify and timeRunnable
 * hold its state, and resetVerifyInfo ends it. The register button checks the fields locally and
 * then sends one Volley request. On success, loginWithAccount logs in with the same credentials,
 * saves them, and opens MainActivity. Each request carries TAG so that queued requests can be
 * cancelled by tag.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class RegistActivity extends ActivityParent {

    /**
     * These two values are only compared with REGIST_TYPE for equality, so their size has no
     * meaning beyond being different.
     */
    private static final int REGIST_WITH_EMAIL = 8925;
    private static final int REGIST_WITH_PHONE = 646;

    @InjectView(R.id.ed_phone)
    EditText etPhoneNum;
    @InjectView(R.id.ed_code)
    EditText etCode;
    @InjectView(R.id.ed_nickname)
    EditText etNickName;
    @InjectView(R.id.ed_pwd)
    EditText etPwd;
    @InjectView(R.id.bt_regist)
    Button btRigist;
    @InjectView(R.id.tv_verify)
    TextView tvVerify;
    @InjectView(R.id.btn_reg_phone_)
    TextView btPhone;

    @InjectView(R.id.tv_mainland_notice)
    TextView tvMainlandNotice;

    @InjectView(R.id.btn_register_email_)
    TextView btEmail;

    @InjectView(R.id.ll_mob_number)
    LinearLayout llMobNumber;

    public static String TAG = RegistActivity.class.getSimpleName();

    /**
     * Holds the most recently posted countdown tick so removeCallbacks can cancel it; it is null
     * until time() first runs.
     */
    private Runnable timeRunnable;
    /**
     * Starts in phone mode; only the two tab click handlers change it.
     */
    private int REGIST_TYPE = REGIST_WITH_PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        TypefaceHelper.typeface(this);
        // Must follow setContentView, since injection looks the views up in the inflated layout
        // and fails on any missing one.
        ButterKnife.inject(this);
        REGIST_TYPE = REGIST_WITH_PHONE;
        child = this;
        initWaitDialog();
        time = 60;
    }

    /**
     * Created while the activity is constructed on the main thread, so posted ticks run there and
     * may update tvVerify.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left in the SMS countdown; 60 whenever no countdown is running.
     */
    private int time = 60;
    /**
     * True while a countdown is running, which blocks further code requests.
     */
    private boolean isVerify = false;

    //返回到账号登录页面
    @OnClick(R.id.tv_login)
    public void goToLogin() {
        finish();
    }

    //提交注册信息
    @OnClick(R.id.bt_regist)
    public void regist() {
        // Any value other than the email constant falls through to phone registration.
        if (REGIST_TYPE == REGIST_WITH_EMAIL) {
            registWithEmail();
        } else
            registWithPhone();
    }

    /**
     * 通过邮箱注册
     */
    private void registWithEmail() {
        // In email mode the code field holds the email address, because onRegisterByEmailClicked
        // changes its hint and icon for that use.
        final String email = etCode.getEditableText().toString();
        final String nickname = etNickName.getEditableText().toString();
        final String pwd = etPwd.getEditableText().toString();
        // The first failing check marks its field and stops there; the request goes out only when
        // the email is valid, the nickname has 1 to 30 characters and the password 6 to 32
        // characters. For example, a 5-character password is rejected.
        if (!MiscUtils.isEmail(email)) {
            UIHelper.verifyErrorToast(etCode, R.string.email_address_is_incorrect);
        } else if (nickname.length() == 0 || nickname.length() > 30) {
            UIHelper.verifyErrorToast(etNickName, R.string.name_length);
        } else if (pwd.length() < 6 || pwd.length() > 32) {
            UIHelper.verifyErrorToast(etPwd, R.string.pwd_error);
        } else {
            showWaitDialog();
            AppContext.cancelAllRequest();
            new UserPojo().registerbyEmail(TAG, new com.android.volley.Response.Listener<UserPojo>() {
                @Override
                public void onResponse(UserPojo user) {
                    dismissWaitDialog();
                    if (user.statusOfRequest == PojoParent.STATUS.SUCCESS) {
                        // Registration alone does not sign the user in, so a successful result
                        // triggers a login with the email and password just entered.
                        loginWithAccount(email, pwd);
                    } else {
                        UIHelper.toastMessage(RegistActivity.this, user.getMessage());
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                    UIHelper.handleVolleyError(RegistActivity.this, volleyError);
                }
            }, email, pwd, nickname);

        }
    }

    /**
     * 通过手机号注册
     */
    private void registWithPhone() {
        // Only the phone is trimmed, so spaces in the nickname or password count toward their
        // length limits.
        final String phone = etPhoneNum.getText().toString()
                .trim();
        final String nickname = etNickName.getText().toString();
        final String pwd = etPwd.getText().toString();
        final String code = etCode.getText().toString();

        // A bad phone number also cancels any running countdown and restores the verify label.
        if (!MiscUtils.isMobileNO(phone)) {
            resetVerifyInfo();
            UIHelper.verifyErrorToast(etPhoneNum, R.string.phonenumber_error);
        } else if (nickname.length() == 0 || nickname.length() > 30) {
            UIHelper.verifyErrorToast(etNickName, R.string.name_length);
        } else if (pwd.length() < 6 || pwd.length() > 32) {
            UIHelper.verifyErrorToast(etPwd, R.string.pwd_error);
        } else {
            showWaitDialog();
            AppContext.cancelAllRequest();
            // The SMS code is not checked here; it is sent as the last argument together with the
            // phone, password and nickname.
            new UserPojo().registerStep2(TAG, new Response.Listener<UserPojo>() {
                @Override
                public void onResponse(UserPojo user) {
                    dismissWaitDialog();
                    if (user.statusOfRequest == PojoParent.STATUS.SUCCESS) {
                        // Logs in with the trimmed phone, which is the same value the server
                        // received.
                        loginWithAccount(phone, pwd);
                    } else {
                        UIHelper.toastMessage(RegistActivity.this, user.getMessage());
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissWaitDialog();
                    UIHelper.handleVolleyError(RegistActivity.this, error);
                }
            }, phone, pwd, nickname, code);
        }
    }

    /**
     * 倒计时函数
     */
    public void time() {
        // Each call schedules one tick a second later, and the tick calls time() again, so the
        // chain continues until the count reaches zero or is cancelled.
        isVerify = true;
        mHandler.postDelayed(timeRunnable = new Runnable() {
            public void run() {
                // Trace: starting from 60, the first tick shows 59, and after 60 ticks the count
                // hits 0, so resetVerifyInfo restores 60 and the label.
                time--;
                tvVerify.setText(String.valueOf(time));
                if (time <= 0) { //计时结束
                    resetVerifyInfo();
                } else { //计时尚未结束
                    time();
                }
            }
        }, 1000);
    }

    /**
     * 倒计时结束后初始化验证按钮
     */
    public void resetVerifyInfo() {
        try {
            // Drops the pending tick so the chain stops, then resets the counter and label so the
            // next click starts a fresh 60 seconds.
            mHandler.removeCallbacks(timeRunnable); //清除Callbacks
        } catch (Exception e) {
        }
        time = 60;
        isVerify = false;
        tvVerify.setText(R.string.validation);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_verify)
    public void verify() {
        // While a countdown runs, clicks do nothing, so a new code can be requested at most about
        // once a minute.
        if (!isVerify) { //！点击验证码1分钟后才可以再次点击
            // The countdown starts before the phone is checked; the invalid branch below calls
            // resetVerifyInfo to undo it.
            time();
            String phone = etPhoneNum.getText().toString()
                    .trim();
            if (!MiscUtils.isMobileNO(phone)) {
                resetVerifyInfo();
                UIHelper.verifyErrorToast(etPhoneNum, R.string.phonenumber_error);
            } else {
                // Cancels any of this screen's queued requests tagged TAG before asking for a new
                // code.
                AppContext.requestQueue.cancelAll(TAG);
                new UserPojo().registerStep1(TAG, new Response.Listener<UserPojo>() {
                    @Override
                    public void onResponse(UserPojo user) {
                        // On failure, and in the error listener, the countdown is reset so the
                        // user can retry at once; on success it keeps running.
                        if (user.getRequestStatus() != PojoParent.STATUS.SUCCESS) {
                            UIHelper.toastMessage(RegistActivity.this, R.string.get_code_error);
                            resetVerifyInfo();
                        } else {
                            UIHelper.toastMessage(RegistActivity.this, getString(R.string.check_SMS));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        resetVerifyInfo();

                        UIHelper.handleVolleyError(RegistActivity.this, error);
                    }
                }, phone);
            }
        }
    }

    @OnClick(R.id.btn_register_email_)
    public void onRegisterByEmailClicked() {

        //邮箱注册隐藏手机号输入框
        llMobNumber.setVisibility(View.GONE);
        tvMainlandNotice.setVisibility(View.GONE);

        // The mode is set first, then the tabs are restyled, then every field is cleared, so text
        // typed in phone mode, such as an SMS code, is not submitted as an email.
        REGIST_TYPE = REGIST_WITH_EMAIL;
        toggleBackground(false);
        clearData();
        // Disabling the phone field and the verify link means no code request or countdown can
        // start while email mode is active.
        etPhoneNum.setEnabled(false);
        tvVerify.setClickable(false);
        etCode.setHint(R.string.input_email);
        etCode.setNextFocusDownId(R.id.ed_nickname);
        etCode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail, 0, 0, 0);
    }

    @OnClick(R.id.btn_reg_phone_)
    public void onRegisterByPhoneClicked() {

        //手机注册显示手机号输入框
        llMobNumber.setVisibility(View.VISIBLE);
        tvMainlandNotice.setVisibility(View.VISIBLE);

        // Mirrors the email handler: it restores the phone field, the verify link and the code
        // hint and icon, and clears all input.
        REGIST_TYPE = REGIST_WITH_PHONE;
        toggleBackground(true);
        clearData();
        etPhoneNum.setEnabled(true);
        tvVerify.setClickable(true);
        etCode.setHint(R.string.input_code);
        etCode.setNextFocusDownId(R.id.ed_nickname);
        etCode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.enter_code_icon, 0, 0, 0);
    }

    /**
     * 切换样式
     *
     * @param toggle true: 设置为手机注册  false:设置为邮箱注册
     */
    public void toggleBackground(boolean toggle) {
        // True highlights the phone tab and dims the email tab; false does the reverse.
        if (toggle) {
            //phone slelected
            btEmail.setBackgroundResource(R.drawable.register_normal);
            btEmail.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_email), null, null, null);
            btPhone.setBackgroundResource(R.drawable.register_hover);
            btPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_phone_hover), null, null, null);
        } else {
            btEmail.setBackgroundResource(R.drawable.register_hover);
            btEmail.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_emai_hoverl), null, null, null);
            btPhone.setBackgroundResource(R.drawable.register_normal);
            btPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.register_phone), null, null, null);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Clears all four inputs whichever mode is active.
        etCode.getEditableText().clear();
        etNickName.getEditableText().clear();
        etPhoneNum.getEditableText().clear();
        etPwd.getEditableText().clear();
    }

    /**
     * cancel the error Toast
     */
    public void cancelToast() {

        // Removes the error markers from all four inputs.
        etPhoneNum.setError(null);
        etPwd.setError(null);
        etNickName.setError(null);
        etCode.setError(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event clears the field errors before normal dispatch, so a validation error
        // shows only until the next key press.
        cancelToast();
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending countdown tick so it does not update tvVerify after the activity is
        // destroyed.
        mHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    /**
     * 注册完成之后用手机号或者邮箱登录
     *
     * @param pwd pwd
     */
    private void loginWithAccount(final String input, final String pwd) {
        showWaitDialog();
        String phone, email;
        // Input that is neither a phone number nor an email only shows a message; no login request
        // is sent.
        if (!MiscUtils.isMobileNO(input) && !MiscUtils.isEmail(input)) {
            UIHelper.toastMessage(RegistActivity.this, R.string.email_or_phone);
        } else {
            phone = null;
            email = null;
            if (MiscUtils.isEmail(input)) {
                email = input;
                phone = null;
            }
            // This check runs after the email check, so input that passes both is sent as a phone
            // with email null.
            if (MiscUtils.isMobileNO(input)) {
                phone = input;
                email = null;
            }
            new UserPojo().login(TAG,
                    new Response.Listener<UserPojo>() {
                        @Override
                        public void onResponse(UserPojo user) {
                            dismissWaitDialog();
                            if (user.getRequestStatus() == PojoParent.STATUS.SUCCESS) {
                                UIHelper.toastMessage(RegistActivity.this, getString(R.string.regist_success));
                                // Saves the credentials and the returned user before starting
                                // MainActivity with the "regist" extra set to true, then calls
                                // UIHelper.finishAllActivityExpMain.
                                PreferenceUtil.saveNormalLoginInfo(input, pwd);
                                AppContext.setUserPojo(user, true);
                                Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                                intent.putExtra("regist", true);
                                startActivity(intent);
                                UIHelper.finishAllActivityExpMain();
                            } else {
                                // A login failure after a successful registration shows a message
                                // and leaves the user on this screen.
                                UIHelper.toastMessage(RegistActivity.this, getString(R.string.login_failed));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissWaitDialog();
                            UIHelper.handleVolleyError(RegistActivity.this, error);
                        }
                    }, phone, email, pwd);
        }
    }

}

/*
 * First step of password recovery: the user enters an email or an 11-digit phone number, then taps
 * the verify label to request a reset. For an email, the server request alone completes the flow.
 * For a phone, the label counts down from 60 seconds through time() and resetVerifyInfo, which
 * share time, isVerify and timeRunnable on mHandler. next() has the server check the typed code
 * and, on success, opens the second step with the phone number and that code.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ForgetPassworStepOneActivity extends ActivityParent {
	public static String TAG = ForgetPassworStepOneActivity.class
			.getSimpleName();

	@InjectView(R.id.tv_head)
	TextView tvHead;

	@InjectView(R.id.ed_phone)
	EditText etPhone;

	@InjectView(R.id.ed_code)
	EditText etCode;

	@InjectView(R.id.tv_verify)
	TextView tvVerify;

	private String phone;

	/**
	 * the handler for the countdown about 60s, once we click the verify button,
	 * we will start the timer.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holds the last posted countdown step so resetVerifyInfo and onDestroy can cancel it.
	 */
	private Runnable timeRunnable;
	/**
	 * the time we will use for the countdown, once we submit the phone number
	 * and get the verify code again, we have to set time=60s.
	 */
	private int time = 60;
	/**
	 * True while a countdown runs; taps on the verify label are ignored until it is reset.
	 */
	private boolean isVerify = false;

	/**
	 * the verify code we get from the server, it is not used, the code typed
	 * by the user is checked instead
	 */
	private int verificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_1);
		TypefaceHelper.typeface(this);
		ButterKnife.inject(this);
		child = this;
		initWaitDialog();
		setCancelable(true);
		tvHead.setText(R.string.retrieve_password);
		setListeners();
	}

	/**
	 * Each call posts one step a second later; the step decrements time, shows it and posts the
	 * next. Starting from 60, the label reads 59, 58 ... 1, and at 0 resetVerifyInfo replaces the
	 * digit with the label text.
	 */
	public void time() {
		isVerify = true;
		mHandler.postDelayed(timeRunnable = new Runnable() {
			@Override
			public void run() {
				time--;
				tvVerify.setText(String.valueOf(time));
				if (time <= 0) {
					resetVerifyInfo();
				} else {
					time();
				}
			}
		}, 1000);
	}

	public void resetVerifyInfo() {
		try {
			mHandler.removeCallbacks(timeRunnable);
		} catch (Exception ex) {

		}
		// Restores the full 60 seconds so the next tap starts a complete countdown.
		time = 60;
		isVerify = false;
		tvVerify.setText(R.string.validation);
	}

	/**
	 * there are two types when we retrieve the password, one is by email, and
	 * another one is by phone.
	 */
	private void setListeners() {
		tvVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pending requests are cancelled on every tap, before the isVerify check.
				AppContext.cancelAllRequest();
				if (!isVerify) {
					// The countdown starts before the input is checked, and each rejecting branch
					// below calls resetVerifyInfo to stop it again.
					time();
					phone = etPhone.getText().toString().trim();
					if (!MiscUtils.isEmail(phone)
							&& !MiscUtils.isMobileNO(phone)) {
						UIHelper.verifyErrorToast(etPhone,
								R.string.email_or_phone);
						resetVerifyInfo();
					} else {
						// check the phone number
						if (MiscUtils.isEmail(phone)) {
							// The email branch has no countdown: it resets at once and leaves the
							// rest to forgetPasswordByEmail.
							forgetPasswordByEmail(phone);
							resetVerifyInfo();
						} else {
							if ("".equals(phone)) {
								UIHelper.verifyErrorToast(etPhone,
										R.string.can_not_be_null);
								resetVerifyInfo();
								return;
							}

							if (phone.length() != 11) {
								UIHelper.verifyErrorToast(etPhone,
										R.string.input_phone_number);
								resetVerifyInfo();
								return;
							}

							new UserPojo().resetPasswordStep1(TAG,
									new Response.Listener<StatusMessage>() {
										@Override
										public void onResponse(
												StatusMessage status) {
											// Success stores the server's code and lets the
											// countdown run, as does a too-frequent reply; any
											// other status or a network error resets it so the
											// user can tap again.
											if (PojoParent.STATUS.SUCCESS == status
													.getStatus()) {
												UIHelper.toastMessage(
														ForgetPassworStepOneActivity.this,
														getString(R.string.check_SMS));
												verificationCode = status
														.getVerificationCode();
											} else if (status.getStatus() == PojoParent.STATUS.ILLEGAL_OPERATION) {
												UIHelper.toastMessage(
														ForgetPassworStepOneActivity.this,
														getString(R.string.operation_too_frequent));
											} else {
												resetVerifyInfo();
												UIHelper.toastMessage(
														ForgetPassworStepOneActivity.this,
														R.string.get_code_error);
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											resetVerifyInfo();
											UIHelper.handleVolleyError(
													ForgetPassworStepOneActivity.this,
													error);
										}
									}, phone);
						}

					}
				}
			}
		});
	}

	/**
	 * just submit the email to the server
	 * 
	 * @param email
	 */
	public void forgetPasswordByEmail(String email) {
		// Maps the reply status to a message: success closes this screen, conflict or not-found
		// and parameter errors get their own messages, anything else a generic one.
		new UserPojo().resetPasswordEmail(TAG,
				new Response.Listener<UserPojo>() {
					@Override
					public void onResponse(UserPojo userPojo) {
						if (userPojo.getRequestStatus() == PojoParent.STATUS.SUCCESS) {
							UIHelper.toastMessage(
									ForgetPassworStepOneActivity.this,
									R.string.new_email_password);
							finish();
						} else if (userPojo.getRequestStatus() == PojoParent.STATUS.CONFLICT
								|| userPojo.getRequestStatus() == PojoParent.STATUS.NOT_FOUND) {
							UIHelper.toastMessage(
									ForgetPassworStepOneActivity.this,
									R.string.reset_email_not_found);
						} else if (userPojo.getRequestStatus() == PojoParent.STATUS.PARAMETER_ERROR) {
							UIHelper.toastMessage(
									ForgetPassworStepOneActivity.this,
									R.string.reset_email_invalid);
						} else {
							UIHelper.toastMessage(
									ForgetPassworStepOneActivity.this,
									R.string.an_unknown_error_occurred);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						UIHelper.handleVolleyError(
								ForgetPassworStepOneActivity.this, volleyError);
					}
				}, email);
	}

	@OnClick(R.id.bt_next)
	public void next() {
		final String code = etCode.getText().toString();
		// The phone is read from the field again here, not taken from the value used for the SMS
		// request.
		final String phone = etPhone.getText().toString().trim();

		showWaitDialog();
		new UserPojo().checkCode(TAG, new Response.Listener<UserPojo>() {
			@Override
			public void onResponse(UserPojo userPojo) {
				dismissWaitDialog();
				// A null reply, any status other than SUCCESS and a network error all show the
				// same wrong-code message.
				if (userPojo == null
						|| userPojo.getRequestStatus() != PojoParent.STATUS.SUCCESS) {
					UIHelper.verifyErrorToast(etCode, R.string.verify_wrong);
				} else {
					openStepTwo(phone, code);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissWaitDialog();
				UIHelper.verifyErrorToast(etCode, R.string.verify_wrong);
			}
		}, phone, code);
	}

	/**
	 * Passes the phone number and the code the user typed to the second step as extras.
	 */
	private void openStepTwo(String phoneNumber, String verificationCode) {
		Intent intent = new Intent(this, ForgetPassworStepTwoActivity.class);
		intent.putExtra("verificationCode", verificationCode);
		intent.putExtra("phoneNumber", phoneNumber);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@OnClick(R.id.ll_back)
	public void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending countdown step so it cannot update the label after the screen is
		// gone.
		mHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}
}

/*
 * Shows the logged-in user's profile and lets each row be edited. onCreate copies the user from
 * AppContext into userPojo and fills the rows from it. Row clicks either open a dialog (QR code,
 * gender) or start another activity whose result comes back through onActivityResult. Accepted
 * edits are sent to the server through a UserPojo request, and on success userPojo, the row text
 * and sometimes AppContext are updated. Picking a head image runs pick, square crop, resize, a
 * size check and upload, restarting the crop when the file is too large.
 */
package com.zennovan.liuying;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.MultipartRequest;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.CityPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.api.user.UserPojo.GENDER;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.UserEvent;
import com.zennovan.widget.RoundedImageView;
import com.zennovan.widget.dialogs.ProgressDialogUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class ActivityPersonalInfo extends ActivityParent {
	/**
	 * Passed as the first argument to every UserPojo request made here.
	 */
	private String TAG = ActivityPersonalInfo.class.getSimpleName();

	/**
	 * Request codes handed to startActivityForResult and matched in the switch in
	 * onActivityResult.
	 */
	private static final int EDIT_NAME_CODE = 100;
	private static final int EDIT_PHONE_CODE = 200;
	private static final int EDIT_PASSWORD_CODE1 = 300;
	private static final int EDIT_PASSWORD_CODE2 = 400;
	private static final int EDIT_LOCATION = 500;
	/**
	 * Compared against the result code rather than the request code, so any child that returns it
	 * refreshes the email row.
	 */
	public static final int MODIFY_EMAIL_RESULT = 545587;
	
	/**
	 * Base name of the head image file: read back as head_shot.jpg under
	 * ImageUtils.getPathImages() and passed to SaveImage as the name to save under.
	 */
	private static final String headShot = "head_shot";
	
	@InjectView(R.id.img_head)
	RoundedImageView imgHead;

	@InjectView(R.id.txt_nick_value)
	TextView txtNickValue;
	@InjectView(R.id.txt_phone_value)
	TextView txtPhoneValue;
	@InjectView(R.id.txt_gender_value)
	TextView txtGenderValue;
	@InjectView(R.id.txt_address_value)
	TextView txtAddressValue;
	@InjectView(R.id.txt_email)
	TextView txtEmail;
	@InjectView(R.id.ll_back)
	RelativeLayout llBack;
	@InjectView(R.id.tv_head)
	TextView tvHeadMiddle;
	@InjectView(R.id.tv_head_confirm)
	TextView tvHeadConfirm;

	/**
	 * Copy of the user on screen; callbacks change its fields in place, and it is pushed back to
	 * AppContext only after a profile image upload.
	 */
	private UserPojo userPojo;

	/**
	 * The layout must be set before ButterKnife.inject, whose lookups need the views, and
	 * showDetailInfo must come after inject because it writes into the bound fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		TypefaceHelper.typeface(this);
		ButterKnife.inject(this);
		PreferenceUtil.setUpdateInformation(true);
		child = this;

		userPojo = AppContext.getUserPojo();

		initWaitDialog();
		setCancelable(true);
		tvHeadMiddle.setText(getResources().getString(R.string.personal_info));

		showDetailInfo();
	}

	/**
	 * Phone and email are skipped when empty or equal to the text "null", leaving the layout's own
	 * text. UNKNOWN gender shows a blank, and any other value that is not MALE shows female.
	 */
	public void showDetailInfo() {
		txtNickValue.setText(userPojo.username);

		if (!TextUtils.isEmpty(userPojo.phoneNumber)
				&& !"null".equals(userPojo.phoneNumber)) {
			txtPhoneValue.setText(userPojo.phoneNumber);
		}

		if (userPojo.gender != GENDER.UNKNOWN) {
			txtGenderValue.setText(userPojo.gender == GENDER.MALE ? getString(R.string.male)
					: getString(R.string.female));
		} else {
			txtGenderValue.setText("");
		}

		txtAddressValue
				.setText(userPojo.location == null ? "" : userPojo.location.name);

		if (!TextUtils.isEmpty(userPojo.email)
				&& !"null".equals(userPojo.email)) {
			txtEmail.setText(userPojo.email);
		}
		setHeadImage();
	}

	@OnClick(R.id.ll_back)
	public void onBackClicked() {
		finish();
	}

	@OnClick(R.id.lin_head)
	public void onHeadClicked() {
		// Starts the image picker under Crop.REQUEST_PICK; onActivityResult then crops the image,
		// handleCrop reads the crop, and processImage uploads it.
		Crop.pickImage(this);
	}

	@OnClick(R.id.lin_nick)
	public void onNickClicked() {
		Intent intent = new Intent(this, ActivityEdit.class);
		Bundle b = new Bundle();
		b.putString("title", getStringRes(R.string.settings_edit_nick_title));
		b.putString("help", getStringRes(R.string.settings_edit_nick_help));
		b.putString("data", userPojo.username);
		intent.putExtras(b);
		startActivityForResult(intent, EDIT_NAME_CODE);
	}

	@OnClick(R.id.lin_address)
	public void onAddressClicked() {
		// Sends the current city id as a string, "1" when the user has no location; the picked
		// city returns under EDIT_LOCATION.
		Intent intent = new Intent(this, ActivityLocation.class);
		Bundle b = new Bundle();
		b.putString("city",
				String.valueOf(userPojo.location == null ? 1 : userPojo.location.id));
		intent.putExtras(b);
		startActivityForResult(intent, EDIT_LOCATION);
	}

	@OnClick(R.id.lin_phone)
	public void onPhoneClicked() {
		Intent intent = new Intent(this, ActivityRebindPhone.class);
		
		startActivity(intent);
	}

	@OnClick(R.id.line_email)
	public void onEmailClicked() {
		// Reuses ActivityRebindPhone with type "Email"; the reply is recognised by the
		// MODIFY_EMAIL_RESULT result code, not by this request code.
		Intent intent = new Intent(this, ActivityRebindPhone.class);
		intent.putExtra("type", "Email");
		startActivityForResult(intent, 65464654);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@OnClick(R.id.lin_password)
	public void onChangePassword() {
		Intent intent=new Intent(this, ModifyPasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.lin_qrcode)
	public void onQRCodeClicked() {
		final Dialog dialog = new Dialog(this) {
			// Sets full screen brightness once the dialog window is attached, so the QR code is
			// easier to scan.
			@Override
			public void onAttachedToWindow() {
				super.onAttachedToWindow();
				WindowManager.LayoutParams layout = getWindow().getAttributes();
				layout.screenBrightness = 1F;
				getWindow().setAttributes(layout);
			}
		};
		// requestFeature must run before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.popup_qr_code, null);
		TypefaceHelper.typeface(view);
		dialog.setContentView(view);
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		// The QR code encodes the user id as a decimal string.
		image.setImageBitmap(MiscUtils.createQrCode(String
				.valueOf(userPojo.userId)));
		dialog.show();
	}

	@OnClick(R.id.lin_gender)
	public void onGenderClicked() {
		GENDER gender = userPojo.gender;
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View view = getLayoutInflater().inflate(R.layout.popup_gender, null);
		TypefaceHelper.typeface(view);
		dialog.setContentView(view);

		final TextView tvMale = (TextView) dialog.findViewById(R.id.tv_male);
		final TextView tvFemale = (TextView) dialog.findViewById(R.id.tv_female);

		// Only MALE is tested, so UNKNOWN opens with female highlighted.
		TextView tvWantHighlighted = gender == GENDER.MALE ? tvMale : tvFemale;
		TextView tvWantSimple = gender == GENDER.MALE ? tvFemale : tvMale;

		applyStylesOnGenderTvs(tvWantHighlighted, tvWantSimple);

		tvMale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				applyStylesOnGenderTvs(tvMale, tvFemale);
				// Styles change first so the choice shows before the dialog hides and the request
				// goes out.
				UIHelper.hideDialogAfterDelay(dialog, 100);
				setNewGender(GENDER.MALE);
			}
		});
		tvFemale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				applyStylesOnGenderTvs(tvFemale, tvMale);
				UIHelper.hideDialogAfterDelay(dialog, 100);
				setNewGender(GENDER.FEMALE);
			}
		});

		dialog.show();
	}
	
	/**
	 * Sends the current username with the new gender; the wait dialog is dismissed on both success
	 * and error. AppContext is updated only when the response is for the logged-in user, and
	 * RESULT_OK tells the caller that something changed.
	 */
	private void setNewGender(final GENDER gender) {
		showWaitDialog();
		UserPojo user = new UserPojo();
		user.editProfile(TAG, new Response.Listener<UserPojo>() {
			
			@Override
			public void onResponse(UserPojo response) {
				dismissWaitDialog();
				if(response.userId == AppContext.getUserPojo().userId)
					AppContext.setNewUserGender(gender);
				response.gender = gender;
				txtGenderValue.setText(response.gender == GENDER.MALE ? getString(R.string.male) : getString(R.string.female));
				setResult(RESULT_OK);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissWaitDialog();
				error.printStackTrace();
				UIHelper.toastMessage(ActivityPersonalInfo.this, R.string.unknown_error_msg);
			}
		}, userPojo.username, gender, null, null);
	}

	private void applyStylesOnGenderTvs(TextView tvWantHighlighted,
			TextView tvWantSimple) {
		tvWantHighlighted
				.setBackgroundColor(getResources().getColor(R.color.blue));
		tvWantSimple
				.setBackgroundColor(getResources().getColor(R.color.white));
		tvWantHighlighted.setTextColor(getResources().getColor(R.color.white));
		tvWantSimple.setTextColor(getResources().getColor(R.color.normal_text_color));
	}

	/**
	 * Output of the last crop, kept so processImage can crop it again when the result is too big.
	 */
	private Uri currentUri = null;
	private void beginCrop(Uri source) {
		// Always the same cache file, so each crop overwrites the last one.
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
		this.currentUri = outputUri;
		new Crop(source).output(outputUri).asSquare().start(this);
	}

	/**
	 * A successful crop is uploaded, an error is shown as a toast, and any other result, such as a
	 * cancel, does nothing.
	 */
	private void handleCrop(int resultCode, Intent result) {
		
		if (resultCode == RESULT_OK) {
			Uri imageURI = Crop.getOutput(result);
			processImage(imageURI.getPath());
			
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Three independent stages run in order: an email refresh keyed on the result code, the crop
	 * pipeline, then the switch on request code for results that were not cancelled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == MODIFY_EMAIL_RESULT) {
			if(!TextUtils.isEmpty(AppContext.getUserPojo().email)
					&& !"null".equals(AppContext.getUserPojo().email)){
				txtEmail.setText(AppContext.getUserPojo().email);
			}	
		}
		
		// an image was picked, crop it before uploading
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(data.getData());
		}else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
			
		}
		
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case EDIT_NAME_CODE: {
				final String newName = data.getExtras().getString("string");
				// An empty name is rejected before any request is sent.
				if (TextUtils.isEmpty(newName)) {
					UIHelper.toastMessage(ActivityPersonalInfo.this, R.string.name_not_null);
					break;
				}
				UserPojo user = new UserPojo();
				user.editProfile(TAG, new Response.Listener<UserPojo>() {
					
					@Override
					public void onResponse(UserPojo response) {
						response.username = newName;
						txtNickValue.setText(newName);
						// AppContext and the bus event change only when the response is for the
						// logged-in user.
						if(response.userId == AppContext.getUserPojo().userId) {
							AppContext.setNewUserName(newName);
							BusProvider.getInstance().post(new UserEvent(2, response));
						}
						setResult(RESULT_OK);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						UIHelper.toastMessage(ActivityPersonalInfo.this, R.string.unknown_error_msg);
					}
				}, newName, userPojo.gender, null, null);
				
				break;
			}
			case EDIT_PHONE_CODE: {
				String newPhone = data.getExtras().getString("string");
				txtPhoneValue.setText(newPhone);
				setResult(RESULT_OK);
				try {
					userPojo.phoneNumber = newPhone;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case EDIT_PASSWORD_CODE1: {
				Bundle bundle = data.getExtras();
				final String oldPass = bundle.getString("string");
				// Checks the typed old password against the stored one before opening the
				// change-password screen.
				if (userPojo.password.equals(oldPass)) {
					Intent intent = new Intent(this, ActivityChangePassword.class);
					Bundle b = new Bundle();
					b.putString("pass", oldPass);
					startActivityForResult(intent, EDIT_PASSWORD_CODE2);
				} else {
					Toast.makeText(this, "Incorrect password", Toast.LENGTH_LONG).show();
				}
				break;
			}
			case EDIT_PASSWORD_CODE2: {
				final String newPassword = data.getExtras().getString("string");
				UserPojo user = new UserPojo();
				user.changePassword(TAG, new Response.Listener<StatusMessage>() {
					
					@Override
					public void onResponse(StatusMessage response) {
						// The stored password is replaced only when the server reports SUCCESS;
						// otherwise the server's message is shown.
						if (response.getStatus() == PojoParent.STATUS.SUCCESS)
							userPojo.password = newPassword;
						else
							UIHelper.toastMessage(ActivityPersonalInfo.this, response.getMessage());
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						UIHelper.toastMessage(ActivityPersonalInfo.this, R.string.unknown_error_msg);
					}
				}, userPojo.password, newPassword);

				break;
			}
			
			case EDIT_LOCATION: {
				Bundle bundle = data.getExtras();
				final CityPojo result = (CityPojo) bundle.getSerializable("city"); 
				UserPojo user = new UserPojo();
				user.editProfile(TAG, new Response.Listener<UserPojo>() {
					
					@Override
					public void onResponse(UserPojo response) {
						// The chained assignment puts the picked city into both the response and
						// userPojo; its id goes to the server as a string.
						userPojo.location = response.location = result;
						txtAddressValue.setText(response.location.name);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						UIHelper.toastMessage(ActivityPersonalInfo.this, R.string.unknown_error_msg);
					}
				}, userPojo.username, userPojo.gender, result.id + "", null);
				break;
			}
			case 10:
			case 20:{// 获取返回的图片
				// With no returned URI, the image is read from head_shot.jpg if that file exists.
				// Otherwise SaveImage copies the selected image in the background and hands the
				// saved path to processImage.
				if(null == data || null == data.getData()){
					File file = new File(ImageUtils.getPathImages() + "/"+headShot+".jpg");
					if(file.exists())
						processImage(file.getAbsolutePath());
				}else{
					Uri uri;
					try {
						uri = ImageUtils.getUriFromImageSelect(this,
								requestCode, resultCode, data);
						ImageUtils.SaveImage saver = new ImageUtils().new SaveImage(this) {

							@Override
							protected void onPostExecute(String result) {
								processImage(result);
							}
						};
						saver.execute(uri.toString(), headShot);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			}
		}

		// The superclass still receives every result after this activity has handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setHeadImage() {
		 ImageUtils.loadImageByThumborUrl(imgHead, userPojo.profileImage, ImageUtils.imageOptions);
	}

	/**
	 * A null path does nothing, and a missing file just closes the progress dialog. The size check
	 * uses whole kilobytes: 204800 bytes gives 200 and is uploaded, while 205824 bytes gives 201,
	 * so that file is deleted and the crop restarts.
	 */
	private void processImage(String path) {
		if (path != null) {
			final ProgressDialog dialog = ProgressDialogUtil.getProgressDialogForSingleUpload(this);
			dialog.show();// 显示进度对话框
			File file = new File(path);
			if (file.exists()) {
				File imageFile = new File(
						ImageUtils.resizeImage(file, 500));
				long fileSize = imageFile.length() / 1024;
				if (fileSize > 200) {
					imageFile.delete();
					dialog.dismiss();
					UIHelper.toastMessage(getApplicationContext(), R.string.crop_too_big);
					beginCrop(currentUri);
					return;
				}
				
				new UserPojo().uploadUserProfileImage(TAG, imageFile,
						new Response.Listener<UserPojo>() {
					
							@Override
							public void onResponse(UserPojo response) {
								// Only the image field is copied from the response. Listeners are
								// told through UserEvent(1), and the progress dialog closes on
								// both success and error.
								userPojo.profileImage = response.profileImage;
								if(userPojo.userId == AppContext.getUserPojo().userId)
									AppContext.setUserPojo(userPojo, false);
								BusProvider.getInstance().post(
										new UserEvent(1, userPojo));
								
								setHeadImage();
								setResult(RESULT_OK);
								dialog.dismiss();
							}
							
						}, new Response.ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError error) {
								error.printStackTrace();
								UIHelper.handleVolleyError(getApplicationContext(), error);
								dialog.dismiss();
							}
						}, new MultipartRequest.MultipartProgressListener() {
							
							@Override
							public void transferred(long transfered, int progress) {
							}
						});
			
				
			} else {
				dialog.dismiss();
			}
		}
	}
}

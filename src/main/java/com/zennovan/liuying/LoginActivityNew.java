/*
 * Runs the login screen: it signs a user in with a phone number or email and a password, or
 * through a third-party account (ShareSDK platforms, Facebook, Google+), and then opens
 * MainActivity. On start, next() reads the saved login type from AppContext.loginPrefs and replays
 * a saved account or third-party login behind a splash overlay. On failure the overlay fades out;
 * on success it fades and moves forward. Third-party flows converge on loginWithPlat, which reads
 * a platform's PlatformDb and calls loginWithThirdPaty to log in on the server. Facebook and
 * Google first write their profile and token into that PlatformDb. ShareSDK results arrive in
 * onComplete, onError and onCancel and are posted as numbered messages to handleMessage.
 */
package com.zennovan.liuying;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.HashMap;

/**
 * Implements Handler.Callback so ShareSDK's UIHandler can deliver numbered messages on the UI
 * thread, and PlatformActionListener to receive the results of showUser.
 */
public class LoginActivityNew extends ActivityParent implements Handler.Callback, PlatformActionListener {
    @InjectView(R.id.btn_register)
    TextView btnRegister;
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.iv_qq_login)
    ImageView qqFastLogin;
    @InjectView(R.id.iv_wechat_login)
    ImageView wechatFastLogin;
    @InjectView(R.id.iv_weibo_login)
    ImageView weiboFastLogin;
    @InjectView(R.id.sign_in_button)
    SignInButton googleSignin;
    @InjectView(R.id.ed_phone)
    EditText etPhone;
    @InjectView(R.id.ed_pwd)
    EditText etPwd;
    @InjectView(R.id.fl_splash)
    FrameLayout flSplash;

    /**
     * Platform chosen by the QQ, Wechat or list-based button; handleMessage case 5 runs authorize
     * on it again once authorization completes, then clears it so this happens only once.
     */
    private Platform selectedPlatform = null;

    /**
     * Set when fbLogin found no stored Facebook user and fell back to the Facebook login button;
     * the Facebook success callback then opens the invite dialog once and clears it.
     */
    private boolean performFacebookInvite = false;
    /**
     * Created in onCreate; the account auto-login error path posts endAnim through it.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();

        try {
            // Stores in AppContext a PendingIntent that relaunches this screen with its starting
            // intent; any exception while building it is caught, so onCreate carries on.
            AppContext.LOGIN_OR_REG_PENDING_INTENT = PendingIntent.getActivity(getApplicationContext(), 0, getIntent(), 0);
        } catch (Exception ex) {
        }

        ShareSDK.initSDK(this);
        // child is set before the callbacks below can run, and they use it as the context when
        // starting MainActivity.
        child = this;
        initWaitDialog();
        setCancelable(true);

        // Cancels any pending AppContext requests before next() may send new login requests.
        AppContext.cancelAllRequest();

        setContentView(R.layout.activity_login_or_register_new);
        TypefaceHelper.typeface(this);
        // Views are injected only after setContentView, and every later use of the injected
        // fields, such as googleSignin and the call to next(), depends on this order.
        ButterKnife.inject(this);

        FacebookSdk.sdkInitialize(getApplicationContext());


        // The Facebook LoginButton is created in code and not placed in the layout; fbLogin starts
        // the Facebook login flow by calling performClick on it, with the friends-list read
        // permission.
        fbFastLogin = new LoginButton(this);
        fbFastLogin.setReadPermissions("user_friends");
        googleSignin.setSize(SignInButton.SIZE_WIDE);

        googleSignin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tries a stored GooglePlus session first; only when its PlatformDb has no user id
                // does it start the Google API client sign-in.
                Platform plat = ShareSDK.getPlatform("GooglePlus");
                boolean b = loginWithPlat(plat);
                if(!b) signInWithGplus();
            }
        });

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Clears the click flag once connected, then reads the profile, which
                        // leads on to loginWithPlat.
                        mGoogleSignInClicked = false;
                        getGoogleProfileInformation();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Reconnects straight away after a suspension.
                        mGoogleApiClient.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // Keeps the failed result so resolveSignInError can act on it later, for
                        // example when signInWithGplus runs after a click.
                        mGoogleConnectionResult = result;
                        if (!result.hasResolution()) {
                            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                                    LoginActivityNew.this, 0).show();
                            return;
                        }
                        // Opens the resolution only if the user asked to sign in and no resolution
                        // screen is already open; otherwise the result waits for a later click.
                        if (!mGoogleIntentInProgress && mGoogleSignInClicked) {
                            resolveSignInError();
                        }

                    }
                })
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Toast.makeText(LoginActivityNew.this, com.zennovan.liuying.R.string.auth_complete, Toast.LENGTH_SHORT).show();
                        Profile profile = Profile.getCurrentProfile();
                        // The profile and token are written into the ShareSDK Facebook PlatformDb,
                        // and fbLogin is called again so that loginWithPlat can send them to the
                        // server if the PlatformDb now reports a user id.
                        extractProfile(profile);

                        PlatformDb face = ShareSDK.getPlatform("Facebook").getDb();
                        face.put("weibo", loginResult.getAccessToken().getUserId());
                        String idToken = loginResult.getAccessToken().getToken();
                        face.put("token", idToken);

                        fbLogin();

                        // invite friends
                        if (performFacebookInvite) {
                            facebookInviteToApp();
                            // Cleared after one invite, so later logins do not show the dialog
                            // again.
                            performFacebookInvite = false;
                        }
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(LoginActivityNew.this, com.zennovan.liuying.R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Toast.makeText(LoginActivityNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                // Each profile change writes the new name and picture into the same PlatformDb
                // that onSuccess fills.
                extractProfile(profile2);
            }
        };

        // next() runs last, once the fields, clients and callbacks are set up, because it may
        // start a login immediately.
        next();
    }

    private void facebookInviteToApp() {
        // The hidden button's read permission is replaced by a publish permission before the
        // invite dialog is shown.
        fbFastLogin.clearPermissions();
        fbFastLogin.setPublishPermissions("publish_actions");

        String appLinkUrl = "http://app.example";
        String previewImageUrl = "http://app.example/images/content/app_display_img.png";

        // If the invite dialog cannot be shown, nothing happens and no error is reported.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            AppInviteDialog.show(this, content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mGoogleApiClient != null) {
                // Disconnects the Google client each time the screen stops; onActivityResult and
                // signInWithGplus connect it again when it is needed.
                mGoogleApiClient.disconnect();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Every result goes to the Facebook callback manager first, so Facebook login results
        // reach the callback registered in onCreate; the branch below handles only RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, responseCode, intent);

        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed resolution clears the click flag, so the next connection
            // failure will not reopen the resolution screen on its own.
            if (responseCode != RESULT_OK) {
                mGoogleSignInClicked = false;
            }

            mGoogleIntentInProgress = false;

            // Reconnects after the resolution screen closes; if the connection succeeds,
            // onConnected reads the profile.
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    private void extractProfile(Profile profile) {
        if (profile != null) {
            PlatformDb face = ShareSDK.getPlatform("Facebook").getDb();
            face.put("nickname", profile.getName());
            // The picture is requested at 300 by 300 and stored as a string under icon.
            face.put("icon", profile.getProfilePictureUri(300, 300).toString());
        }
    }

    public void next() {
        // The default of -1 (nothing saved) and any value other than 0 or 1 just hide the splash
        // overlay and leave the form for manual input.
        int type = AppContext.loginPrefs.getInt("type", -1);
        if (type == 0) {// 账号登陆
            String phone = AppContext.loginPrefs.getString("login_phone", "");
            String pwd = AppContext.loginPrefs.getString("login_pwd", "");
            etPhone.setText(phone);
            etPwd.setText(pwd);
            // The saved credentials are shown in the form and replayed after 200 ms through
            // loginWithAccount, which fades the splash out on failure or moves on to MainActivity
            // on success.
            new Handler().postDelayed(() -> loginWithAccount(phone, pwd), 200);
        } else if (type == 1) {// 第三方登陆
            // Missing strings default to a run of dashes that is turned back into null before the
            // call; a missing expiry becomes 0.
            String thirdPartyId = AppContext.loginPrefs.getString("thirdPartyId", "---------");
            String accessToken = AppContext.loginPrefs.getString("accessToken", "---------");
            long expiry = AppContext.loginPrefs.getLong("expiry", 0);
            PojoParent.ThirdPartyProviders provider = PreferenceUtil.getThirdPartyProviders();
            String username = AppContext.loginPrefs.getString("username", "---------");
            String profileImageURL = AppContext.loginPrefs.getString("profileImageURL", "---------");
            String phoneNumber = AppContext.loginPrefs.getString("phoneNumber", "---------");
            String email = AppContext.loginPrefs.getString("email", "---------");
            UserPojo.GENDER gender = PreferenceUtil.getThirdGender();

            // Passes false, so the replay shows no wait dialog and reports only through the splash
            // animations.
            new Handler().postDelayed(() -> loginWithThirdPaty(
                    false,
                    thirdPartyId.equals("---------") ? null : thirdPartyId,
                    accessToken.equals("---------") ? null : accessToken,
                    expiry,
                    provider,
                    username.equals("---------") ? null : username,
                    profileImageURL.equals("---------") ? null : profileImageURL,
                    "---------".endsWith(phoneNumber) ? null : phoneNumber,
                    email.equals("---------") ? null : email,
                    gender
            ), 200);
        } else {
            flSplash.setVisibility(View.GONE);
        }
    }

    public void endAnim() {
        // fade_out with fill-after keeps the overlay transparent after the animation, and the
        // listener then sets it to GONE so it no longer takes space or covers the form.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setFillAfter(true);
        flSplash.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flSplash.setVisibility(View.GONE);
            }
        });
    }

    public void startAnim() {
        // Uses the same fade as endAnim but fixed at 500 ms; when it ends it opens MainActivity
        // with a cross-fade and finishes this screen, which is how a successful auto-login leaves.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setFillAfter(true);
        flSplash.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(child, MainActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * Auto-login counterpart of login(): it skips the empty-password check and the wait dialog,
     * and reports only through the splash animations.
     */
    private void loginWithAccount(String input, String pwd) {
        boolean isValid = true;
        // Input that MiscUtils accepts as neither a phone number nor an email only shows a message
        // and fades the splash out.
        if (!MiscUtils.isMobileNO(input) && !MiscUtils.isEmail(input)) {
            isValid = false;
        }
        if (!isValid) {
            UIHelper.toastMessage(LoginActivityNew.this, R.string.email_or_phone);
            new Handler().post(() -> endAnim());
        } else {
            // 提交登陆请求
            // 登陆成功后,保存用户名称和密码到本地;
            String phone = null;
            String email = null;
            // If MiscUtils accepted the input as both an email and a phone number, it would be
            // sent as both.
            if (MiscUtils.isEmail(input)) {
                email = input;
            } else {
                email = null;
            }
            if (MiscUtils.isMobileNO(input)) {
                phone = input;
            } else {
                phone = null;
            }

            // Requests carry this screen's TAG, which login() uses to cancel earlier ones.
            new UserPojo().login(TAG, new Response.Listener<UserPojo>() {
                @Override
                public void onResponse(UserPojo userPojo) {
                    if (userPojo.getRequestStatus() == PojoParent.STATUS.SUCCESS) {// login
                        // success
                        PreferenceUtil.saveNormalLoginInfo(input, pwd);
                        // The user is stored in AppContext before startAnim leads on to
                        // MainActivity.
                        AppContext.setUserPojo(userPojo, true);
                        startAnim();
                    } else {
                        UIHelper.toastMessage(LoginActivityNew.this, getString(R.string.login_failed));
                        endAnim();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    UIHelper.handleVolleyError(LoginActivityNew.this, error);
                    mHandler.post(() -> endAnim());
                }
            }, phone, email, pwd);
        }
    }

    @OnClick(R.id.btn_register)
    public void register() {
        startActivity(new Intent(this, RegistActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // The phone field accepts either a phone number or an email, and its text is trimmed
        // before checking.
        final String input = etPhone.getText().toString().trim();
        boolean isValid = true;
        if (!MiscUtils.isMobileNO(input) && !MiscUtils.isEmail(input)) {
            isValid = false;
        }
        if (!isValid) {
            UIHelper.toastMessage(LoginActivityNew.this, R.string.email_or_phone);
            // Invalid manual input also runs endAnim, which fades the splash overlay if it is
            // still visible.
            new Handler().post(() -> endAnim());
        } else {
            // 提交登陆请求
            // 登陆成功后,保存用户名称和密码到本地;
            String phone = null;
            String email = null;
            if (MiscUtils.isEmail(input)) {
                email = input;
            } else {
                email = null;
            }
            if (MiscUtils.isMobileNO(input)) {
                phone = input;
            } else {
                phone = null;
            }

            final String pwd = etPwd.getText().toString().trim();
            // An empty password after trimming stops here with a message, and no request is sent.
            if ("".equals(pwd)) {
                UIHelper.toastMessage(LoginActivityNew.this, getString(R.string.can_not_be_null));
            } else {
                if (waitDialog != null) {
                    waitDialog.show();
                }
                // Cancels requests still queued with this screen's TAG, so a repeated tap does not
                // leave an older login running beside the new one.
                AppContext.requestQueue.cancelAll(TAG);


                new UserPojo().login(TAG, new Response.Listener<UserPojo>() {
                    @Override
                    public void onResponse(UserPojo userPojo) {


                        // Success stores the credentials and the user before opening MainActivity;
                        // failure only shows a message and keeps the form open.
                        if (userPojo.getRequestStatus() == PojoParent.STATUS.SUCCESS) {// login
                            // success
                            PreferenceUtil.saveNormalLoginInfo(input, pwd);
                            AppContext.setUserPojo(userPojo, true);
                            startActivity(new Intent(child, MainActivity.class));
                            UIHelper.finishAllActivityExpMain();
                        } else {
                            UIHelper.toastMessage(LoginActivityNew.this, getString(R.string.login_failed));
                        }

                        // The wait dialog is dismissed here and in the error listener below, so it
                        // closes however the request ends.
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }

                        UIHelper.handleVolleyError(LoginActivityNew.this, error);
                    }
                }, phone, email, pwd);
            }
        }
    }

    @OnClick(R.id.iv_fb_login)
    public void fbLogin() {
        Platform plat = ShareSDK.getPlatform("Facebook");
        // With a stored Facebook user id, loginWithPlat logs in directly; otherwise the hidden
        // LoginButton is clicked to run Facebook login, and the flag asks onSuccess to show the
        // invite dialog afterwards.
        boolean b = loginWithPlat(plat);
        if (!b) {
            fbFastLogin.performClick();

            performFacebookInvite = true;
        }
    }

    private boolean loginWithPlat(Platform plat) {
        boolean isLoggedIn = false;
        String userId = plat.getDb().getUserId();
        // A null or empty user id in the platform's PlatformDb counts as not logged in, and the
        // method returns false without sending anything.
        if (userId != null && !userId.equals("")) {
            isLoggedIn = true;

            String thirdPartyId = plat.getDb().getUserId();
            String accessToken = plat.getDb().getToken();
            long expiry = plat.getDb().getExpiresTime();
            PojoParent.ThirdPartyProviders provider = null;
            String name = plat.getName();
            // Maps the ShareSDK platform name to the server provider; any other name leaves
            // provider null.
            if ("SinaWeibo".equals(name)) provider = PojoParent.ThirdPartyProviders.WEIBO;
            else if ("Wechat".equals(name)) provider = PojoParent.ThirdPartyProviders.WE_CHAT;
            else if ("QQ".equals(name)) provider = PojoParent.ThirdPartyProviders.QQ;
            else if ("Facebook".equals(name)) provider = PojoParent.ThirdPartyProviders.FACEBOOK;
            else if ("GooglePlus".equals(name)) provider = PojoParent.ThirdPartyProviders.GooglePlus;
            String username = plat.getDb().getUserName();
            String profileImageURL = plat.getDb().getUserIcon();
            // Phone, email and gender are not read from PlatformDb here, so they are sent as null.
            String phoneNumber = null;
            String email = null;
            UserPojo.GENDER gender = null;

            // Message 1 makes handleMessage show the user-id-found toast on the UI thread.
            UIHandler.sendEmptyMessage(1, LoginActivityNew.this);

            loginWithThirdPaty(true, thirdPartyId, accessToken, expiry, provider, username, profileImageURL, phoneNumber, email, gender);

        }

        // Returns true as soon as the request is sent, not when the server accepts it; fbLogin,
        // authorize and the Google button use it to decide whether to start their own sign-in
        // flow.
        return isLoggedIn;
    }

    private void getGoogleProfileInformation() {
        try {
            // Runs after onConnected; if there is no current person, a toast is shown and no login
            // follows.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                final String personName = currentPerson.getDisplayName();
                final String personPhotoUrl = currentPerson.getImage().getUrl();
                currentPerson.getUrl();
                final String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);

                // GoogleAuthUtil.getToken blocks on the network, so it runs in doInBackground; any
                // exception there gives a null token, which onPostExecute reports as a failed
                // login.
                AsyncTask<Object, Object, Object> getProfileTask = new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        try {
                            return GoogleAuthUtil.getToken(LoginActivityNew.this, accountName, "oauth2:https://www.googleapis.com/auth/plus.login");
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);

                        Platform plat = ShareSDK.getPlatform("GooglePlus");
                        PlatformDb google = plat.getDb();
                        String idToken = (String) o;
                        if (idToken == null) {
                            UIHelper.toastMessage(LoginActivityNew.this, getString(R.string.login_failed));
                            return;
                        }
                        // Name, id, gender (its value turned into a string), picture and token go
                        // into the GooglePlus PlatformDb, so loginWithPlat finds a user id and
                        // sends them as a third-party login.
                        if (google != null) {
                            google.put("nickname", personName);
                            google.putUserId(currentPerson.getId());
                            google.put("gender", currentPerson.getGender() + "");
                            google.put("icon", personPhotoUrl);

                            google.put("token", idToken);

                            loginWithPlat(plat);
                        }
                    }
                };
                getProfileTask.execute();


            } else {
                Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the Google resolution screen; onActivityResult matches results on it.
     */
    private static final int RC_SIGN_IN = 0;

    private GoogleApiClient mGoogleApiClient;
    private ConnectionResult mGoogleConnectionResult;
    /**
     * True while a Google resolution screen is open; it stops onConnectionFailed from starting a
     * second one until onActivityResult clears it.
     */
    private boolean mGoogleIntentInProgress;
    /**
     * True after the user asks to sign in with Google, and only then does a connection failure
     * open the resolution screen; it is cleared on connect or when the resolution does not return
     * OK.
     */
    private boolean mGoogleSignInClicked;

    private void signInWithGplus() {
        // Does nothing while a connection is already in progress; resolveSignInError acts only on
        // a result saved by an earlier failure, and if there is none, connect() runs and any
        // failure comes back through onConnectionFailed.
        if (!mGoogleApiClient.isConnecting()) {
            mGoogleSignInClicked = true;
            resolveSignInError();
            mGoogleApiClient.connect();
        }
    }

    private void signOutFromGplus() {
        // Acts only while connected, and reconnects at the end so that onConnected or
        // onConnectionFailed runs again for the new state.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    private void revokeGplusAccess() {
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            // Reconnects only once revocation has reported its result, inside this
                            // callback.
                            mGoogleApiClient.connect();
                        }
                    });
        }
    }

    private void resolveSignInError() {
        // Without a saved failure result there is nothing to resolve, and the method returns
        // without doing anything.
        if (mGoogleConnectionResult != null) {
            if (mGoogleConnectionResult.hasResolution()) {
                try {
                    // The flag is set before starting, so a failure callback arriving meanwhile
                    // does not open a second screen; if sending the intent fails, the flag is
                    // cleared and the client reconnects to get a fresh result.
                    mGoogleIntentInProgress = true;
                    mGoogleConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    mGoogleIntentInProgress = false;
                    mGoogleApiClient.connect();
                    e.printStackTrace();
                }
            } else {
                // When the result has no resolution, an error dialog is shown instead.
                GooglePlayServicesUtil.showErrorDialogFragment(mGoogleConnectionResult.getErrorCode(),
                        this, RC_SIGN_IN);
            }
        }
    }

    @OnClick(R.id.iv_qq_login)
    public void qqLogin() {
        selectedPlatform = ShareSDK.getPlatform("QQ");
        // The stored account is removed first, so the loginWithPlat check in authorize does not
        // reuse a previous session for this platform.
        selectedPlatform.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        authorize(selectedPlatform);
    }

    @OnClick(R.id.iv_wechat_login)
    public void wechatLogin() {
        selectedPlatform = ShareSDK.getPlatform("Wechat");
        selectedPlatform.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        authorize(selectedPlatform);
    }

    @OnClick(R.id.iv_weibo_login)
    public void weiboLogin() {
        // Takes the first platform in ShareSDK's list instead of looking one up by name, so the
        // list's order decides which platform this button uses.
        selectedPlatform = ShareSDK.getPlatformList()[0];
        selectedPlatform.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        authorize(selectedPlatform);
    }

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        // AppContext.years is reset on every call, even when plat is null.
        AppContext.years = null;
        if (plat == null) {
            return;
        }
        String userId = null;
        boolean b = loginWithPlat(plat);
        if (!b) {
            // Registers this activity, so onComplete, onError or onCancel receives the showUser
            // result.
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            if ("QQ".equals(plat.getName())) {
                // QQ gets SSOSetting(false) and every other platform gets true.
                plat.SSOSetting(false);
            } else {
                plat.SSOSetting(true);
            }
            // The wait dialog shown here is closed by whichever of the three listener callbacks
            // runs.
            showWaitDialog();
            // 获取用户资料
            plat.showUser(userId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1 user id found (sent from loginWithPlat), 3 cancelled, 4 failed with the
        // Throwable in obj, 5 authorized; code 2, sent by login(), matches no case and is simply
        // consumed.
        switch (msg.what) {
            case 1: {
                // 成功得到用户信息
                Toast.makeText(this, com.zennovan.liuying.R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                // 用户取消授权
                Toast.makeText(this, com.zennovan.liuying.R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case 4: {
                // 授权失败
                Throwable t = (Throwable) msg.obj;
                Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
            case 5: {
                // 授权成功
                Toast.makeText(this, com.zennovan.liuying.R.string.auth_complete, Toast.LENGTH_SHORT).show();

                // Case 5 runs authorize again on the saved platform, which now logs in through
                // loginWithPlat if a user id has been stored; clearing selectedPlatform stops a
                // later case 5 from repeating it.
                if (selectedPlatform != null) {
                    authorize(selectedPlatform);
                    selectedPlatform = null;
                }
            }
            break;
        }
        // Returns true for every code, marking the message as handled.
        return true;
    }

    private void loginWithThirdPaty(
            final boolean isShowDialog,
            final String thirdPartyId,
            final String accessToken,
            final long expiry,
            final PojoParent.ThirdPartyProviders provider,
            final String username,
            final String profileImageURL,
            final String phoneNumber,
            final String email,
            final UserPojo.GENDER gender
    ) {
        // The error path below dismisses the dialog only when this flag is set, while the success
        // and non-success paths always dismiss it.
        if (isShowDialog) showWaitDialog();
        new UserPojo().register3rdParty(TAG,
                new Response.Listener<UserPojo>() {
                    @Override
                    public void onResponse(UserPojo userPojo) {
                        // A response that is not SUCCESS is handled like an error: the dialog
                        // closes, a message is shown and the splash fades out.
                        if (userPojo.getRequestStatus() != PojoParent.STATUS.SUCCESS) {
                            dismissWaitDialog();
                            UIHelper.toastMessage(LoginActivityNew.this, getString(R.string.login_failed));
                            endAnim();
                            return;
                        }
                        // Login details are saved only after the server reports success.
                        PreferenceUtil.savePartyLoginInfo(thirdPartyId, accessToken, expiry, provider, username, profileImageURL, phoneNumber, email, gender);

                        dismissWaitDialog();

                        // login success
                        AppContext.setUserPojo(userPojo, true);

                        startActivity(new Intent(child, MainActivity.class));
                        // Finishes this screen after opening MainActivity, so Back does not return
                        // to the login form.
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isShowDialog) dismissWaitDialog();

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                endAnim();
                            }
                        });

                        UIHelper.handleVolleyError(LoginActivityNew.this, error);
                    }
                }, thirdPartyId, accessToken, expiry, provider, username, profileImageURL, phoneNumber, email, gender);
    }

    @Override
    protected void onDestroy() {
        if (profileTracker != null) {
            // Stops the profile tracker and ShareSDK before the activity is torn down.
            profileTracker.stopTracking();
        }
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Each listener callback closes the wait dialog that authorize opened, whatever the action
        // was.
        dismissWaitDialog();
        if (action == Platform.ACTION_USER_INFOR) {
            // Only the user-info action goes on: message 5 lets handleMessage run authorize again
            // on the UI thread.
            UIHandler.sendEmptyMessage(5, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println(res);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        dismissWaitDialog();
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = t;
            // The Throwable is carried in msg.obj, and case 4 shows its message.
            UIHandler.sendMessage(msg, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        dismissWaitDialog();
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        // The platform name is sent as message 2.
        msg.what = 2;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
        AppContext.loginPrefs.getString("registration_id", "");
    }

    @OnClick(R.id.tv_forget_pwd)
    public void forgetPassword(TextView tv) {
        // Opens the first step of password recovery with the same slide transition as register.
        startActivity(new Intent(this, ForgetPassworStepOneActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Receives results forwarded by onActivityResult and passes them to the Facebook callback
     * registered in onCreate.
     */
    private CallbackManager callbackManager;
    /**
     * Exists only in code; fbLogin clicks it, and facebookInviteToApp changes its permissions.
     */
    private LoginButton fbFastLogin;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private ProfileTracker profileTracker;
}

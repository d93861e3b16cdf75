/*
 * Runs the settings screen, which shows the stored default upload album, the push and mobile-data
 * toggles, the app version and a cache size, and handles the rows for choosing an album, sharing,
 * opening the website, clearing cache and logging out. Views come from ButterKnife injection in
 * onCreate, after which the handlers use the fields. Each onResume starts a
 * ClearCache.GetCacheSize task with flag false to refresh the cache label, while clearing and
 * logout start the same task with flag true. Choosing an album goes out through
 * startActivityForResult and comes back through onActivityResult under REQUEST_SET_ALBUM.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.ClearCache;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Objects;

public class ActivitySettings extends ActivityParent {
    public static String TAG = ActivitySettings.class.getSimpleName();

    /**
     * Request code that links the launch in clearDefaultAlbum to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_SET_ALBUM = 5875;

    @InjectView(R.id.ll_back)
    RelativeLayout llBack;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;
    @InjectView(R.id.txt_cache_value)
    TextView mTxtCacheValue;
    @InjectView(R.id.cb_mob_data)
    CheckBox cbMobData;
    @InjectView(R.id.cb_push)
    CheckBox cbPush;
    @InjectView(R.id.tv_album_name)
    TextView tvDefaultAlbumName;
    @InjectView(R.id.tv_version_name)
    TextView tvVersionName;

    /**
     * Holds the most recently started cache task and is reassigned by every onResume and every
     * confirmed clear; earlier tasks keep running but are no longer referenced here.
     */
    private AsyncTask clearCache ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TypefaceHelper.typeface(this);

        // Injection must follow setContentView so the ids resolve, and must come before any field
        // access below. initWaitDialog must run before clearCache shows waitDialog.
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        tvHead.setText(getStringRes(R.string.settings_title));
        tvDefaultAlbumName.setText(PreferenceUtil.getDefaultUploadName(String.valueOf(AppContext.getUserPojo().userId)));

        setListeners();

        // The push listener is already attached, so if setChecked changes the box the listener
        // fires and writes back the same value just read.
        cbPush.setChecked(PreferenceUtil.isAcceptPushMessage());
        // The box shows the inverse of the stored flag: a stored false shows checked and a stored
        // true shows unchecked.
        cbMobData.setChecked(!PreferenceUtil.getBooleanValueTrue("mobile_data_upload_status"));
        tvVersionName.setText(String.format(getStringRes(R.string.version), "1.0.1"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the label from preferences on every result, so it matches the stored value
        // even when the result is not RESULT_OK or belongs to another request.
        tvDefaultAlbumName.setText(PreferenceUtil.getDefaultUploadName(String.valueOf(AppContext.getUserPojo().userId)));
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SET_ALBUM) {
                // A missing albumId extra yields -1, which is saved together with the returned
                // name.
                int albumId = data.getIntExtra("albumId", -1);
                String albumName = data.getStringExtra("albumName");
                tvDefaultAlbumName.setText(albumName);
                PreferenceUtil.saveDefaultAlbum(String.valueOf(AppContext.getUserPojo().userId), albumId, albumName);
            }
        }
    }

    private void setListeners() {
        cbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setAcceptPushMessage(isChecked);
            }
        });
    }

    @OnClick(R.id.lin_default_album)
    public void clearDefaultAlbum() {
        // Passes KEY=SET_DEFAULT to ActivitySelect and waits for its reply under
        // REQUEST_SET_ALBUM.
        Intent intent = new Intent(this, ActivitySelect.class);
        intent.putExtra("KEY", "SET_DEFAULT");
        startActivityForResult(intent, REQUEST_SET_ALBUM);
    }

    @OnClick({R.id.lin_general, R.id.lin_update})
    public void notYetImplemented() {
        UIHelper.toastMessage(this, R.string.coming_soon);
    }

    @OnClick(R.id.lin_about)
    public void aboutUsClicked() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.shareapp.example"));
        startActivity(i);
    }

    @OnClick(R.id.lin_logout)
    public void onLogoutClicked() {

        final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
        dialog.setContentView(R.layout.simple_dialog_yes_no);
        dialog.show();
        // The dialog's text and button fields are filled by lookups in the layout set just above,
        // before any of them is used.
        dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
        dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
        dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);
        dialog.btnCancel.setText(R.string.cancel);
        dialog.txtDesc.setText(R.string.sure_you_want_to_cancel_it);

        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // From Honeycomb on, the task runs on the shared thread pool so it is not queued
                // behind other AsyncTasks on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ClearCache().new GetCacheSize(ActivitySettings.this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            (Void[]) null);
                } else {
                    new ClearCache().new GetCacheSize(ActivitySettings.this, true).execute((Void) null);
                }
                UIHelper.toastMessage(getApplicationContext(), R.string.plz_wait);
                // Logs out with the user's SID. On success the logout type is stored, this screen
                // finishes, the pending upload set is emptied if it exists, the login screen opens
                // and other activities are closed. On failure only an error toast appears and the
                // screen stays open.
                AppContext.getUserPojo().logout(TAG, new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                        PreferenceUtil.setLogoutType();
                        finish();

                        if (AppContext.UPLOADING_FILES_SYNC != null) {
                            AppContext.UPLOADING_FILES_SYNC.clear();
                        }

                        startActivity(new Intent(ActivitySettings.this, LoginActivityNew.class));
                        UIHelper.finishAllActivityExpLogin();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        UIHelper.toastMessage(ActivitySettings.this, R.string.unknown_error_msg);
                    }
                }, AppContext.getUserPojo().SID);
            }
        });

        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss Dialog
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.lin_share)
    public void shareClicked() {
        String shareBody = getString(R.string.share);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/*");
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
    }

    /**
     * This handler is also bound to the header's back row, so the back key and that row both just
     * finish the screen.
     */
    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.lin_cache_internal)
    public void onClearCacheClicked() {
        // The confirm dialog appears only while the cache label is visible; otherwise a tap does
        // nothing.
        if (mTxtCacheValue.getVisibility() == View.VISIBLE) {

            final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
            dialog.setContentView(R.layout.simple_dialog_yes_no);
            dialog.show();
            dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
            dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
            dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);
            dialog.btnCancel.setText(R.string.cancel);
            dialog.txtDesc.setText(R.string.clear_cache);

            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss Dialog
                    dialog.dismiss();
                    clearCache();
                }
            });

            dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss Dialog
                    dialog.dismiss();
                }
            });
        }
    }

    public void clearCache() {
        waitDialog.show();
        // Runs the same task as logout with flag true, but overrides onPostExecute to show a
        // formatted 0 instead of the result, then hides the wait dialog shown just above.
        clearCache= Objects.requireNonNull(new ClearCache()).new GetCacheSize(this, true) {
            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                mTxtCacheValue.setText(Formatter.formatShortFileSize(getApplicationContext(), 0));
                waitDialog.hide();
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clearCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            clearCache.execute((Void) null);
        }

    }

    @OnClick(R.id.cb_mob_data)
    public void onMobDataClicked() {
        // The CheckBox toggles before this runs, so the stored flag is the inverse of the new
        // state: unchecking the box stores true, and checking it stores false.
        PreferenceUtil.putBooleanValue("mobile_data_upload_status", !cbMobData.isChecked());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Flag false here; onPostExecute turns the returned byte count into a short size string,
        // such as one in kilobytes or megabytes, and shows it in the cache label.
        clearCache= Objects.requireNonNull(new ClearCache()).new GetCacheSize(this, false) {
            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                mTxtCacheValue.setText(Formatter.formatShortFileSize(getApplicationContext(), result));
                mTxtCacheValue.refreshDrawableState();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clearCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    (Void[]) null);
        } else {
            clearCache.execute((Void) null);
        }


    }


}

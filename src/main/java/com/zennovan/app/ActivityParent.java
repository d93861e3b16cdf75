/*
 * Base activity that registers each screen with UIHelper's activity stack on create and removes it
 * on destroy. It also owns one lazily created wait dialog that subclasses show and hide, and it
 * gives empty share-platform callbacks for subclasses to override.
 */
package com.zennovan.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zennovan.Utils.UIHelper;
import com.zennovan.liuying.R;

import java.util.HashMap;

/**
 * Base of the app's screens: a shared wait dialog, the concrete activity in child, a default
 * request tag and empty share callbacks. Each screen is tracked in UIHelper's activity stack while
 * it lives.
 */
public class ActivityParent extends Activity implements PlatformActionListener {
    /**
     * The simple name of the runtime class, so each subclass gets its own value without extra
     * code.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity child;
    protected ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIHelper.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so that it does not outlive its
        // window.
        dismissWaitDialog();
        UIHelper.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Builds the dialog only once. Later calls reuse it, so settings changed through setCancelable
     * are kept.
     */
    public void initWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(getString(R.string.plz_wait));
            waitDialog.setCancelable(true);
            waitDialog.setIndeterminate(true);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public void setCancelable(boolean flag) {
        // Creates the dialog first if needed, so this can be called before showWaitDialog.
        initWaitDialog();
        waitDialog.setCancelable(flag);
    }

    public void showWaitDialog() {
        initWaitDialog();
        // Nothing is shown while the activity is finishing.
        if (!isFinishing()) {
            waitDialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public boolean waitDialogIsShow() {
        return waitDialog != null && waitDialog.isShowing();
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }

    /**
     * These do nothing here; screens that share content override the ones they need.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}

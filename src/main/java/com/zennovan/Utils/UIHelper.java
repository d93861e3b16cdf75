/*
 * Collects UI helpers that share static state: a stack of tracked activities, and one toast
 * reference that each new toast replaces. Activities are registered with addActivity and later
 * removed or finished singly, by class, or all at once. The other helpers are stateless apart from
 * that toast. They check connectivity, turn Volley errors into toasts, convert yyyy-MM-dd strings,
 * open the friend card screen, mark form errors, and build confirm and friend-request dialogs.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.ActivityCardFriend;
import com.zennovan.liuying.LoginActivityNew;
import com.zennovan.liuying.MainActivity;
import com.zennovan.liuying.R;
import com.zennovan.widget.dialogs.YesNoDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class UIHelper {
    private static final String TAG = "UIHelper";

    public final static int		MSG_USERID_FOUND	= 1;
    public final static int		MSG_LOGIN			= 2;
    public final static int		MSG_AUTH_CANCEL		= 3;
    public final static int		MSG_AUTH_ERROR		= 4;
    public final static int		MSG_AUTH_COMPLETE	= 5;
    /**
     * Created lazily by getAppManager; the activity stack itself is static, so every caller shares
     * it no matter which instance is used.
     */
    private static UIHelper		instance;

    public static String REFRESH_MEMBERS_ACTION = "ACTION.REFRESH_MEMBERS_ACTION";

    /**
     * Created only inside addActivity, so each method that reads or removes from it needs
     * addActivity to have run at least once first.
     */
    private static Stack<Activity> activityStack;

    public static UIHelper getAppManager() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish() so the stack stops holding the activity even if its teardown
            // never reports back.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /** Stops tracking the activity without finishing it, as when it is destroyed. */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 除主页面activity外的所有add的activity
     */
    public static void finishAllActivityExpMain() {
        // Finishes every tracked activity except MainActivity instances, then clears the whole
        // stack, so a surviving MainActivity is no longer tracked either; null entries are
        // skipped.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)
                    && !MainActivity.class.isInstance(activityStack.get(i))) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 除登录页面外的所有add的activity
     */
    public static void finishAllActivityExpLogin() {
        // Same as finishAllActivityExpMain but keeps LoginActivityNew instances alive; they too
        // are dropped from the stack by the clear.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)
                    && !LoginActivityNew.class.isInstance(activityStack.get(i))) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /** Toast message */
    private static Toast mToast;

    /**
     * 显示Toast消息
     * 
     * @param msg
     */
    public static void toastMessage(Context cont, String msg) {
        // Cancels any earlier toast, then shows this one at the top of the screen; failures from
        // toast creation are printed, not thrown.
        try {
            if (mToast != null) {
                mToast.cancel();
            }

            mToast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.TOP, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the String version, but msg is a string resource id that Toast resolves.
     */
    public static void toastMessage(Context cont, int msg) {
        try {
            if (mToast != null) {
                mToast.cancel();
            }

            mToast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.TOP, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread: the toast is built on the main handler with the application
     * context. Cancelling the old toast and showing the new one both happen later on the main
     * handler.
     */
    public static void ToastMessageMainLooper(final int msg) {
        try {
            AppContext.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.TOP, 0, 0);
                    mToast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断网络是否连接
     * 
     * @return true : 是，false：否
     */
    private static boolean isConnected(Context context) {
        // Starts at true, so a null context leaves the answer true. Any other path that finds no
        // manager, no active network, or a state other than CONNECTED returns false, and so does
        // an exception.
        boolean isonline = true;
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected()) {
                        if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            isonline = true;
                        } else {
                            isonline = false;
                        }
                    } else {
                        isonline = false;
                    }
                } else {
                    isonline = false;
                }
            }
        } catch (Exception e) {
            isonline = false;
            e.printStackTrace();
        }
        return isonline;
    }

    /**
     * 获取网络类型：无网络，wifi,手机网络.
     * 
     * @return NONE, WIFI 或 MOB
     */
    public static AppContext.NetWorkType getNetWorkType() {
        // Defaults to NONE, which is also the result when the manager is missing, there is no
        // active network, it is unavailable, or an exception is thrown. Wi-Fi gives WIFI; any
        // other available type counts as MOB.
        AppContext.NetWorkType mNetWorkState = AppContext.NetWorkType.NONE;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if ((netInfo != null) && netInfo.isAvailable()) {
                    netInfo.getTypeName();
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // WIFI
                        mNetWorkState = AppContext.NetWorkType.WIFI;
                    } else {
                        // MOBILE
                        mNetWorkState = AppContext.NetWorkType.MOB;
                    }
                }
            } else {
                // 不可用
                mNetWorkState = AppContext.NetWorkType.NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNetWorkState;
    }

    /**
     * Volley's NoConnectionError is a subclass of NetworkError, so it matches the first branch
     * when the cached network type is NONE. In that case it toasts and refreshes the cached type.
     * Otherwise it reaches its own branch and only refreshes the type. A plain NetworkError while
     * the cached type is not NONE falls through to the last branch, which refreshes the type and
     * toasts a generic error.
     */
    public static void handleVolleyError(Context cont, VolleyError error) {
        try {
            if (error instanceof NetworkError && AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
                toastMessage(cont, cont.getString(R.string.network_down));
                AppContext.setNetWorkType(getNetWorkType());
            } else if (error instanceof ServerError) {
                toastMessage(cont, cont.getString(R.string.server_down));
            } else if (error instanceof NoConnectionError) {
                AppContext.setNetWorkType(getNetWorkType());
            } else if (error instanceof TimeoutError) {
                toastMessage(cont, cont.getString(R.string.timeout_error));
            } else if (error instanceof AuthFailureError) {
                toastMessage(cont, cont.getString(R.string.auth_failure_error));
            } else if (error instanceof ParseError) {
                toastMessage(cont, cont.getString(R.string.parse_error));
            } else {
                AppContext.setNetWorkType(getNetWorkType());
                toastMessage(cont, R.string.an_unknown_error_occurred);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有空值
     * 
     * @param con
     * @param str
     */
    public static boolean isEmpty(Context con, String... str) {
        // Returns true if any argument is exactly the empty string; null arguments do not count.
        // For example ("a", "") gives true, while ("a", null) gives false.
        boolean flag = false;
        for (String strings : str) {
            if ("".equals(strings)) {
                flag = true;
            }
        }
        return flag;
    }

    /** 日期转字符串格式yyyy-MM-dd */
    public static String dateToString(Date data) {
        // Returns an empty string for a null date instead of formatting it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        String dateStr = data != null ? sdf.format(data) : "";
        return dateStr;
    }

    /** 字符串格式yyyy-MM-dd 转日期 */
    public static Date stringToDate(String s) {
        // Input that does not match yyyy-MM-dd, or null (parse throws for it), yields the current
        // date and time rather than an error, so callers cannot tell a failed parse from a real
        // date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        Date date;
        try {
            date = sdf.parse(s);
        } catch (Exception ex) {
            date = new Date();
        }
        return date;
    }

    /**
     * 跳转到user info
     * 
     * @param activity
     * @param userPojo 用户信息
     */
    public static void gotoUserInfo(Context activity, UserPojo userPojo) {
        // The user is passed as a Serializable extra under KEY-POJO; the card screen reads it back
        // with that same key.
        Intent intent = new Intent(activity, ActivityCardFriend.class);
        Bundle b = new Bundle();
        b.putSerializable("KEY-POJO", userPojo);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * 延时关闭
     * 
     * @param dialog
     * @param duration 延迟时间
     */
    public static void hideDialogAfterDelay(final Dialog dialog, long duration) {
        // new Handler() binds to the calling thread's looper, so call this from a looper thread.
        // hide() keeps the dialog attached, so it can be shown again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.hide();
            }
        }, duration);
    }

    /**
     * 表单验证
     * 
     * @param view
     * @param string
     */
    public static void verifyErrorToast(EditText view, int string) {
        // Focus moves first so the field carrying the error is the one the user is looking at.
        view.requestFocus();
        Drawable icon = AppContext.getContext().getResources().getDrawable(R.drawable.error3);
        // setError with a Drawable expects the icon bounds to be set already; without them the
        // icon would not be drawn at its natural size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        view.setError(AppContext.getContext().getString(string), icon);

    }

    /**
     * 弹出Dialog
     */
    public static void dialog(Activity activity, int cancelTextRes, int okTextRes, int descRes,
            View.OnClickListener okListener, View.OnClickListener cancelListener) {

        // Delegates with isForceUpdate false, so OK always closes the dialog.
        dialog(activity, cancelTextRes, okTextRes, descRes, okListener, cancelListener, false);
    }

    /**
     * 弹出Dialog
     */
    public static void dialog(Activity activity, int cancelTextRes, int okTextRes, int descRes,
            final View.OnClickListener okListener, final View.OnClickListener cancelListener,
            boolean isForceUpdate) {
        final YesNoDialog dialog = new YesNoDialog(activity, R.style.SimpleDialog);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.simple_dialog_yes_no);
        // Shown before the views are looked up; the fields are filled in after show() on the
        // already visible dialog.
        dialog.show();
        dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
        dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
        dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);
        dialog.btnCancel.setText(cancelTextRes);
        dialog.btnOK.setText(okTextRes);
        dialog.txtDesc.setText(descRes);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isForceUpdate true, OK leaves the dialog open, so the user can only
                // continue through okListener or leave through Cancel. Cancel always dismisses.
                if (!isForceUpdate)
                    dialog.dismiss();
                if (okListener != null)
                    okListener.onClick(v);
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null)
                    cancelListener.onClick(v);
            }
        });
    }

    /**
     * Builds a friend-request prompt prefilled with the add-friend text and the signed-in user's
     * name. The edited text goes to sendListener when Send is pressed; Cancel closes the dialog
     * and sends nothing.
     */
    public static void showRequestDialog(Activity activity, int titleRes,
            final OnSendListener sendListener) {
        // Reads the current user from AppContext, so a user must be signed in before this is
        // called.
        final String request_text = activity.getString(R.string.add_friend_text) + " "
                + AppContext.getUserPojo().username;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(titleRes));

        final EditText input = new EditText(activity);
        input.setText(request_text);
        // Puts the cursor after the prefilled text, so typing appends to it.
        input.setSelection(request_text.length());
        // The maximum message length comes from an integer resource.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(activity.getResources()
                .getInteger(R.integer.request_message_length)) });
        builder.setView(input);
        builder.setPositiveButton(activity.getString(R.string.send),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, so the user's edits, not the prefill, are what get
                        // sent.
                        String s = input.getText().toString();
                        if (sendListener != null) {
                            sendListener.send(s);
                        }
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    public interface OnSendListener {
        public void send(String message);
    }
}

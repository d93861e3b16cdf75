/*
 * Stand-in for the Tencent XG push SDK, which is not served. Registering succeeds at once with a
 * token derived from the device; results reach the app's XGPushBaseReceiver as a FEEDBACK
 * broadcast. Local notifications are posted with the NotificationManager.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class XGPushManager {
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final int TYPE_REGISTER = 1, TYPE_SET_TAG = 3, TYPE_DELETE_TAG = 4;

    private static XGBasicPushNotificationBuilder builder;
    private static int nextNotificationId = 1;

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    /**
     * Unlike the SDK, which registers with its server and can fail, this always reports success at
     * once. The token is a name-based (MD5) UUID of the package and device ID, so it stays the
     * same for an install.
     */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/"
                + (device != null ? device : Build.MODEL + Build.FINGERPRINT)).getBytes()).toString().replace("-", "");
        XGPushConfig.prefs(context).edit().putString("token", token).putString("account", account).commit();
        feedback(context, TYPE_REGISTER, null);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
        }
    }

    /**
     * Reports success at once with errCode 0; the tag is neither stored nor sent anywhere.
     */
    public static void setTag(Context context, String tag) {
        feedback(context, TYPE_SET_TAG, tag);
    }

    public static void deleteTag(Context context, String tag) {
        feedback(context, TYPE_DELETE_TAG, tag);
    }

    private static void feedback(Context context, int type, String tag) {
        context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("feedback_type", type).putExtra("errCode", 0).putExtra("tagName", tag));
    }

    /**
     * The id argument is ignored, so one builder styles every notification.
     */
    public static void setPushNotificationBuilder(Context context, int id, XGBasicPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }

    @SuppressWarnings("deprecation")
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("xg", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            nb = new Notification.Builder(context, "xg");
        } else {
            nb = new Notification.Builder(context);
        }
        Intent intent = new Intent();
        if (message.activity != null) {
            intent.setClassName(context, message.activity);
        }
        if (message.customContent != null) {
            for (Map.Entry<String, Object> e : message.customContent.entrySet()) {
                intent.putExtra(e.getKey(), (Serializable) e.getValue());
            }
        }
        int id = nextNotificationId++;
        Notification notification = nb
                .setSmallIcon(builder != null && builder.icon != 0 ? builder.icon : context.getApplicationInfo().icon)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
        if (builder != null) {
            notification.defaults |= builder.defaults;
            notification.flags |= builder.flags;
        }
        manager.notify(id, notification);
        return id;
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }
}

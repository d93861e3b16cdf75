/*
 * Stand-in for the Tencent XG push SDK (see XGPushManager): turns the SDK's broadcasts into the
 * callbacks the app implements. A pushed message is the broadcast
 * com.tencent.android.tpush.action.PUSH_MESSAGE with the extra "content" (and "title");
 * com.tencent.android.tpush.action.FEEDBACK carries "feedback_type", "errCode" and "tagName".
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        } else if (XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            int errCode = intent.getIntExtra("errCode", 0);
            String tag = intent.getStringExtra("tagName");
            switch (intent.getIntExtra("feedback_type", 0)) {
                case XGPushManager.TYPE_REGISTER:
                    onRegisterResult(context, errCode, new XGPushRegisterResult(XGPushConfig.getToken(context)));
                    break;
                case XGPushManager.TYPE_SET_TAG:
                    onSetTagResult(context, errCode, tag);
                    break;
                case XGPushManager.TYPE_DELETE_TAG:
                    onDeleteTagResult(context, errCode, tag);
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    /**
     * This stub's onReceive never calls this, onNotifactionShowedResult or onUnregisterResult,
     * which the SDK calls on taps, shown notifications and unregistering.
     */
    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}

/* Stand-in for the Tencent XG push SDK (see XGPushManager): a notification the app posts itself. */
package com.tencent.android.tpush;

import java.util.HashMap;

public class XGLocalMessage {
    int type, actionType;
    String title, content, date, activity;
    HashMap<String, Object> customContent;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Ignored: notifications post at once, while the SDK waits until this date.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }

    public void setCustomContent(HashMap<String, Object> customContent) {
        this.customContent = customContent;
    }
}

/* Stand-in for the Tencent XG push SDK (see XGPushManager): the look of the notifications it posts. */
package com.tencent.android.tpush;

public class XGBasicPushNotificationBuilder {
    int icon, defaults, flags;

    public XGBasicPushNotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public XGBasicPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGBasicPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }
}

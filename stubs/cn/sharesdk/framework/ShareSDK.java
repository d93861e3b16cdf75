/*
 * Stand-in for the ShareSDK social sign-in and share library, which is not served. Its platforms
 * sign in a local identity and report shares to their listener; nothing is sent out.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static final String[] PLATFORMS = {"SinaWeibo", "QQ", "Wechat", "Facebook", "GooglePlus"};
    static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void stopSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(String name) {
        for (String known : PLATFORMS) {
            if (known.equals(name)) {
                return new Platform(context, name);
            }
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        Platform[] list = new Platform[PLATFORMS.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Platform(context, PLATFORMS[i]);
        }
        return list;
    }
}

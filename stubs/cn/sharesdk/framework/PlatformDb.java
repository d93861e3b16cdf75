/*
 * Stand-in for the ShareSDK social sign-in and share library (see ShareSDK): a platform's signed-in
 * account, kept in the application's shared preferences.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platform) {
        prefs = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void putUserId(String userId) {
        put("weibo", userId);
    }

    public String getUserId() {
        return get("weibo");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public long getExpiresTime() {
        String time = get("expiresTime");
        return time == null ? 0 : Long.parseLong(time);
    }

    void removeAccount() {
        prefs.edit().clear().commit();
    }
}

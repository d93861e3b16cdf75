/*
 * Persists app state in the default SharedPreferences: message-badge flags, per-user background
 * and default upload album, update and cache flags, a crash-restart counter, the session id and
 * update information. Login details are kept separately in AppContext.loginPrefs. The store is
 * opened once in the static initializer, which also registers AppContext's change listener so that
 * writes here notify it. Every write uses commit(), which writes synchronously before returning.
 * The friend-message and my-message setters also keep the aggregate has_message flag equal to the
 * OR of the two flags.
 */
package com.zennovan.Utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennovan.api.PojoParent;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.util.Date;

public class PreferenceUtil {
    /**
     * Written by savePartyLoginInfo in place of any null string field, so a stored value equal to
     * this means the field was null when it was saved.
     */
    public static final String INVALID = "---------";
    private static SharedPreferences pref;

    static {
        // Runs on first use of the class, so AppContext.getContext() must already return a live
        // context by then; registering the listener lets AppContext see each change to this store.
        pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        pref.registerOnSharedPreferenceChangeListener(AppContext.sharedPrefListener);
    }

    /**
     * 记录用户切换到该界面的的时间
     */
    public static void setAfterTime(Date date) {
        pref.edit().putLong("about_me_new_message_after_time", date.getTime()).commit();
    }

    /**
     * 返回上次记录的时间
     */
    public static Date getAfterTime() {
        // The default is exactly 24 hours before now (86,400,000 ms). When nothing is stored,
        // getLong returns that default, the equality holds, and the default is persisted, so later
        // calls return the same instant instead of a moving "now minus a day". Example: a first
        // call at time T stores and returns T−86,400,000, and a call an hour later returns that
        // same stored value.
        long time = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        Date defaultDate = new Date(time);
        long lastTime = pref.getLong("about_me_new_message_after_time", defaultDate.getTime());
        if (defaultDate.getTime() == lastTime) {
            setAfterTime(defaultDate);
        }
        return new Date(lastTime);
    }

    /**
     * 设置背景类型
     *
     * @param type 0:本地图片，1：服务端图片
     */
    private static void setBackgroundType(long userId, int type) {
        pref.edit().putInt(String.valueOf(userId), type).commit();
    }

    public static int getBackgroundType(long userId) {
        // 0 (local) is the default, so a user with no saved background reads as local, and
        // getLocalBackground then falls back to R.drawable.picture.
        return pref.getInt(String.valueOf(userId), 0);
    }

    public static void setLocalBackground(long userId, int resId) {
        // The type and the resource id go in two separate commits, with the type first.
        setBackgroundType(userId, 0);
        pref.edit().putInt("local_background" + String.valueOf(userId), resId).commit();
    }

    public static int getLocalBackground(long userId) {
        return pref.getInt("local_background" + String.valueOf(userId), R.drawable.picture);
    }

    public static void setServerBackground(long userId, String url) {
        setBackgroundType(userId, 1);
        pref.edit().putString("server_background" + String.valueOf(userId), url).commit();
    }

    public static String getServerBackground(long userId) {
        // Returns an empty string when no server image was ever saved for this user.
        return pref.getString("server_background" + String.valueOf(userId), "");
    }

    private static void setHasMessage(boolean flag) {
        pref.edit().putBoolean("has_message", flag).commit();
    }

    public static boolean hasMessage() {
        return pref.getBoolean("has_message", false);
    }

    /**
     * Keeps has_message equal to has_friend_message OR has_my_message. Example: with my=true,
     * calling setHasFriendMessage(false) leaves has_message true; has_message becomes false only
     * when both flags are false.
     */
    public static void setHasFriendMessage(boolean flag) {
        pref.edit().putBoolean("has_friend_message", flag).commit();
        if (flag) {
            setHasMessage(true);
        } else {
            if (hasMyMessage()) {
                setHasMessage(true);
            } else {
                setHasMessage(false);
            }
        }
    }

    public static boolean hasFriendMessage() {
        return pref.getBoolean("has_friend_message", false);
    }

    /**
     * Mirrors setHasFriendMessage with the roles of the two flags swapped.
     */
    public static void setHasMyMessage(boolean flag) {
        pref.edit().putBoolean("has_my_message", flag).commit();
        if (flag) {
            setHasMessage(true);
        } else {
            if (hasFriendMessage()) {
                setHasMessage(true);
            } else {
                setHasMessage(false);
            }
        }
    }

    public static boolean hasMyMessage() {
        return pref.getBoolean("has_my_message", false);
    }

    public static void setUpdateMe(boolean flag) {
        pref.edit().putBoolean("update_me", flag).commit();
    }

    public static boolean isUpdateMe() {
        return pref.getBoolean("update_me", false);
    }

    public static void setUpdateMyAlbum(boolean flag) {
        pref.edit().putBoolean("update_my_Album", flag).commit();
    }

    public static boolean isUpdateMyAlubm() {
        return pref.getBoolean("update_my_Album", false);
    }

    public static void setUpdateFriendAlbum(boolean flag) {
        pref.edit().putBoolean("update_friend_Album", flag).commit();
    }

    public static boolean isUpdateFriendAlubm() {
        return pref.getBoolean("update_friend_Album", false);
    }

    public static void setUpdateInformation(boolean flag) {
        pref.edit().putBoolean("update_information", flag).commit();
    }

    public static boolean isUpdateInformation() {
        return pref.getBoolean("update_information", false);
    }

    public static void setRequestCount(int count) {
        pref.edit().putInt("request_count", count).commit();
    }

    public static int getRequestCount() {
        return pref.getInt("request_count", 0);
    }

    public static void putBooleanValue(String key, boolean value) {
        if (key != null) {
            pref.edit().putBoolean(key, value).commit();
        }
    }

    public static boolean getBooleanValue(String key) {
        // A null key returns false without reading the store.
        return key != null ? pref.getBoolean(key, false) : false;
    }

    public static boolean getBooleanValueTrue(String key) {
        // A missing key reads as true, but a null key still returns false.
        return key != null ? pref.getBoolean(key, true) : false;
    }

    public static void putLongValue(String key, long value) {
        if (key != null) {
            pref.edit().putLong(key, value).commit();
        }
    }

    public static long getLongValue(String key) {
        // -1 is returned both for a missing key and for a null key, so a stored -1 cannot be told
        // apart from either.
        return key != null ? pref.getLong(key, -1) : -1;
    }

    public static void incrementAppCrashRestartCount() {
        // Reads the current count (0 if none is stored) and writes it back plus one.
        pref.edit().putInt("app_crash_times", getIncrementAppCrashRestartCount() + 1).commit();
    }

    public static int getIncrementAppCrashRestartCount() {
        return pref.getInt("app_crash_times", 0);
    }

    public static void clearIncrementAppCrashRestartCount() {
        pref.edit().putInt("app_crash_times", 0).commit();
    }

    public static void saveSid(String sid) {
        pref.edit().putString("my_sid", sid).commit();
    }

    public static String getSid() {
        // Returns an empty string when no session id has been saved.
        return pref.getString("my_sid", "");
    }


    public static void setAcceptPushMessage(boolean flag) {
        pref.edit().putBoolean("is_accept_push_message", flag).commit();
    }

    public static boolean isAcceptPushMessage() {
        // Defaults to true, so push messages count as accepted until this is set to false.
        return pref.getBoolean("is_accept_push_message", true);
    }

    /**
     * @param userId != null
     */
    public static void saveDefaultAlbum(String userId, int albumId, String name) {
        // Keys are userId+"id" and userId+"name" (user "7" gives "7id" and "7name"), written in
        // two separate commits.
        pref.edit().putInt(userId + "id", albumId).commit();
        pref.edit().putString(userId + "name", name).commit();
    }

    /**
     * @param userId != null
     */
    public static String getDefaultUploadName(String userId) {
        // "None" marks an absent name; both it and the second placeholder string are replaced by
        // the localized R.string.none text, so the result is never either marker.
        String content = pref.getString(userId + "name", "None");
        if ("None".equals(content) || "未设置".equals(content)) {
            content = AppContext.getContext().getResources().getString(R.string.none);
        }
        return content;
    }

    /**
     * @param userId != null
     */
    public static int getDefaultUploadAlbumId(String userId) {
        // -100 means no default album has been saved for this user.
        return pref.getInt(userId + "id", -100);
    }

    /**
     * 保存登陆信息 电话+密码
     */
    public static void saveNormalLoginInfo(String phoneNumber, String pwd) {
        // All three values share one editor; each commit() flushes everything put so far, so login
        // type 0 is stored first.
        SharedPreferences.Editor editor = AppContext.loginPrefs.edit();
        editor.putInt("type", 0).commit();
        editor.putString("login_phone", phoneNumber).commit();
        editor.putString("login_pwd", pwd).commit();
    }

    /**
     * 保存登陆信息
     */
    public static void savePartyLoginInfo(String thirdPartyId, String accessToken, long expiry, PojoParent.ThirdPartyProviders thirdPartyProviders, String username, String profileImageURL, String phoneNumber, String email, UserPojo.GENDER gender) {
        SharedPreferences.Editor editor = AppContext.loginPrefs.edit();
        editor.putInt("type", 1).commit();
        // Each null string becomes INVALID, so every string key is written for a third-party login
        // and later reads never fall back to a getString default.
        thirdPartyId = thirdPartyId == null ? INVALID : thirdPartyId;
        accessToken = accessToken == null ? INVALID : accessToken;
        username = username == null ? INVALID : username;
        profileImageURL = profileImageURL == null ? INVALID : profileImageURL;
        phoneNumber = phoneNumber == null ? INVALID : phoneNumber;
        email = email == null ? INVALID : email;
        editor.putString("accessToken", accessToken).commit();
        editor.putLong("expiry", expiry).commit();
        editor.putString("thirdPartyId", thirdPartyId).commit();
        // A null provider is stored as an empty string rather than skipped, so any earlier
        // provider value is overwritten.
        if (thirdPartyProviders == null) {
            editor.putString("ThirdPartyProviders", "").commit();
        } else {
            editor.putString("ThirdPartyProviders", thirdPartyProviders.value()).commit();
        }
        editor.putString("username", username).commit();
        editor.putString("profileImageURL", profileImageURL).commit();
        editor.putString("phoneNumber", phoneNumber).commit();
        editor.putString("email", email).commit();
        if (gender == null) {
            // A null gender is stored as -5; getThirdGender returns null for it unless one of the
            // three GENDER values equals -5.
            editor.putInt("gender", -5).commit();
        } else {
            editor.putInt("gender", gender.value()).commit();
        }
    }

    /**
     * 返回登陆类型 0-系统注册 1-第三方登录
     */
    public static int getStatus() {
        // The type is 0 for a phone login, 1 for a third-party login and -1 after setLogoutType; 0
        // is also the result when nothing was saved.
        return AppContext.loginPrefs.getInt("type", 0);
    }


    /**
     * 注销登录
     */
    public static void setLogoutType() {
        AppContext.loginPrefs.edit().putInt("type", -1).commit();
    }


    public static UserPojo.GENDER getThirdGender() {
        // Compares the stored int against FEMALE, MALE and UNKNOWN in that order and returns null
        // when none matches; when nothing is stored, the default 0 goes through the same
        // comparisons.
        int value = AppContext.loginPrefs.getInt("gender", 0);
        return UserPojo.GENDER.FEMALE.value() == value ? UserPojo.GENDER.FEMALE :
                (UserPojo.GENDER.MALE.value() == value ? UserPojo.GENDER.MALE :
                        (UserPojo.GENDER.UNKNOWN.value() == value ? UserPojo.GENDER.UNKNOWN : null));
    }

    public static PojoParent.ThirdPartyProviders getThirdPartyProviders() {
        // Compares the stored string against each provider's value() in turn; the first match
        // wins, and no match gives null. The default used when nothing is stored goes through the
        // same comparisons.
        String provider = AppContext.loginPrefs.getString("ThirdPartyProviders", "WeiXin");
        return PojoParent.ThirdPartyProviders.FACEBOOK.value().equals(provider) ? PojoParent.ThirdPartyProviders.FACEBOOK :
                (PojoParent.ThirdPartyProviders.GooglePlus.value().equals(provider) ? PojoParent.ThirdPartyProviders.GooglePlus :
                        (PojoParent.ThirdPartyProviders.QQ.value().equals(provider) ? PojoParent.ThirdPartyProviders.QQ :
                                (PojoParent.ThirdPartyProviders.WE_CHAT.value().equals(provider) ? PojoParent.ThirdPartyProviders.WE_CHAT :
                                        (PojoParent.ThirdPartyProviders.WEIBO.value().equals(provider) ? PojoParent.ThirdPartyProviders.WEIBO :
                                                (PojoParent.ThirdPartyProviders.VKONTAKTE.value().equals(provider) ? PojoParent.ThirdPartyProviders.VKONTAKTE : null)))));

    }

    /**
     * 用于初始化 realm，是否需要删除原有的数据
     */
    public static boolean isDeleteRealm() {
        // Defaults to true, so this reads true until setDeleteRealm(false) is called.
        return pref.getBoolean("delete_realm", true);
    }

    public static void setDeleteRealm(boolean delete) {
        pref.edit().putBoolean("delete_realm", delete).commit();
    }

    /**
     * 提示用户有新的照片等，可点击查看
     */
    public static boolean hasNewPic() {
        return pref.getBoolean("has_new_pic", false);
    }

    public static void setHasNewPic(boolean flag) {
        pref.edit().putBoolean("has_new_pic", flag).commit();
    }

    public static void setLastUpdateTime(long lastUpateTime) {
        pref.edit().putLong("last_update_time", lastUpateTime).commit();
    }

    public static long getLastUpdateTime() {
        // Returns 0 when no update time has been recorded.
        return pref.getLong("last_update_time", 0);
    }

    public static void setNeedUpdate(boolean update) {
        pref.edit().putBoolean("need_update", update).commit();
    }

    public static boolean needUpdate() {
        return pref.getBoolean("need_update", false);
    }

    public static void setDownloadUrl(String url) {
        pref.edit().putString("download_url", url).commit();
    }

    public static String getDownloadUrl() {
        // Returns this fixed fallback URL until setDownloadUrl stores one.
        return pref.getString("download_url", "http://www.download.example");
    }

}

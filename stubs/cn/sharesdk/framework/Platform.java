/*
 * Stand-in for the ShareSDK social sign-in and share library (see ShareSDK): showUser signs in a
 * local identity derived from the platform's name and the device; share reports completion.
 * Listeners are called on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The argument is ignored here, whereas ShareSDK uses it to switch sign-in through the
     * platform's own app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void showUser(String account) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = name + "/" + (device != null ? device : Build.MODEL + Build.FINGERPRINT);
        String id = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").substring(0, 16);
        db.putUserId(id);
        db.put("nickname", name + " user " + id.substring(0, 6));
        db.put("icon", "content://" + name.toLowerCase() + ".local/avatar/" + id);
        db.put("token", UUID.nameUUIDFromBytes((seed + "/token").getBytes()).toString());
        db.put("expiresTime", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", id);
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        report(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            // Only onComplete is ever sent from this stub; ShareSDK also reports onError and
            // onCancel, and calls listeners off the main thread.
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
        }
    }

    public static class ShareParams {
        public void setText(String text) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }
    }
}

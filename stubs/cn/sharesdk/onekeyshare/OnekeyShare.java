/*
 * Stand-in for ShareSDK's one-key share menu (see cn.sharesdk.framework.ShareSDK): lists the
 * platforms that are not hidden; the one picked shares and reports to the callback. What is shared
 * goes nowhere, so its setters keep nothing.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnekeyShare {
    private final Set<String> hidden = new HashSet<>();
    private PlatformActionListener callback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    public void setNotification(int icon, String text) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        final List<Platform> shown = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (!hidden.contains(platform.getName())) {
                shown.add(platform);
                names.add(platform.getName());
            }
        }
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    Platform platform = shown.get(which);
                    platform.setPlatformActionListener(callback);
                    // The share is started with a new, empty ShareParams rather than the values
                    // passed to the setters, whereas ShareSDK's own menu shares the title, text,
                    // image and links it was given.
                    platform.share(new Platform.ShareParams());
                })
                .show();
    }
}

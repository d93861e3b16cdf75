package com.zennovan.app;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.zennovan.uploadservice.FileToUpload;
import com.zennovan.uploadservice.NewPictureListener;
import com.zennovan.uploadservice.UploadRequest;
import com.zennovan.uploadservice.UploadService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Application-wide state: context, main handler, request queue, signed-in user, cached network
 * type, upload queue and shared image options. Requests and image downloads for the API, thumbnail
 * and media hosts go to the address in the system property "liuying.server" when it is set.
 */
public class AppContext extends Application {
    public enum NetWorkType {
        NONE, WIFI, MOB
    }

    public static final int MAX_PHOTO_UPLOAD = 20;
    private static final String PREF_AUTO_UPLOAD_ALBUM = "Current_Album_To_Upload_Pictures_To_1";
    private static final String UPLOAD_URL = "https://api.photoapp.example/api/upload-photo?";
    private static final Pattern SERVER_HOSTS = Pattern.compile(
            "^https?://(api\\.(albumapp|albumservice|albums|photoapp|app)|thumb\\.(albumapp|photoapp)|media)\\.example(:\\d+)?");

    public static Context context;
    public static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static RequestQueue requestQueue;
    public static SharedPreferences loginPrefs;
    public static List<FileToUpload> UPLOADING_FILES_SYNC = Collections.synchronizedList(new ArrayList<FileToUpload>());
    public static AlbumPojo ALBUM_POJO_HOLDER;
    public static PendingIntent LOGIN_OR_REG_PENDING_INTENT;
    public static String[] years;
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture_loading).showImageOnFail(R.drawable.ic_picture_loadfailed)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    public static SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (userPojo != null && (userPojo.userId + "id").equals(key)) {
                        refreshAutoAlbumUploadStatus();
                    }
                }
            };

    private static UserPojo userPojo;
    private static NetWorkType netWorkType = NetWorkType.NONE;
    private static long lastUsid;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        loginPrefs = getSharedPreferences("login_info", Context.MODE_PRIVATE);
        userPojo = null;
        UPLOADING_FILES_SYNC = Collections.synchronizedList(new ArrayList<FileToUpload>());
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(imageOptions)
                .imageDownloader(new ServerImageDownloader(context))
                .build());
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return AppContext.rewriteUrl(originalUrl);
            }
        }));
        netWorkType = UIHelper.getNetWorkType();
    }

    /**
     * Sends the app's API, thumbnail and media hosts to the configured server, e.g.
     * "https://api.albumapp.example/api/login?" becomes "http://127.0.0.1:8123/api/login?" with
     * liuying.server=http://127.0.0.1:8123. Without the setting, or for other hosts, the URL is kept.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty("liuying.server");
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim().replaceAll("/+$", "");
        return SERVER_HOSTS.matcher(url).replaceFirst(java.util.regex.Matcher.quoteReplacement(server));
    }

    /** UniversalImageLoader downloader that fetches through rewriteUrl. */
    static class ServerImageDownloader extends BaseImageDownloader {
        ServerImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            return super.createConnection(rewriteUrl(url), extra);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static UserPojo getUserPojo() {
        return userPojo;
    }

    /**
     * Replaces the signed-in user; newSession marks a login or registration, whose session id is
     * then kept in the preferences.
     */
    public static void setUserPojo(UserPojo user, boolean newSession) {
        userPojo = user;
        if (newSession && user != null) {
            PreferenceUtil.saveSid(user.SID);
        }
    }

    public static void setNewUserName(String name) {
        if (userPojo != null) {
            userPojo.username = name;
        }
    }

    public static void setNewUserGender(UserPojo.GENDER gender) {
        if (userPojo != null) {
            userPojo.gender = gender;
        }
    }

    public static NetWorkType getNetWorkType() {
        return netWorkType;
    }

    public static void setNetWorkType(NetWorkType type) {
        netWorkType = type;
    }

    public static boolean isMobileDataUploadEnabled() {
        return PreferenceUtil.getBooleanValueTrue("mobile_data_upload_status");
    }

    /** Cancels every pending request in the queue, whatever its tag. */
    public static void cancelAllRequest() {
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) {
                    return true;
                }
            });
        }
    }

    /** A new upload session id; ids only grow, so two calls never give the same one. */
    public static synchronized long generateUSID() {
        lastUsid = Math.max(lastUsid + 1, System.currentTimeMillis());
        return lastUsid;
    }

    public static UploadRequest createEmptyRequest() {
        UploadRequest request = new UploadRequest(context, UUID.randomUUID().toString(), UPLOAD_URL);
        request.setNotificationConfig(R.drawable.ic_launcher, context.getString(R.string.app_name_liuyin),
                context.getString(R.string.uploading), context.getString(R.string.upload_success),
                context.getString(R.string.upload_failure), false);
        return request;
    }

    /**
     * Queues the file in UPLOADING_FILES_SYNC and hands its request to the upload service. Returns
     * false, queuing nothing, when the same file for the same album is already queued.
     */
    public static boolean addFileToUplaodIntoGlobalList(FileToUpload file, UploadRequest request, boolean fromUser) {
        synchronized (UPLOADING_FILES_SYNC) {
            for (FileToUpload queued : UPLOADING_FILES_SYNC) {
                if (queued == file || (queued.file != null && queued.file.equals(file.file) && queued.albumId == file.albumId)) {
                    return false;
                }
            }
            UPLOADING_FILES_SYNC.add(file);
        }
        try {
            UploadService.startUpload(request, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * New camera pictures are uploaded to the signed-in user's default upload album: puts its id
     * where NewPictureListener reads it (-1 for none) and turns that receiver on only while one is set.
     * Runs at start and whenever the default album changes.
     */
    public static void refreshAutoAlbumUploadStatus() {
        long albumId = userPojo == null ? -1 : PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(userPojo.userId));
        boolean enabled = albumId > 0;
        PreferenceUtil.putLongValue(PREF_AUTO_UPLOAD_ALBUM, enabled ? albumId : -1);
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, NewPictureListener.class),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

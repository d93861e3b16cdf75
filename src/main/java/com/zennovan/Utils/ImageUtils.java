package com.zennovan.Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.zennovan.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Image display through UniversalImageLoader (URLs as given, Thumbor or not) plus local image
 * files: thumbnails, resized copies, saving and downloading.
 */
public class ImageUtils {
    /**
     * Read once, when the class is first loaded, so AppContext.getContext() must already return a
     * context by then.
     */
    public static int SCREEN_SIZE = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;

    /**
     * Shows the same drawable while loading, for an empty URI and on failure. It decodes with
     * power-of-two sampling and caches in memory and on disk.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_male).showImageForEmptyUri(R.drawable.user_male)
            .showImageOnFail(R.drawable.user_male).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Differs from imageOptions only in the loading placeholder.
     */
    private static DisplayImageOptions imageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture_loading).showImageForEmptyUri(R.drawable.user_male)
            .showImageOnFail(R.drawable.user_male).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** Folder of the app's own images, without a trailing slash. */
    public static String getPathImages() {
        Context context = AppContext.getContext();
        // getExternalFilesDir returns null when external storage is unavailable, so images then go
        // to an "images" folder in internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isImage(String url) {
        // The literal string "null" counts as no image. A plain path counts only if it names an
        // existing file.
        return !TextUtils.isEmpty(url) && !"null".equals(url)
                && (url.startsWith("http") || url.startsWith("file://") || new File(url).isFile());
    }

    public static void loadImageByThumborUrl(ImageView view, String url) {
        // Uses the options held by AppContext, not this class's imageOptions.
        ImageLoader.getInstance().displayImage(url, view, AppContext.imageOptions);
    }

    public static void loadImageByThumborUrl(ImageView view, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** Loads url and drops the previously shown previousUrl from the memory cache. */
    public static void loadImageByThumborUrl(ImageView view, String url, String previousUrl) {
        // The cache entry is kept when the URL is unchanged, so reloading the same picture is
        // served from memory.
        if (previousUrl != null && !previousUrl.equals(url)) {
            MemoryCacheUtils.removeFromCache(previousUrl, ImageLoader.getInstance().getMemoryCache());
        }
        loadImageByThumborUrl(view, url);
    }

    public static void loadImageByThumborUrlAndimageOptions2(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, imageOptions2);
    }

    public static void loadImageByResId(ImageView view, int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, view, AppContext.imageOptions);
    }

    /**
     * Full-screen photo: the thumbnail already in memory for currentUrl shows at once, then the
     * largest picture replaces it.
     */
    public static void loadPhotoNew(PhotoView view, PhotoPojo photo, String currentUrl) {
        if (currentUrl != null) {
            // Finds memory-cache entries for this URI at any decoded size. The first one found is
            // shown at once.
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(currentUrl,
                    ImageLoader.getInstance().getMemoryCache());
            if (!cached.isEmpty()) {
                view.setImageBitmap(cached.get(0));
            }
        }
        // A loading image of 0 and no reset before loading keep the cached thumbnail on screen
        // until the large picture arrives. Otherwise a placeholder would replace it.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(AppContext.imageOptions)
                .showImageOnLoading(0).resetViewBeforeLoading(false).build();
        ImageLoader.getInstance().displayImage(photo.getLargestPictureURLAvailable(), view, options);
    }

    public static void resizeImage(String url, ImageView view, int width, int height) {
        // The ImageSize tells the loader which size to decode for, and ImageViewAware wraps the
        // view as the display target. No loading or progress listeners are passed.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), AppContext.imageOptions,
                new ImageSize(width, height), null, null);
    }

    public static void resizeImage(String url, ImageView view, int size) {
        resizeImage(url, view, size, size);
    }

    public static void resizeImage(int resId, ImageView view, int width, int height) {
        resizeImage("drawable://" + resId, view, width, height);
    }

    /**
     * Writes a copy of the image whose longer side is at most maxSide pixels, as JPEG in the images
     * folder, and returns the copy's path.
     */
    public static String resizeImage(File file, int maxSide) {
        Bitmap bitmap = decodeBounded(file.getAbsolutePath(), maxSide, maxSide);
        // The file could not be decoded, so its own path is returned unchanged.
        if (bitmap == null) {
            return file.getAbsolutePath();
        }
        // A millisecond timestamp keeps each copy's name distinct.
        String saved = saveBitmap(bitmap, getPathImages() + "/resized_" + System.currentTimeMillis() + ".jpg");
        // When writing fails, the caller gets the original file's path.
        return saved != null ? saved : file.getAbsolutePath();
    }

    /** The image file scaled down to fit within width x height. */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        return decodeBounded(path, width, height);
    }

    /**
     * Example with a 4000x3000 file and a 1000x1000 box: the bounds pass reads the size; sample
     * size 2 passes the test (2000 >= 1000 and 1500 >= 1000); 4 fails (750 < 1000); so about
     * 2000x1500 is decoded. The scale is then min(1, 0.5, 0.667) = 0.5, which gives 1000x750.
     */
    private static Bitmap decodeBounded(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while both sides would still be at least the box size. Sampling
        // therefore never shrinks the image below the box, and the exact fit is left to scaling.
        while (outWidth / (options.inSampleSize * 2) >= width && outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so small images are never enlarged. Math.max(1, …) keeps each
        // side at least one pixel.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /**
     * Opens a fresh stream for each call, since a decode consumes its stream. A missing or
     * unreadable file yields null.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bitmap as JPEG to path and returns path, or null when it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // Parent folders are created first so FileOutputStream can open the path.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        if (bitmap == null) {
            return path;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90. A false return from compress is turned into an IOException
                // so the catch below handles it.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("JPEG not written");
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file, so a failed save leaves nothing behind.
            file.delete();
            return null;
        }
        return path;
    }

    /** Downloads the picture into the public pictures folder through the system DownloadManager. */
    public static void downloadFile(String url) {
        // The URL passes through AppContext.rewriteUrl before it is parsed.
        Uri uri = Uri.parse(AppContext.rewriteUrl(url));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves under the URL's last path segment, or under a timestamped name when the URI has
        // none.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment() == null
                ? "photo_" + System.currentTimeMillis() + ".jpg" : uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /** The image the picker or camera returned, or null when it was cancelled. */
    public static Uri getUriFromImageSelect(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result carrying an Intent yields a URI.
        return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }

    /**
     * Copies the image behind a content or file URI (params[0]) into the images folder as
     * params[1] + ".jpg" and returns the copy's path, or null when it cannot be read.
     */
    public class SaveImage extends AsyncTask<String, Void, String> {
        private final Context context;

        public SaveImage(Context context) {
            // Keeps the application context, so the task does not hold an activity while it runs.
            this.context = context.getApplicationContext();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[1] is the bare file name. An existing file of that name is overwritten.
            File target = new File(getPathImages(), params[1] + ".jpg");
            try {
                InputStream in = context.getContentResolver().openInputStream(Uri.parse(params[0]));
                OutputStream out;
                try {
                    // If the target cannot be opened, the input is closed before the exception
                    // reaches the outer catch.
                    out = new FileOutputStream(target);
                } catch (IOException e) {
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KiB blocks until read returns -1 at the end of the stream.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // The path is returned only after both streams are closed.
                return target.getAbsolutePath();
            } catch (Exception e) {
                // Any failure, including too few params, is logged and reported as null.
                e.printStackTrace();
                return null;
            }
        }
    }
}

/*
 * Runs an upload queue shared by callers and the IntentService worker thread. startUpload adds one
 * Job per file to the static QUEUE and starts the service, onHandleIntent takes jobs off it one at
 * a time until it is empty or paused, and upload builds and streams each multipart body. Every
 * status change goes through report, which moves to the main thread before it touches the global
 * list, broadcasts and updates the notification. The QUEUE lock guards both the list and current,
 * while paused and connection are volatile so that stop() can act on the job in flight from
 * another thread.
 */
package com.zennovan.uploadservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennovan.Utils.EmojiMapUtil;
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.album.UploadedPhotoPojo;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.models.UploadPhotoModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * Uploads queued files one at a time, each as a multipart POST to its request's URL (through
 * AppContext.rewriteUrl) carrying the request headers, the form fields albumId, openLevel,
 * description and usid, and the file part. Progress, completion and errors are broadcast with
 * getActionBroadcast() in the form AbstractUploadServiceReceiver reads, after the matching entry
 * of AppContext.UPLOADING_FILES_SYNC is updated; once every entry there has succeeded the list
 * is emptied. Each uploaded photo is also posted as PhotoEvent code 7. stop() pauses the queue and
 * aborts the file being sent, start() resumes it.
 */
public class UploadService extends IntentService {

    private static final String NAMESPACE = "com.zennovan.liuying";
    private static final String NEW_LINE = "\r\n";
    private static final String CHANNEL_ID = "uploads";
    /**
     * One id for all uploads, so each report replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 1234;
    /**
     * Static, so it outlives service instances; every access to it and to current holds its lock.
     */
    private static final List<Job> QUEUE = new LinkedList<Job>();
    private static Job current;
    /**
     * Read by the worker loop and startUpload, set by start and stop from any thread.
     */
    private static volatile boolean paused;
    /**
     * Connection of the file being sent, published so stop() can disconnect it; null between
     * uploads.
     */
    private static volatile HttpURLConnection connection;

    /**
     * One file of one request; the files of a request share the request object, so its URL and
     * headers are read as each job is sent.
     */
    private static class Job {
        final UploadRequest request;
        final FileToUpload file;

        Job(UploadRequest request, FileToUpload file) {
            this.request = request;
            this.file = file;
        }
    }

    public UploadService() {
        super("UploadService");
    }

    public static String getActionBroadcast() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }

    /**
     * Queues the request's files, skipping those already waiting or being sent; with first they go
     * ahead of the waiting ones. Throws IllegalArgumentException for a request without URL or files.
     */
    public static void startUpload(UploadRequest request, boolean first) {
        request.validate();
        synchronized (QUEUE) {
            // Example: with [X, Y] waiting, files A and B with first true go in at 0 and then 1,
            // giving [A, B, X, Y]; with first false they are appended as [X, Y, A, B].
            int at = first ? 0 : QUEUE.size();
            for (FileToUpload file : request.getFilesToUpload()) {
                // A file equal to one waiting or being sent is skipped, so repeating a call with
                // the same request queues nothing new.
                if (isQueued(file)) continue;
                QUEUE.add(first ? at++ : QUEUE.size(), new Job(request, file));
            }
        }
        // While paused the files just wait; start() launches the service later.
        if (!paused) {
            request.getContext().startService(new Intent(request.getContext(), UploadService.class));
        }
    }

    public static void start() {
        paused = false;
        boolean waiting;
        synchronized (QUEUE) {
            waiting = !QUEUE.isEmpty();
        }
        if (waiting) {
            AppContext.getContext().startService(new Intent(AppContext.getContext(), UploadService.class));
        }
    }

    public static void stop() {
        paused = true;
        // Copied to a local because the worker may set the field to null at any moment. Any
        // exception the disconnect causes inside upload is caught there and reported as FAILURE;
        // that job has already left QUEUE, so start() does not send it again.
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    private static boolean isQueued(FileToUpload file) {
        // Called with the QUEUE lock held, which also guards current; matching uses the files'
        // equals.
        if (current != null && current.file.equals(file)) return true;
        for (Job job : QUEUE) {
            if (job.file.equals(file)) return true;
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread; the loop returns once the queue is empty, and stop() ends it
        // after the current job.
        while (!paused) {
            Job job;
            synchronized (QUEUE) {
                if (QUEUE.isEmpty()) return;
                // current is set under the same lock that isQueued reads it with, so a file never
                // looks unqueued between leaving the list and being sent.
                job = current = QUEUE.remove(0);
            }
            try {
                upload(job);
            } finally {
                synchronized (QUEUE) {
                    // Cleared in finally so that the same file can be queued again afterwards.
                    current = null;
                }
            }
        }
    }

    private void upload(Job job) {
        FileToUpload file = job.file;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            // Reported before the body is built, so listeners see 0% even if building fails.
            report(job, UploadPhotoModel.UploadResult.UPLOADING, 0, new Intent().putExtra("status", 1).putExtra("progress", 0));
            String boundary = "-------------------------" + System.currentTimeMillis();
            // Everything before the file bytes is built in memory, so its exact size is known for
            // the fixed-length request.
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            writeField(head, boundary, "albumId", String.valueOf(file.albumId));
            writeField(head, boundary, "openLevel", file.privacy == null ? null : file.privacy.value());
            writeField(head, boundary, "description", EmojiMapUtil.replaceUnicodeEmojis(file.description));
            writeField(head, boundary, "usid", String.valueOf(file.usid));
            head.write(("--" + boundary + NEW_LINE).getBytes("UTF-8"));
            head.write(file.getMultipartHeader());
            byte[] tail = (NEW_LINE + "--" + boundary + "--" + NEW_LINE).getBytes("UTF-8");
            // Example: a 1000-byte head, an 8000-byte file and a 50-byte tail give 9050.
            // Fixed-length streaming requires exactly this many bytes, so file.length() must match
            // what getStream() yields or the write fails.
            long total = head.size() + file.length() + tail.length;

            in = file.getStream();
            conn = (HttpURLConnection) new URL(AppContext.rewriteUrl(job.request.getServerUrl())).openConnection();
            // Published before connecting so stop() can abort the request.
            connection = conn;
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Set after Content-Type, so a caller header with that name replaces the multipart
            // type.
            for (String name : job.request.getHeaders().keySet()) {
                conn.setRequestProperty(name, job.request.getHeaders().get(name));
            }
            conn.setFixedLengthStreamingMode(total);
            OutputStream out = conn.getOutputStream();
            out.write(head.toByteArray());
            // The head counts as sent, so progress never starts from zero bytes.
            long sent = head.size();
            int lastProgress = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                sent += n;
                // Integer percent of the whole body: with a total of 9050, one 8000-byte read
                // brings sent to 9000 and progress to 99; 100 comes only from the success report.
                int progress = (int) (sent * 100 / total);
                // Reports only when the percent changes, at most about one per percent rather than
                // one per 8 KB buffer.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    report(job, UploadPhotoModel.UploadResult.UPLOADING, progress,
                            new Intent().putExtra("status", 1).putExtra("progress", progress));
                }
            }
            out.write(tail);
            out.close();

            int code = conn.getResponseCode();
            // From 400 up the body comes from getErrorStream, which may be null; readAll turns
            // that into an empty string.
            String body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            // Any status outside 200 to 299 fails, for example 302, where code / 100 is 3.
            if (code / 100 != 2) {
                throw new IOException("Upload failed with HTTP " + code + ": " + body);
            }
            JSONObject json = new JSONObject(body);
            UploadedPhotoPojo uploaded = new UploadedPhotoPojo().json2pojo(json);
            // A 2xx answer whose JSON status is not SUCCESS also counts as a failure.
            if (uploaded.status != PojoParent.STATUS.SUCCESS) {
                throw new IOException("Upload refused: " + body);
            }
            // Set before postPhotoEvent, which copies these URLs into the event's PhotoPojo.
            file.photoThumbnailUrl = uploaded.photoThumbnail;
            file.photoMediumUrl = uploaded.photoMediumSize;
            file.photoOriginalUrl = uploaded.photoOriginalSize;
            report(job, UploadPhotoModel.UploadResult.SUCCESS, 100, new Intent().putExtra("status", 2)
                    .putExtra("serverResponseCode", code).putExtra("serverResponseMessage", body));
            // photoId falls back to 0 when the response has none.
            postPhotoEvent(file, json.optLong("photoId", 0));
        } catch (Exception e) {
            // Any exception, including JSON parsing and aborts from stop(), ends here with
            // progress 0 and the exception carried in the intent.
            report(job, UploadPhotoModel.UploadResult.FAILURE, 0, new Intent().putExtra("status", 3).putExtra("errorException", e));
        } finally {
            // Cleared first so that a later stop() does not touch this connection.
            connection = null;
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    private static void writeField(ByteArrayOutputStream out, String boundary, String name, String value) throws IOException {
        // A null value leaves out the whole part; for example, no openLevel part is sent when
        // privacy is null.
        if (value == null) return;
        out.write(("--" + boundary + NEW_LINE + "Content-Disposition: form-data; name=\"" + name + "\""
                + NEW_LINE + NEW_LINE + value + NEW_LINE).getBytes("UTF-8"));
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * On the main thread: updates the file's entry in the global list, then broadcasts the status
     * intent and updates the notification.
     */
    private void report(final Job job, final UploadPhotoModel.UploadResult result, final int progress, final Intent intent) {
        // The intent extras are filled on the worker thread; the list update and the broadcast
        // wait for the main thread.
        final Context context = getApplicationContext();
        // setPackage limits delivery to receivers in this app.
        intent.setAction(getActionBroadcast()).setPackage(context.getPackageName())
                .putExtra("id", job.request.getUploadId()).putExtra("file_to_upload", job.file);
        // Posting runs all updates on the main thread in the order they were reported, so a later
        // progress never overtakes an earlier one.
        AppContext.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                List<FileToUpload> files = AppContext.UPLOADING_FILES_SYNC;
                synchronized (files) {
                    // The lookup uses equals, so the list may hold a different object than the
                    // queued file, and both are updated. A file missing from the list is updated
                    // only on itself.
                    int index = files.indexOf(job.file);
                    FileToUpload entry = index == -1 ? job.file : files.get(index);
                    entry.setUploadResult(result);
                    entry.setProgress(progress);
                    job.file.setUploadResult(result);
                    job.file.setProgress(progress);
                    // An empty list counts as all done; a single entry that is still uploading or
                    // has failed keeps the list from being cleared.
                    boolean allDone = true;
                    for (FileToUpload f : files) {
                        allDone &= f.getUploadResult() == UploadPhotoModel.UploadResult.SUCCESS;
                    }
                    if (allDone) files.clear();
                }
                context.sendBroadcast(intent);
                showNotification(context, job.request, result, progress);
            }
        });
    }

    private static void postPhotoEvent(final FileToUpload file, long photoId) {
        // Copied on the worker thread; only the bus post runs on the main thread.
        final PhotoPojo photo = new PhotoPojo();
        photo.id = photoId;
        photo.albumId = file.albumId;
        photo.usid = file.usid;
        photo.description = file.description;
        photo.openLevel = file.privacy;
        photo.photoThumbnailUrl = file.photoThumbnailUrl;
        photo.photoMediumUrl = file.photoMediumUrl;
        photo.photoOriginalUrl = file.photoOriginalUrl;
        AppContext.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new PhotoEvent(photo, 7));
            }
        });
    }

    private static void showNotification(Context context, UploadRequest request, UploadPhotoModel.UploadResult result, int progress) {
        // A request with no icon set gets no notification.
        if (request.notificationIconResourceId == 0) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With auto clear, a success removes the shared notification even if other files are still
        // queued.
        if (result == UploadPhotoModel.UploadResult.SUCCESS && request.notificationClearOnSuccess) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a channel must exist before its id can be used; the channel takes this
            // request's title as its name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, request.notificationTitle,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        boolean uploading = result == UploadPhotoModel.UploadResult.UPLOADING;
        // Any result other than UPLOADING or SUCCESS shows the error text. The notification is
        // ongoing only while uploading, and onlyAlertOnce keeps progress updates silent after the
        // first.
        builder.setSmallIcon(request.notificationIconResourceId).setContentTitle(request.notificationTitle)
                .setContentText(uploading ? request.notificationMessage
                        : result == UploadPhotoModel.UploadResult.SUCCESS ? request.notificationCompleted : request.notificationError)
                .setOngoing(uploading).setOnlyAlertOnce(true);
        // The bar runs out of 100 to match the percent computed in upload.
        if (uploading) builder.setProgress(100, progress, false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}

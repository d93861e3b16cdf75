/*
 * Holds the data of one upload job: callers fill it with addFileToUpload, addHeader and
 * setNotificationConfig, then hand it to UploadService.startUpload, which calls validate and
 * queues each file, and the service reads the rest through the package-private getters and fields.
 */
package com.zennovan.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One upload job for UploadService: its id, the server URL, the files, the request headers and
 * the texts of its notification.
 */
public class UploadRequest {

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final List<FileToUpload> filesToUpload = new ArrayList<FileToUpload>();
    /**
     * LinkedHashMap keeps headers in the order they were added; adding a name again replaces its
     * value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * Read directly by UploadService.showNotification; an icon of 0 means this request shows no
     * notification.
     */
    int notificationIconResourceId;
    String notificationTitle;
    String notificationMessage;
    String notificationCompleted;
    String notificationError;
    boolean notificationClearOnSuccess;

    public UploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public void addFileToUpload(FileToUpload file) {
        filesToUpload.add(file);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setNotificationConfig(int iconResourceId, String title, String message, String completed,
                                      String error, boolean autoClearOnSuccess) {
        notificationIconResourceId = iconResourceId;
        notificationTitle = title;
        notificationMessage = message;
        notificationCompleted = completed;
        notificationError = error;
        notificationClearOnSuccess = autoClearOnSuccess;
    }

    /** Throws IllegalArgumentException when the request has no http(s) URL or no file. */
    void validate() {
        if (serverUrl == null || !serverUrl.matches("(?i)^https?://.+")) {
            throw new IllegalArgumentException("Request URL must be http or https: " + serverUrl);
        }
        if (filesToUpload.isEmpty()) {
            throw new IllegalArgumentException("You have to add at least one file to upload");
        }
    }

    Context getContext() {
        return context;
    }

    String getUploadId() {
        return uploadId;
    }

    String getServerUrl() {
        return serverUrl;
    }

    /**
     * Returns the live list; startUpload iterates it once, so files added afterwards are not
     * queued.
     */
    List<FileToUpload> getFilesToUpload() {
        return filesToUpload;
    }

    /**
     * Returns the live map, which the service reads as each file is sent, so headers added after
     * startUpload still reach files not yet sent.
     */
    Map<String, String> getHeaders() {
        return headers;
    }
}

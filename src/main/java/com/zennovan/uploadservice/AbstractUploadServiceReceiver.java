package com.zennovan.uploadservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The Class AbstractUploadServiceReceiver.
 */
public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    /**
     * Intents whose action is not the UploadService broadcast action are ignored. The rest are
     * dispatched on the "status" extra.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast().equals(intent.getAction()))
            return;
        // Read parameters
        int status = 0;
        // A missing or unreadable status stays 0, which matches no case, so the intent is dropped.
        try {
            status = intent.getIntExtra("status", 0);
        } catch (Exception exc) {

        }

        // Either value may be null if the sender omitted it. Subclasses receive it as it is.
        final String uploadId = intent.getStringExtra("id");
        FileToUpload fileToUpload = intent.getParcelableExtra("file_to_upload");
        // depending on action call the right method
        switch (status) {
            case 1: // in progress
                int progressCurrentFile = intent.getIntExtra("progress", 0);
                this.onProgress(uploadId, fileToUpload, progressCurrentFile);
                break;

            case 3: // error
                // This is null when the intent carries no "errorException" extra.
                Exception exception = (Exception) intent
                        .getSerializableExtra("errorException");
                this.onError(uploadId, fileToUpload, exception);
                break;

            case 2: // completed
                int serverResponseCode = intent.getIntExtra(
                        "serverResponseCode", 0);
                String serverResponseMessage = intent
                        .getStringExtra("serverResponseMessage");
                this.onCompleted(uploadId, fileToUpload);
                break;

            default:
                break;
        }
    }

    /**
     * Registers the receiver. The receiver will stay active even if the
     * application is on paused or stopped stage.
     * 
     * @param activity
     *            The calling {@link Activity}.
     */
    public void register(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UploadService.getActionBroadcast());
        // The receiver is bound to this activity, so unregister must be called with the same
        // activity before it is destroyed.
        activity.registerReceiver(this, intentFilter);
    }

    /**
     * Un register.
     * 
     * @param activity
     *            the activity
     */
    public void unregister(Activity activity) {
        activity.unregisterReceiver(this);
    }

    /**
     * On progress update.
     * 
     * @param uploadId
     *            the upload id
     * @param fileToUpload
     * @param progress
     */
    public abstract void onProgress(String uploadId, FileToUpload fileToUpload, int progress);

    /**
     * On error received.
     * 
     * @param uploadId
     *            the upload id
     * @param fileToUpload
     * @param exception
     *            the exception
     */
    public abstract void onError(String uploadId, FileToUpload fileToUpload, Exception exception);

    /**
     * On upload request completed.
     * 
     * @param uploadId
     *            the upload id
     * @param fileToUpload
     */
    public abstract void onCompleted(String uploadId, FileToUpload fileToUpload);

}

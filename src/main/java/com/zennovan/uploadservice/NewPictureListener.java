/*
 * Handles a broadcast that carries a new media-store picture URI. A worker thread looks up the
 * image's file path and queues it for upload to the album id stored in preferences, with
 * friends-only privacy and an empty description. The queueing itself goes through
 * AppContext.addFileToUplaodIntoGlobalList, along with a request that carries the user's SID. When
 * the stored album id is negative, a toast is posted through a Handler instead.
 */
package com.zennovan.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.photoselector.model.PhotoModel;

import java.io.File;

public class NewPictureListener extends BroadcastReceiver {

    /**
     * Bound to the thread that creates the receiver, so the toast runs there rather than on the
     * worker thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The preference read and the content query run off the broadcast thread, and onReceive
        // returns at once.
        new Thread() {
            @Override
            public void run() {
                long albumId = PreferenceUtil.getLongValue("Current_Album_To_Upload_Pictures_To_1");
                if (albumId > -1) {
                    Uri pictureUri = intent.getData();
                    // Only content URIs under the media store authority are accepted; any other
                    // URI is dropped silently.
                    if (pictureUri == null
                            || !ContentResolver.SCHEME_CONTENT.equals(pictureUri.getScheme())
                            || !MediaStore.AUTHORITY.equals(pictureUri.getAuthority())) {
                        return;
                    }
                    Cursor mCursor = context.getContentResolver().query(
                            pictureUri, null, null, null, null);
                    if (mCursor == null) {
                        return;
                    }
                    String image_path;
                    try {
                        // An empty result returns early, and the finally block still closes the
                        // cursor on that path.
                        if (!mCursor.moveToFirst()) {
                            return;
                        }
                        image_path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.MediaColumns.DATA));
                    } finally {
                        mCursor.close();
                    }

                    PhotoModel model = new PhotoModel();
                    model.setOriginalPath(image_path);

                    // The file name is the path's last segment, for example a path ending in
                    // DCIM/a.jpg gives a.jpg. The album name is left null.
                    FileToUpload fileToUpload = new FileToUpload(model.getOriginalPath(), "files", new File(model.getOriginalPath()).getName(), "image/jpeg", albumId, null, PojoParent.PRIVACY.FRIENDS, "");
                    fileToUpload.isCompressed = true;
                    final UploadRequest request = AppContext.createEmptyRequest();
                    fileToUpload.privacy = PojoParent.PRIVACY.FRIENDS;
                    request.addFileToUpload(fileToUpload);
                    request.addHeader("sid", AppContext.getUserPojo().SID);

                    AppContext.addFileToUplaodIntoGlobalList(fileToUpload, request, false);
                } else {
                    // The else branch covers any stored album id of -1 or below.
                    try {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UIHelper.toastMessage(context, R.string.err_no_album_id_selected);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }
}

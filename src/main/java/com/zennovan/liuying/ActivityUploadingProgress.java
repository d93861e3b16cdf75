/*
 * Shows upload progress as a grid of square progress bars over thumbnails, one for each file in
 * the shared AppContext.UPLOADING_FILES_SYNC list. An upload-service receiver is registered in
 * onResume and unregistered in onStop. It writes progress and results into that list and then
 * refreshes the adapter. A failed item shows a retry icon; after a network check, the icon
 * re-queues the file through reUpload. After each status change, complete() checks whether every
 * entry has succeeded, and if so it toasts, posts a PhotoEvent, finishes and cancels the
 * notifications.
 */
package com.zennovan.liuying;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.models.UploadPhotoModel;
import com.zennovan.uploadservice.AbstractUploadServiceReceiver;
import com.zennovan.uploadservice.FileToUpload;
import com.zennovan.uploadservice.UploadRequest;
import com.zennovan.uploadservice.UploadService;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.norrovik.android.square_progressbar.SquareProgressBar;
import net.norrovik.android.square_progressbar.utils.PercentStyle;

public class ActivityUploadingProgress extends ActivityParent {

    @InjectView(R.id.gv_uploading)
    GridView gridView;
    /**
     * Cell size in pixels. It is set in onCreate before the adapter is built, because the
     * adapter's constructor sizes its layout params from it.
     */
    private static int ITEM_WIDTH;
    UploadAdapter adapter;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.tv_uploading_to_album)
    TextView tvUploadingAlbumName;
    private String[] texts = new String[3];
    private Handler mHandler = new Handler();
    private int index = 0;
    private Runnable changeRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploading_progress);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        tvHeadMiddle.setText(R.string.uploading);
        // Gives three columns after 20dp of margin. For example, on a 1080px wide screen where
        // 20dp converts to 60px, each cell is (1080 - 60) / 3 = 340px.
        ITEM_WIDTH = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dipToPixels(20)) / 3;
        // The adapter holds the shared list itself, so changes made to it by the receiver or by
        // reUpload appear on the next notifyDataSetChanged.
        adapter = new UploadAdapter(this, AppContext.UPLOADING_FILES_SYNC);
        gridView.setAdapter(adapter);
        // If every file had already succeeded, complete() closes the screen right away.
        complete();
    }

    @Override
    protected void onDestroy() {
        if (changeRunnable != null) {
            mHandler.removeCallbacks(changeRunnable);
        }
        super.onDestroy();
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }


    /**
     * Cells are a SquareProgressBar showing the file's thumbnail and progress, plus a retry icon
     * that is visible only for failed uploads.
     */
    public class UploadAdapter extends ArrayAdapter<FileToUpload> {
        private Context context;
        private List<FileToUpload> objects;


        PercentStyle percentStyle;
        FrameLayout.LayoutParams params;
        FrameLayout.LayoutParams params2;

        public UploadAdapter(Context context, List<FileToUpload> objects) {
            super(context, 0, objects);
            this.context = context;
            this.objects = objects;
            // The layout params and the percent style are built once and shared by all cells. The
            // retry icon is a centred square a third of the cell's size, e.g. 340 / 3 = 113px with
            // integer division.
            params = new FrameLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);
            params2 = new FrameLayout.LayoutParams(ITEM_WIDTH / 3, ITEM_WIDTH / 3);
            params2.gravity = Gravity.CENTER;
            percentStyle = new PercentStyle(Paint.Align.CENTER, 50, true);
            percentStyle.setCustomText("%");
            percentStyle.setTextColor(getResources().getColor(R.color.blue));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell reuses the ViewHolder stored in its tag, so findViewById and the
            // size setup run only for newly inflated cells.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_uploading_progresss, parent, false);
                TypefaceHelper.typeface(convertView);
                holder = new ViewHolder();
                holder.spb = (SquareProgressBar) convertView.findViewById(R.id.progressbar);
                holder.ivRetry = (ImageView) convertView.findViewById(R.id.iv_retry);
                holder.spb.setLayoutParams(params);
                holder.ivRetry.setLayoutParams(params2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // A recycled cell may still show the retry icon from the item it held before, so
                // the icon is hidden first.
                holder.ivRetry.setVisibility(View.GONE);
                FileToUpload item = getItem(position);
                String imageUri = "file://" + item.getFile().getAbsolutePath();
                setImage(imageUri, holder.spb.getImageView());
                holder.spb.setColor("#65BBF6");
                holder.spb.setProgress(objects.get(position).getProgress());
                holder.spb.setWidth(8);
                holder.spb.setOpacity(false);
                // Combined with the next block, the outcome is: SUCCESS hides both progress and
                // retry, FAILURE hides progress and shows retry, and any other result shows
                // progress.
                if (objects.get(position).getUploadResult() != UploadPhotoModel.UploadResult.SUCCESS) {
                    holder.spb.showProgress(true);
                } else {
                    holder.spb.showProgress(false);
                }

                if (objects.get(position).getUploadResult() == UploadPhotoModel.UploadResult.FAILURE) {
                    holder.ivRetry.setVisibility(View.VISIBLE);
                    holder.spb.showProgress(false);
                    // A new listener is set on each bind, so a recycled retry icon acts on the
                    // item that is now at this position.
                    setListener(holder.ivRetry,item);
                } else {
                    holder.ivRetry.setVisibility(View.GONE);
                    holder.spb.showProgress(objects.get(position).getUploadResult() != UploadPhotoModel.UploadResult.SUCCESS);
                }

                holder.spb.setPercentStyle(percentStyle);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }

        private void setListener(final ImageView ivRetry,final FileToUpload item) {
            ivRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no network, or on mobile data while mobile uploads are disabled, a
                    // retry only shows a toast and the icon stays visible.
                    if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
                        UIHelper.toastMessage(ActivityUploadingProgress.this, R.string.network_down);
                        return;
                    } else if (AppContext.getNetWorkType() == AppContext.NetWorkType.MOB && !AppContext.isMobileDataUploadEnabled()) {
                        UIHelper.toastMessage(ActivityUploadingProgress.this, R.string.upload_privacy_wifi);
                        return;
                    }
                    ivRetry.setVisibility(View.GONE);
                    if (item.lastRetryTime <= 0) {
                        item.lastRetryTime = System.nanoTime();
                    }
                    item.lastRetryTime = System.nanoTime();
                    reUpload(item);
                }
            });

        }

        class ViewHolder {
            SquareProgressBar spb;
            ImageView ivRetry;
        }
    }

    public void setImage(String imageUri, ImageView iv) {
        try {
            ImageLoader.getInstance().displayImage(imageUri, iv, AppContext.imageOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while some network is available. A FAILURE file is marked PENDING and sent in a
     * new request that carries the user's session ID as a header; any other result just refreshes
     * the grid. If the shared list holds an equal entry, the upload starts directly; otherwise the
     * file goes through AppContext.addFileToUplaodIntoGlobalList. An exception while starting puts
     * the file back to FAILURE, so its retry icon returns.
     */
    private void reUpload(FileToUpload item) {
        if (AppContext.getNetWorkType() != AppContext.NetWorkType.NONE) {
            if (item.getUploadResult() == UploadPhotoModel.UploadResult.FAILURE) {
                if (item != null) {
                    item.setUploadResult(UploadPhotoModel.UploadResult.PENDING);
                }
                UploadRequest request = createEmptyRequest();
                request.addFileToUpload(item);
                request.addHeader(PojoParent.STATUS.KEY_SID.value(), AppContext.getUserPojo().SID);
                try {
                    if (AppContext.UPLOADING_FILES_SYNC != null) {
                        int index = AppContext.UPLOADING_FILES_SYNC.indexOf(item);
                        if (index != -1) {
                            // The list entry is updated as well as item, because indexOf matches
                            // by equals and the two may be different objects.
                            AppContext.UPLOADING_FILES_SYNC.get(index).setUploadResult(UploadPhotoModel.UploadResult.PENDING);
                            item.setUploadResult(UploadPhotoModel.UploadResult.PENDING);
                            UploadService.startUpload(request, false);
                        } else {
                            item.setUploadResult(UploadPhotoModel.UploadResult.PENDING);
                            AppContext.addFileToUplaodIntoGlobalList(item, request, false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    item.setUploadResult(UploadPhotoModel.UploadResult.FAILURE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private UploadRequest createEmptyRequest() {
        UploadRequest request = new UploadRequest(this, UUID.randomUUID().toString(), "https://api.photoapp.example/api/upload-photo?");
        request.setNotificationConfig(R.drawable.ic_launcher, getString(R.string.app_name_liuyin), getString(R.string.uploading), getString(R.string.upload_success), getString(R.string.upload_failure), false);
        return request;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onStop. The refresh picks up list
        // changes made while the receiver was not listening.
        uploadReceiver.register(this);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        uploadReceiver.unregister(this);
    }

    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, FileToUpload fileToUpload, int progressCurrentFile) {
            // The album line is shown only for a non-blank album name that does not match the
            // R.string.none text, ignoring case. Otherwise the line is made invisible but keeps
            // its space.
            if (fileToUpload.albumName != null && !fileToUpload.albumName.trim().equals("") && !fileToUpload.albumName.equalsIgnoreCase(getString(R.string.none))) {
                tvUploadingAlbumName.setVisibility(View.VISIBLE);
                tvUploadingAlbumName.setText(String.format(getString(R.string.tv_uploading_album_name), fileToUpload.albumName));
            } else {
                tvUploadingAlbumName.setVisibility(View.INVISIBLE);
            }
            try {
                int index = AppContext.UPLOADING_FILES_SYNC.indexOf(fileToUpload);
                if (index != -1) {
                    // Progress is capped at 99 so that a bar does not look full before onCompleted
                    // marks the file SUCCESS. For example, 100 is stored as 99 and 57 stays 57.
                    AppContext.UPLOADING_FILES_SYNC.get(index).setProgress(progressCurrentFile == 100 ? 99 : progressCurrentFile);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onError(String uploadId, FileToUpload fileToUpload, Exception exception) {
            // Marking the file FAILURE also resets the list entry's progress to 0 and makes its
            // cell show the retry icon.
            changeStatusUploadingFile(fileToUpload, UploadPhotoModel.UploadResult.FAILURE);
            String message = "Error in upload with ID: " + uploadId + ". " + exception.getLocalizedMessage();
        }

        @Override
        public void onCompleted(String uploadId, FileToUpload fileToUpload) {
            String message = "Upload with ID " + fileToUpload.fileName + " is completed: ";
            changeStatusUploadingFile(fileToUpload, UploadPhotoModel.UploadResult.SUCCESS);

        }

    };

    /**
     * Writes status both to the given file and to the equal entry in the shared list, resetting
     * that entry's progress to 0 on FAILURE. It then refreshes the grid and runs complete(), so
     * the last success closes the screen.
     */
    private void changeStatusUploadingFile(FileToUpload file, UploadPhotoModel.UploadResult status) {
        try {
            file.setUploadResult(status);
            if (AppContext.context != null && AppContext.UPLOADING_FILES_SYNC != null) {
                int index = AppContext.UPLOADING_FILES_SYNC.indexOf(file);
                if (index != -1) {
                    FileToUpload temp = AppContext.UPLOADING_FILES_SYNC.get(index);
                    if (temp != null) {
                        temp.setUploadResult(status);
                        if (status == UploadPhotoModel.UploadResult.FAILURE) {
                            temp.setProgress(0);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (adapter != null) adapter.notifyDataSetChanged();

        complete();
    }

    private void complete() {
        if (isComplete()) {
            // Runs in this order: toast, PhotoEvent on the bus, finish, then cancelAll on the
            // notification manager. finish does not stop the lines after it from running.
            UIHelper.toastMessage(this, R.string.upload_complete);
            BusProvider.getInstance().post(new PhotoEvent(null, 1));

            finish();
            try {
                NotificationManager nManager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
                nManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no app context or no list. Otherwise it returns true only when
     * each entry's result is SUCCESS, so an empty list counts as complete, while two files with
     * SUCCESS and PENDING give false.
     */
    public static boolean isComplete() {
        if (AppContext.context == null) {
            return false;
        }
        if (AppContext.UPLOADING_FILES_SYNC != null) {
            for (FileToUpload file : AppContext.UPLOADING_FILES_SYNC) {
                if (file.getUploadResult() != UploadPhotoModel.UploadResult.SUCCESS) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

}

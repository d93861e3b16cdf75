/*
 * Reacts to connectivity-change broadcasts while a user is logged in: it records the current
 * network kind in AppContext and starts or stops UploadService to match. Only a switch into WiFi,
 * or into mobile data with mobile uploads enabled, resets the queued files in
 * AppContext.UPLOADING_FILES_SYNC to pending and resubmits them on a background thread. Losing the
 * network stops the service, records NONE and shows a toast.
 */
package com.zennovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zennovan.Utils.UIHelper;
import com.zennovan.Utils.XGPushUtil;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.zennovan.models.UploadPhotoModel;
import com.zennovan.uploadservice.FileToUpload;
import com.zennovan.uploadservice.UploadRequest;
import com.zennovan.uploadservice.UploadService;

public class NetWorkReceiver extends BroadcastReceiver {
    /**
     * Fetched on the first matching broadcast and reused by this receiver instance afterwards.
     */
    private ConnectivityManager mConnectivityManager;


    @Override
    public void onReceive(Context context, Intent intent) {
        // With no logged-in user nothing happens, since resubmission reads the user's SID for the
        // request header.
        if (AppContext.getUserPojo() != null && intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (mConnectivityManager == null) {
                mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }

            // A null result means there is no active network and leads to the disconnected branch.
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                //连上XG推送
                XGPushUtil.bindUser();

                /**网络处于可连接模式**/
                /** 判断网络是WIFI还是移动 **/
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    //如果之前不是wifi
                    if (AppContext.getNetWorkType() != AppContext.NetWorkType.WIFI) {
                        // Comparing with the stored type makes repeated WiFi broadcasts do
                        // nothing, so the queue is resubmitted once per switch. For example, MOB
                        // then WIFI uploads, but WIFI then WIFI does not.
                        AppContext.setNetWorkType(AppContext.NetWorkType.WIFI);
                        //开始上传
                        UploadService.start();
                        upload();
                    }
                } else {
                    //如果之前不是移动网络
                    if (AppContext.getNetWorkType() != AppContext.NetWorkType.MOB) {
                        // Every non-WiFi network counts as mobile here. The type is stored before
                        // the setting is checked, so with uploads disabled the service is stopped
                        // once per switch rather than on each broadcast.
                        AppContext.setNetWorkType(AppContext.NetWorkType.MOB);
                        //如果移动网络上可以上传图片
                        if (AppContext.isMobileDataUploadEnabled()) {
                            //开始上传
                            UploadService.start();
                            upload();
                        } else {
                            //停止上传
                            UploadService.stop();
                        }
                    }
                }
            } else
            /**当前无网络连接**/
            {
                UploadService.stop();//停止上传服務
                // Resetting to NONE makes the next connection of either kind count as a change, so
                // the queue is resubmitted on reconnect.
                AppContext.setNetWorkType(AppContext.NetWorkType.NONE);
                UIHelper.toastMessage(AppContext.getContext(), R.string.network_disconnected);
            }
        }
    }

    /**
     * 上传之前要把所有的队列状态设置为待上传
     */
    private void upload() {
        /** 检测到网络恢复,则把未上传之前失败的及暂停的设为待上传 ***/
        if (AppContext.UPLOADING_FILES_SYNC != null && !AppContext.UPLOADING_FILES_SYNC.isEmpty()) {
            // Statuses are reset before the thread starts, so the queue already reads as pending
            // when this method returns.
            for (FileToUpload fileToUpload : AppContext.UPLOADING_FILES_SYNC) {
                fileToUpload.setUploadResult(UploadPhotoModel.UploadResult.PENDING);
            }

            // 开启子线程，把队列中的文件重新提交上传
            new Thread() {
                @Override
                public void run() {
                    // Each file is resubmitted in its own request. A file that fails to queue is
                    // logged and marked failed, so it can be retried, and the loop continues.
                    for (FileToUpload fileToUpload : AppContext.UPLOADING_FILES_SYNC) {
                        // A separate request per file lets each file queue on its own with the
                        // session header.
                        final UploadRequest request = AppContext.createEmptyRequest();
                        request.addFileToUpload(fileToUpload);
                        request.addHeader("sid", AppContext.getUserPojo().SID);
                        try {
                            //以队列的方式上传
                            UploadService.startUpload(request, false);
                        } catch (Exception exc) {
                            Log.e("NetWorkReceiver", "Failed to start upload", exc);
                            fileToUpload.setUploadResult(UploadPhotoModel.UploadResult.FAILURE);
                        }
                    }
                }
            }.start();
        }
    }
}

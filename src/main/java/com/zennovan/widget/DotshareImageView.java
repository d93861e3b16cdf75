/*
 * Image view that first shows a cached copy of the preview address and then loads its main address
 * through the shared ImageLoader with the app's display options. A failure other than
 * out-of-memory sets a flag and an error background. A tap while that flag is set, or while no
 * outside listener is stored, clears the flag and retries the load half a second later; otherwise
 * the tap goes to the stored listener.
 */
package com.zennovan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 本地预先先加载的图片视图
 */
public class DotshareImageView extends ImageView implements View.OnClickListener{

    private String url = null;
    private String currentUrl = null;

    private OnClickListener clickListener;
    /**
     * Written by the loader's failure callback and read and cleared in onClick; volatile keeps
     * those accesses visible across threads.
     */
    private volatile boolean isFailedLoading = false;
    public DotshareImageView(Context context) {
        super(context);
    }
    public DotshareImageView(Context context, AttributeSet ae){
        super(context, ae);
    }
    public DotshareImageView(Context context, String url, String currentUrl){
        super(context);
        this.url = url;
        this.currentUrl = currentUrl;
        loadImage();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void loadImage(){
        try {
            // The memory cache is tried first, then the disk cache as a file URI. A null
            // currentUrl skips both, and any exception is only printed, so the main load below
            // still runs.
            if(this.currentUrl != null){
                Bitmap bm = ImageLoader.getInstance().getMemoryCache().get(currentUrl);
                if(bm == null){
                    File file = ImageLoader.getInstance().getDiskCache().get(currentUrl);
                    if(file != null && file.exists())
                        ImageLoader.getInstance().displayImage("file://"+file.getAbsolutePath(), this);
                }else{
                    this.setImageBitmap(bm);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even when a cached copy was just shown, and requests url into this same view.
        ImageLoader.getInstance().displayImage(url, this, AppContext.imageOptions, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if(FailReason.FailType.OUT_OF_MEMORY != failReason.getType()) { //非OOM错误时标记加载失败并显示错误图
                    isFailedLoading = true;
                    DotshareImageView.this.setBackgroundResource(R.drawable.error3);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(isFailedLoading || clickListener == null){
            isFailedLoading = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImage();
                }
            }, 500);
        }else{
            clickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only passing this itself registers with the framework; any other listener is just stored
        // for onClick to forward to. Clicks therefore arrive only once setOnClickListener(this)
        // has been called.
        if(l == this){
            super.setOnClickListener(l);
        }else{
            clickListener = l;
        }
    }
}

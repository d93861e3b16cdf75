/*
 * Photo frame with overlay icons for delete, friend, details and download. The constructor
 * inflates multi_imageview, hides delete and download, and shows the friend icon. Callers either
 * bind callbacks or fetch the inner views to configure them. Photo, delete and long-press
 * callbacks may be null and are then ignored, but the download listener is called without a check.
 * Both getPhotoIv variants resize this frame itself before returning the image.
 */
package com.zennovan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class MultiImageView extends FrameLayout {

    private ImageView ivPhoto, ivDelete, ivFriend, ivDetails;
    /**
     * Final because it is assigned once in the constructor and handed out unchanged by
     * getIvDownload.
     */
    private final ImageView ivDownload;

    public boolean ICON_IS_SHOW = false;

    public MultiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.multi_imageview, this, true);
        TypefaceHelper.typeface(this);

        ivPhoto = ButterKnife.findById(this, R.id.iv_photo);

        ivDelete = ButterKnife.findById(this, R.id.iv_delete);

        ivFriend = ButterKnife.findById(this, R.id.iv_friend_visible);

        ivDetails = ButterKnife.findById(this, R.id.iv_details);

        ivDownload = ButterKnife.findById(this, R.id.iv_download);

        // Initial state: delete and download hidden, friend visible. Callers can change each one
        // through its setter.
        setIvDeleteVisibility(View.GONE);
        setIvDownloadVisibility(GONE);
        setIvFriendVisibility(VISIBLE);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    //下载按钮点击
    public void setDownloadListener(final View.OnClickListener onClickListener) {
        // The wrapped listener is called without a null check, so passing null fails only when the
        // button is tapped.
        ivDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
    }

    //设置图片
    public void setPhoto(final Bitmap bm) {
        ivPhoto.setImageBitmap(bm);
    }

    public void setPhoto(int resId) {
        ivPhoto.setImageResource(resId);
    }

    public void setPhoto(Drawable drawable) {
        ivPhoto.setImageDrawable(drawable);
    }

    //获取 Download 按钮
    public ImageView getIvDownload() {
        return ivDownload;
    }

    //设置底部好友可变图片
    public void setFriendImage(int resId) {
        ivFriend.setImageResource(resId);
    }

    public void setIvDeleteVisibility(int visibility) {
        ivDelete.setVisibility(visibility);
    }

    public void setIvFriendVisibility(int visibility) {
        ivFriend.setVisibility(visibility);
    }

    public void setIvDownloadVisibility(int visibility) {
        ivDownload.setVisibility(visibility);
    }

    //绑定单击，长按事件
    public void setOnClick(OnClickCallBack onClickPhoto, OnClickCallBack onClickIconDelete, OnClickCallBack onLongClickPhoto) {
        // Each setter replaces any listener already on that view, so calling this again rebinds
        // all three.
        setOnClickDelete(onClickIconDelete);
        setOnLongClickPhoto(onLongClickPhoto);
        setOnClickPhoto(onClickPhoto);
    }

    //单击后，改变图标显示或者隐藏
    public void changeIconDeleteState() {
        // Anything other than VISIBLE, whether GONE or INVISIBLE, toggles to VISIBLE.
        if (ivDelete.getVisibility() == VISIBLE) {
            setIvDeleteVisibility(View.GONE);
        } else {
            setIvDeleteVisibility(VISIBLE);
        }
    }

    //单击图片
    public void setOnClickPhoto(final OnClickCallBack callBack) {
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onClickCallBack();
                }
            }
        });
    }

    //相片删除操作
    public void setOnClickDelete(final OnClickCallBack callBack) {
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onClickCallBack();
                }
            }
        });
    }

    //长按图片
    private void setOnLongClickPhoto(final OnClickCallBack callBack) {
        ivPhoto.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callBack != null) {
                    callBack.onClickCallBack();
                }
                // Returning true consumes the long press, so the same touch does not also trigger
                // the click callback.
                return true;
            }
        });
    }

    //找到详情图标
    public ImageView getDetailsIv() {
        return ivDetails;
    }

    //找到照片
    public ImageView getPhotoIv() {
        // Changes this frame's layout params, not those of the image, and requests no layout; the
        // new size applies at the next layout pass. It fails if the frame has no layout params
        // yet.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return ivPhoto;
    }

    /**
     * The same as above, but with explicit pixel sizes or layout param constants.
     */
    public ImageView getPhotoIv(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        return ivPhoto;
    }

    /**
     * A single no-argument callback shared by photo clicks, delete clicks and long presses.
     */
    public interface OnClickCallBack {
        void onClickCallBack();
    }
}

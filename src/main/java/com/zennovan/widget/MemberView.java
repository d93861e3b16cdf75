/*
 * Member tile with an avatar, a name, an optional photo count with an icon, and a delete button
 * that starts hidden. The avatar, delete button and bottom bar all send clicks to this view's
 * onClick, which dispatches by view id to whichever callback has been set. Callbacks are read when
 * the click happens, so they can be set or replaced at any time, and a null callback makes that
 * click do nothing.
 */
package com.zennovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class MemberView extends RelativeLayout implements View.OnClickListener {

    private ImageView mIvMemberPhoto, mIvDelete, mIvPic;
    private TextView mTvMemberName, mTvPhotoCount;
    private View bottom;
    private OnClickListener mClickImg, mClickDel, mClickBottom;

    public MemberView(Context context) {
        this(context, null);
    }

    public MemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the layout's views children of the tile, which is why
        // findViewById on this works directly below.
        LayoutInflater.from(context).inflate(R.layout.member, this, true);
        TypefaceHelper.typeface(this);

        mIvMemberPhoto = (ImageView) findViewById(R.id.iv_member_photo);
        mIvMemberPhoto.setOnClickListener(this);

        mIvDelete = (ImageView) findViewById(R.id.iv_del_member);
        mIvDelete.setOnClickListener(this);
        // The delete button stays hidden until showDeleteButton is called with VISIBLE.
        mIvDelete.setVisibility(GONE);

        mTvMemberName = (TextView) findViewById(R.id.tv_member_name);
        mTvPhotoCount = (TextView) findViewById(R.id.tv_member_upload);

        bottom = findViewById(R.id.rl_bottom);
        bottom.setOnClickListener(this);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
    }

    private static final int SIZE = ScreenUtils.dipToPixels(80);

    /**
     * A null url shows the placeholder image, and a null name keeps the current text. A null
     * photoCount hides both the count and its icon, while any non-null value shows them. Any
     * exception is swallowed, leaving whatever was set before it.
     */
    public void setInformation(String url, String name, String photoCount) {
        try {
            if (url != null) {
                ImageUtils.loadImageByThumborUrlAndimageOptions2(mIvMemberPhoto, url);
            } else {
                mIvMemberPhoto.setImageResource(R.drawable.no_album_image);
            }

            if (name != null) {
                mTvMemberName.setText(name);
            }

            if (photoCount != null) {
                mTvPhotoCount.setText(photoCount);
                mTvPhotoCount.setVisibility(VISIBLE);
                mIvPic.setVisibility(VISIBLE);
            } else {
                mTvPhotoCount.setVisibility(GONE);
                mIvPic.setVisibility(GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes a null count, so the count and its icon are hidden.
     */
    public void setInformation(String url, String name) {
        setInformation(url, name, null);
    }

    /**
     * Passes a null url, so besides setting the count, the avatar is reset to the placeholder
     * image. The name is left unchanged.
     */
    public void setInformation(String photoCount) {
        setInformation(null, null, photoCount);
    }

    /**
     * Takes the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public void showDeleteButton(int visibility) {
        mIvDelete.setVisibility(visibility);
    }

    public void setOnClickImgListener(OnClickListener onClickImgListener) {
        this.mClickImg = onClickImgListener;
    }

    public void setOnClickDelListener(OnClickListener onClickDelListener) {
        this.mClickDel = onClickDelListener;
    }

    public void setOnBottomListener(OnClickListener onClickListener) {
        this.mClickBottom = onClickListener;
    }

    /**
     * Sets only the avatar and delete callbacks; any bottom bar callback is left as it was.
     */
    public void setListeners(OnClickListener onClickImgListener, OnClickListener onClickDelListener) {
        setOnClickImgListener(onClickImgListener);
        setOnClickDelListener(onClickDelListener);
    }

    @Override
    public void onClick(View view) {
        // Ids other than these three fall through without effect.
        switch (view.getId()) {
            case R.id.iv_member_photo:
                if (mClickImg != null) {
                    mClickImg.onClick(view);
                }
                break;
            case R.id.iv_del_member:
                if (mClickDel != null) {
                    mClickDel.onClick(view);
                }
                break;
            case R.id.rl_bottom:
                if (mClickBottom != null) {
                    mClickBottom.onClick(view);
                }
                break;
        }
    }
}

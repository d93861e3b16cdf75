/*
 * Binds the photo viewer's layout views to ActivityPhotoNew's fields and wires its buttons to that
 * activity's handler methods, using ButterKnife's Finder to look up each id in the source. inject
 * runs once after the layout is set. It assigns each field and attaches a debounced click listener
 * to the like, comment, share, options, back, download and copy controls. reset later sets the
 * fields back to null. The description string passed with each lookup names the field or method
 * that needs the view, so a missing id produces an error that names it.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.PhotoViewViewPager;
import com.zennovan.widget.RelativeTimeTextView;

/**
 * The type parameter lets the same binder fill subclasses of ActivityPhotoNew, because it only
 * touches fields and methods they inherit.
 */
public class ActivityPhotoNew$$ViewInjector<T extends ActivityPhotoNew> implements ButterKnife.Injector<T>{
    /**
     * Looks up each required view in source, which for an activity is the activity itself.
     * findRequiredView throws rather than returning null when an id is absent, so once this method
     * returns, every listed field is set.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source,R.id.image_pager,"field 'photoPager'");
        // castView converts the found View to the field's declared type. The same description
        // string is reused, so a type mismatch also names the field.
        target.photoPager = finder.castView(view,R.id.image_pager,"field 'photoPager'");
        view = (View)finder.findRequiredView(source,R.id.activity_photo_info_bar_thumbnail,"field 'ivUserPhoto'");
        target.ivUserPhoto = finder.castView(view,R.id.activity_photo_info_bar_thumbnail,"field 'ivUserPhoto'");
        view = (View)finder.findRequiredView(source,R.id.tv_photo_desc,"field 'tvPhotoDesc'");
        target.tvPhotoDesc = finder.castView(view,R.id.tv_photo_desc,"field 'tvPhotoDesc'");
        view = (View)finder.findRequiredView(source,R.id.view_line,"field 'viewLine'");
        // viewLine is declared as a plain View, so the found view is assigned directly without
        // castView.
        target.viewLine = view;
        view = (View)finder.findRequiredView(source,R.id.tv_name,"field 'tvUserName'");
        target.tvUserName = finder.castView(view,R.id.tv_name,"field 'tvUserName'");
        view = (View)finder.findRequiredView(source,R.id.rtv_date,"field 'tvDate'");
        target.tvDate = finder.castView(view,R.id.rtv_date,"field 'tvDate'");
        // When one view backs both a field and a click method, the description names both, so a
        // lookup failure reports every binding that depends on that id.
        view = (View)finder.findRequiredView(source,R.id.iv_like,"field 'ivLike' and method 'like'");
        target.ivLike = finder.castView(view,R.id.iv_like,"field 'ivLike'");
        // The debouncing listener drops clicks that arrive before the previous debounced click has
        // been fully handled, so a fast double tap does not call like twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.like();
            }
        });
        view = (View)finder.findRequiredView(source,R.id.tv_like_count,"field 'tvLikeCount'");
        target.tvLikeCount = finder.castView(view,R.id.tv_like_count,"field 'tvLikeCount'");
        view = (View)finder.findRequiredView(source,R.id.iv_comment,"field 'ivComment' and method 'comment'");
        target.ivComment = finder.castView(view,R.id.iv_comment,"field 'ivComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.comment();
            }
        });
        view = (View)finder.findRequiredView(source,R.id.tv_comment_count,"field 'tvCommentCount'");
        target.tvCommentCount = finder.castView(view,R.id.tv_comment_count,"field 'tvCommentCount'");
        view = (View)finder.findRequiredView(source,R.id.ll_bottom,"field 'vBottom'");
        target.vBottom = view;
        view = (View)finder.findRequiredView(source,R.id.iv_share,"field 'ivShare' and method 'share'");
        target.ivShare = finder.castView(view,R.id.iv_share,"field 'ivShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        view = (View)finder.findRequiredView(source,R.id.lin_header,"field 'lin_header'");
        target.lin_header = view;
        view = (View)finder.findRequiredView(source,R.id.tv_head,"field 'tvHeadMiddle'");
        target.tvHeadMiddle = finder.castView(view,R.id.tv_head,"field 'tvHeadMiddle'");
        view = (View)finder.findRequiredView(source,R.id.ll_head,"field 'rlRight' and method 'showOptions'");
        target.rlRight = finder.castView(view,R.id.ll_head,"field 'rlRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showOptions();
            }
        });
        view = (View)finder.findRequiredView(source,R.id.iv_head_right,"field 'ivRight'");
        target.ivRight = finder.castView(view,R.id.iv_head_right,"field 'ivRight'");
        view = (View)finder.findRequiredView(source,R.id.ll_back,"field 'vBack' and method 'onBackPressed'");
        target.vBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        view = (View)finder.findRequiredView(source,R.id.tvPhotoCount,"field 'mTvPhotoCount'");
        target.mTvPhotoCount = finder.castView(view,R.id.tvPhotoCount,"field 'mTvPhotoCount'");
        // iv_download and iv_copy have no backing field. They are looked up only to attach
        // listeners, which is why reset does not touch them.
        view = (View)finder.findRequiredView(source,R.id.iv_download,"method 'downloadImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadImage();
            }
        });
        view = (View)finder.findRequiredView(source,R.id.iv_copy,"method 'copyPhotoToAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyPhotoToAlbum();
            }
        });
    }

    /**
     * Sets every view field to null so the target no longer references the layout. The click
     * listeners set in inject stay attached to their views.
     */
    @Override
    public void reset(T target) {
        target.photoPager = null;
        target.ivUserPhoto = null;
        target.tvPhotoDesc = null;
        target.viewLine = null;
        target.tvUserName = null;
        target.tvDate = null;
        target.ivLike = null;
        target.tvLikeCount = null;
        target.ivComment = null;
        target.tvCommentCount = null;
        target.vBottom = null;
        target.ivShare = null;
        target.lin_header = null;
        target.tvHeadMiddle = null;
        target.rlRight = null;
        target.ivRight = null;
        target.vBack = null;
        target.mTvPhotoCount = null;
    }
}

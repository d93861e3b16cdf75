/*
 * Binds the ActivityPhoto layout to an ActivityPhoto instance. inject finds each view in source by
 * resource id, casts it to the type of the matching field and stores it on the target. It also
 * attaches click listeners that forward to target methods, and reset clears the same fields again.
 * inject must run once the layout exists in source, because every lookup is required. The text
 * passed with each lookup is what ButterKnife puts in its error message when a view is absent or
 * has the wrong type.
 */
package com.zennovan.liuying;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.WithIconImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Accepts ActivityPhoto or any subclass. It writes straight to package-private fields and calls
 * package-private methods such as showOptions, so it has to stay in the com.zennovan.liuying
 * package.
 */
public class ActivityPhoto$$ViewInjector<T extends ActivityPhoto> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused at each step: the lookup result is cast into a field and, where there
   * is a handler, given its listener before the next lookup overwrites it. findRequiredView throws
   * when an id is missing, so a layout that drops any of these ids makes inject fail instead of
   * leaving a field null. target is final so the anonymous listeners can call it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type. For example, if
    // activity_photo_img_main were not an ImageView, inject would throw an error naming field
    // 'imgMain'.
    view = finder.findRequiredView(source, R.id.activity_photo_img_main, "field 'imgMain'");
    target.imgMain = finder.castView(view, R.id.activity_photo_img_main, "field 'imgMain'");
    view = finder.findRequiredView(source, R.id.activity_photo_topPanel, "field 'topPanel'");
    target.topPanel = finder.castView(view, R.id.activity_photo_topPanel, "field 'topPanel'");
    view = finder.findRequiredView(source, R.id.activity_photo_info_bar_thumbnail, "field 'infoBarThumbnail'");
    target.infoBarThumbnail = finder.castView(view, R.id.activity_photo_info_bar_thumbnail, "field 'infoBarThumbnail'");
    view = finder.findRequiredView(source, R.id.activity_photo_info_bar_details_txt, "field 'infoBarDetailsTxt'");
    target.infoBarDetailsTxt = finder.castView(view, R.id.activity_photo_info_bar_details_txt, "field 'infoBarDetailsTxt'");
    // The description names both the field and the method because this one view serves both roles;
    // the cast step below names only the field.
    view = finder.findRequiredView(source, R.id.activity_photo_infor_bar_more_details_btn, "field 'inforBarMoreDetailsBtn' and method 'expandHide'");
    target.inforBarMoreDetailsBtn = finder.castView(view, R.id.activity_photo_infor_bar_more_details_btn, "field 'inforBarMoreDetailsBtn'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it after the previous click, and routes accepted clicks to doClick. For this button,
    // ActivityPhoto.fitSlidingLayout later installs a plain listener that also calls expandHide,
    // replacing this one on every page change.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.expandHide();       
      }
    });
    view = finder.findRequiredView(source, R.id.activity_photo_info_bar, "field 'infoBar'");
    target.infoBar = finder.castView(view, R.id.activity_photo_info_bar, "field 'infoBar'");
    // onFavClicked only toggles local state; debouncing keeps a double tap from flipping it twice.
    view = finder.findRequiredView(source, R.id.activity_photo_action_bar_fav_btn, "field 'actionBarFavBtn' and method 'onFavClicked'");
    target.actionBarFavBtn = finder.castView(view, R.id.activity_photo_action_bar_fav_btn, "field 'actionBarFavBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFavClicked();       
      }
    });
    view = finder.findRequiredView(source, R.id.activity_photo_action_bar_like_btn, "field 'actionBarLikeBtn' and method 'onLikeBtnClicked'");
    target.actionBarLikeBtn = finder.castView(view, R.id.activity_photo_action_bar_like_btn, "field 'actionBarLikeBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLikeBtnClicked();       
      }
    });
    view = finder.findRequiredView(source, R.id.activity_photo_action_bar_comment_btn, "field 'actionBarCommentBtn' and method 'commentBtnClicked'");
    target.actionBarCommentBtn = finder.castView(view, R.id.activity_photo_action_bar_comment_btn, "field 'actionBarCommentBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.commentBtnClicked();       
      }
    });
    view = finder.findRequiredView(source, R.id.activity_photo_action_bar_like_txt, "field 'actionBarLikeTxt'");
    target.actionBarLikeTxt = finder.castView(view, R.id.activity_photo_action_bar_like_txt, "field 'actionBarLikeTxt'");
    view = finder.findRequiredView(source, R.id.activity_photo_action_bar_comment_txt, "field 'actionBarCommentTxt'");
    target.actionBarCommentTxt = finder.castView(view, R.id.activity_photo_action_bar_comment_txt, "field 'actionBarCommentTxt'");
    view = finder.findRequiredView(source, R.id.acitivty_6_0_action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.acitivty_6_0_action_bar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.activity_photo_comment_listview, "field 'commentListview'");
    target.commentListview = finder.castView(view, R.id.activity_photo_comment_listview, "field 'commentListview'");
    view = finder.findRequiredView(source, R.id.activity_photo_bottom_panel, "field 'bottomPanel'");
    target.bottomPanel = finder.castView(view, R.id.activity_photo_bottom_panel, "field 'bottomPanel'");
    view = finder.findRequiredView(source, R.id.activity_photo_sliding_layout, "field 'slidingLayout'");
    target.slidingLayout = finder.castView(view, R.id.activity_photo_sliding_layout, "field 'slidingLayout'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.empty, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.empty, "field 'tvEmptyView'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'downloadImage'");
    target.iv_download = finder.castView(view, R.id.iv_download, "field 'iv_download'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.downloadImage();       
      }
    });
    view = finder.findRequiredView(source, R.id.lin_add_comment, "field 'lincomment'");
    target.lincomment = finder.castView(view, R.id.lin_add_comment, "field 'lincomment'");
    view = finder.findRequiredView(source, R.id.et_add_comment, "field 'etAddComment'");
    target.etAddComment = finder.castView(view, R.id.et_add_comment, "field 'etAddComment'");
    view = finder.findRequiredView(source, R.id.lin_header, "field 'lin_header'");
    // lin_header is declared as a plain View, so the found view is stored without castView and a
    // view of any type with this id is accepted.
    target.lin_header = view;
    view = finder.findRequiredView(source, R.id.tv_reply_name, "field 'tvReplyName'");
    target.tvReplyName = finder.castView(view, R.id.tv_reply_name, "field 'tvReplyName'");
    view = finder.findRequiredView(source, R.id.lin_reply, "field 'linReply'");
    target.linReply = finder.castView(view, R.id.lin_reply, "field 'linReply'");
    view = finder.findRequiredView(source, R.id.image_pager, "field 'photoPager'");
    target.photoPager = finder.castView(view, R.id.image_pager, "field 'photoPager'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlRight' and method 'showOptions'");
    target.rlRight = finder.castView(view, R.id.ll_head, "field 'rlRight'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showOptions();       
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_head_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tvPhotoCount, "field 'mTvPhotoCount'");
    target.mTvPhotoCount = finder.castView(view, R.id.tvPhotoCount, "field 'mTvPhotoCount'");
    // btn_add_comment and ll_back have no matching field, only a click method, so the found view
    // is used just to attach a listener and is not kept.
    view = finder.findRequiredView(source, R.id.btn_add_comment, "method 'postcomment'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.postcomment();       
      }
    });
    // onBackPressed is ActivityPhoto's override, so a tap on ll_back runs the same sequence as the
    // hardware back key: close the comment bar, else collapse the panel, else finish.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackPressed();       
      }
    });
  }
  /**
   * Nulls every field that inject assigned, so the target stops holding those views. Listeners
   * attached during inject stay on the views, and the two handler-only views have nothing to
   * clear. After reset, any ActivityPhoto code that touches these fields sees null until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.imgMain = null;
    target.topPanel = null;
    target.infoBarThumbnail = null;
    target.infoBarDetailsTxt = null;
    target.inforBarMoreDetailsBtn = null;
    target.infoBar = null;
    target.actionBarFavBtn = null;
    target.actionBarLikeBtn = null;
    target.actionBarCommentBtn = null;
    target.actionBarLikeTxt = null;
    target.actionBarCommentTxt = null;
    target.actionBar = null;
    target.commentListview = null;
    target.bottomPanel = null;
    target.slidingLayout = null;
    target.tvLike = null;
    target.tvEmptyView = null;
    target.iv_download = null;
    target.lincomment = null;
    target.etAddComment = null;
    target.lin_header = null;
    target.tvReplyName = null;
    target.linReply = null;
    target.photoPager = null;
    target.tvHeadMiddle = null;
    target.rlRight = null;
    target.ivRight = null;
    target.mTvPhotoCount = null;
  }
}

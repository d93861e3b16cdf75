/*
 * Binds FragmentMe's view fields and click handlers to views looked up by resource id through
 * ButterKnife's Finder. inject first resolves six views and casts them into the fragment's fields,
 * then gives eleven more views a debouncing click listener that calls one no-argument method on
 * the target. reset nulls only those six fields and leaves the listeners on their views. Every
 * lookup uses findRequiredView, so inject must run after the layout holding all these ids has been
 * inflated.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.DottedTextView;
import com.zennovan.widget.RoundedImageView;

/**
 * The bound T extends FragmentMe lets this injector assign the fragment's package-private fields
 * directly, so it must stay in the same package as FragmentMe.
 */
public class FragmentMe$$ViewInjector<T extends FragmentMe> implements ButterKnife.Injector<T> {
  /**
   * source is the root passed to ButterKnife.inject; a missing id makes findRequiredView throw,
   * and the quoted description (field or method name) goes into that error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup, then castView, which fails with the same
    // description if the view is not the declared widget type.
    view = (View) finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = (RoundedImageView) finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = (View) finder.findRequiredView(source, R.id.scan_txt, "field 'scanTxt'");
    target.scanTxt = (TextView) finder.castView(view, R.id.scan_txt, "field 'scanTxt'");
    view = (View) finder.findRequiredView(source, R.id.img_sex, "field 'imgSex'");
    target.imgSex = (ImageView) finder.castView(view, R.id.img_sex, "field 'imgSex'");
    view = (View) finder.findRequiredView(source, R.id.friend_txt, "field 'friendTxt'");
    target.friendTxt = (DottedTextView) finder.castView(view, R.id.friend_txt, "field 'friendTxt'");
    view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (RelativeLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = (TextView) finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // target is final so the anonymous listeners below can still call it after inject has
    // returned.
    view = (View) finder.findRequiredView(source, R.id.lin_share, "method 'shareClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view p0 is unused because every handler on the fragment takes no
          // arguments.
          target.shareClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.lin_about, "method 'aboutUsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.aboutUsClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.album_lin, "method 'openAlbums'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openAlbums();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.lin_invite, "method 'invite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.invite();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.notification_lin, "method 'openNotification'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openNotification();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.message_lin, "method 'onMessageLinClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMessageLinClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.head_lin, "method 'onHeadLinClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHeadLinClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.uploads_lin, "method 'openUploads'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openUploads();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.friend_lin, "method 'onFriendsLinClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFriendsLinClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_lin, "method 'onSettingsLinClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSettingsLinClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.fav_lin, "method 'onFavoriteLinClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFavoriteLinClicked();
        }
      });
  }

  /**
   * Dropping the view references lets the fragment stop holding destroyed views; afterwards these
   * fields are null, which is why FragmentMe.showIcon checks friendTxt first.
   */
  @Override public void reset(T target) {
    target.imgHead = null;
    target.scanTxt = null;
    target.imgSex = null;
    target.friendTxt = null;
    target.llBack = null;
    target.tvHeadMiddle = null;
  }
}

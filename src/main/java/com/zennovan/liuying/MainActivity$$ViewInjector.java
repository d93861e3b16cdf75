/*
 * Binds MainActivity's pager and bottom-tab views to its fields and connects four tab layouts to
 * the activity's page-switching methods. inject finds each view by resource id in the given
 * source, casts it to the field's type and assigns it. For each clickable layout it also installs
 * a listener that calls the matching activity method. reset later nulls the same fields. The
 * target must be MainActivity or a subclass whose fields are visible from this package.
 */
package com.zennovan.liuying;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.DottedImageView;

/**
 * Generic over T so the same binder serves MainActivity or a subclass; target is final because the
 * anonymous click listeners capture it.
 */
public class MainActivity$$ViewInjector<T extends com.zennovan.liuying.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted text names
    // the field in that error, so a layout without R.id.pager stops injection here.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    // One lookup serves both the field and the click binding, which is why the description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.ll_all_album, "field 'llAllAlbum' and method 'openMyAlbum'");
    target.llAllAlbum = finder.castView(view, R.id.ll_all_album, "field 'llAllAlbum'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // rapid double tap calls openMyAlbum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMyAlbum();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_album, "field 'llMyAlbum' and method 'currentToMyAlbumPage'");
    target.llMyAlbum = finder.castView(view, R.id.ll_my_album, "field 'llMyAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.currentToMyAlbumPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_my_album, "field 'ivMyAlbum'");
    target.ivMyAlbum = finder.castView(view, R.id.iv_my_album, "field 'ivMyAlbum'");
    view = finder.findRequiredView(source, R.id.tv_my_album, "field 'tvMyAlbum'");
    target.tvMyAlbum = finder.castView(view, R.id.tv_my_album, "field 'tvMyAlbum'");
    // The ll_take_pic layout is stored as llCamera, and its click goes to
    // currentToFriendAlbumPage, which in MainActivity starts the camera.
    view = finder.findRequiredView(source, R.id.ll_take_pic, "field 'llCamera' and method 'currentToFriendAlbumPage'");
    target.llCamera = finder.castView(view, R.id.ll_take_pic, "field 'llCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.currentToFriendAlbumPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_all_album, "field 'ivAllAlbum'");
    target.ivAllAlbum = finder.castView(view, R.id.iv_all_album, "field 'ivAllAlbum'");
    view = finder.findRequiredView(source, R.id.tv_all_album, "field 'tvAllAlbum'");
    target.tvAllAlbum = finder.castView(view, R.id.tv_all_album, "field 'tvAllAlbum'");
    view = finder.findRequiredView(source, R.id.ll_my, "field 'llMy' and method 'currentToMyPage'");
    target.llMy = finder.castView(view, R.id.ll_my, "field 'llMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.currentToMyPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_me, "field 'ivMe'");
    target.ivMe = finder.castView(view, R.id.iv_me, "field 'ivMe'");
    view = finder.findRequiredView(source, R.id.tv_me, "field 'tvMe'");
    target.tvMe = finder.castView(view, R.id.tv_me, "field 'tvMe'");
    view = finder.findRequiredView(source, R.id.ll_explore, "field 'llExplore' and method 'currentToExplore'");
    target.llExplore = finder.castView(view, R.id.ll_explore, "field 'llExplore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.currentToExplore();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_explore, "field 'ivExplore'");
    target.ivExplore = finder.castView(view, R.id.iv_explore, "field 'ivExplore'");
    view = finder.findRequiredView(source, R.id.tv_explore, "field 'tvExplore'");
    target.tvExplore = finder.castView(view, R.id.tv_explore, "field 'tvExplore'");
  }

  /**
   * Clears each of the fourteen fields that inject sets, so the target no longer holds the views
   * after reset.
   */
  @Override public void reset(T target) {
    target.mPager = null;
    target.llAllAlbum = null;
    target.llMyAlbum = null;
    target.ivMyAlbum = null;
    target.tvMyAlbum = null;
    target.llCamera = null;
    target.ivAllAlbum = null;
    target.tvAllAlbum = null;
    target.llMy = null;
    target.ivMe = null;
    target.tvMe = null;
    target.llExplore = null;
    target.ivExplore = null;
    target.tvExplore = null;
  }
}

/*
 * Binds the settings screen's views into an ActivitySettings instance and routes their clicks to
 * its handler methods. inject looks up each view by id in source and stores it in the matching
 * field when one is named. Views tied to a method get a DebouncingOnClickListener that calls that
 * method on target. reset later nulls only the eight stored fields and leaves the click listeners
 * on the views. inject must run after the layout is set, since every lookup is required.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivitySettings$$ViewInjector<T extends ActivitySettings> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails, using the given description in its message, if the id is
   * absent from source, so a layout missing any of these ids stops injection at that view.
   * castView then casts to the field's declared type, such as RelativeLayout for llBack.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackPressed'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // The debouncing listener drops rapid repeat taps, so a burst of clicks on the back row
    // produces a single onBackPressed call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view = finder.findRequiredView(source, R.id.txt_cache_value, "field 'mTxtCacheValue'");
    target.mTxtCacheValue = finder.castView(view, R.id.txt_cache_value, "field 'mTxtCacheValue'");
    // cbMobData is both stored and clickable, and its click handler runs after the CheckBox has
    // already toggled itself, so the handler sees the new checked state.
    view = finder.findRequiredView(source, R.id.cb_mob_data, "field 'cbMobData' and method 'onMobDataClicked'");
    target.cbMobData = finder.castView(view, R.id.cb_mob_data, "field 'cbMobData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMobDataClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.cb_push, "field 'cbPush'");
    target.cbPush = finder.castView(view, R.id.cb_push, "field 'cbPush'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvDefaultAlbumName'");
    target.tvDefaultAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvDefaultAlbumName'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
    // The rows from here on are bound only for clicks and get no field, so reset does not touch
    // them.
    view = finder.findRequiredView(source, R.id.lin_default_album, "method 'clearDefaultAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearDefaultAlbum();
        }
      });
    // Both the general and the update rows call the same notYetImplemented handler.
    view = finder.findRequiredView(source, R.id.lin_general, "method 'notYetImplemented'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.notYetImplemented();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_update, "method 'notYetImplemented'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.notYetImplemented();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_about, "method 'aboutUsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.aboutUsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_logout, "method 'onLogoutClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLogoutClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_share, "method 'shareClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_cache_internal, "method 'onClearCacheClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClearCacheClicked();
        }
      });
  }

  /**
   * Clears the view references so the activity no longer holds them; listeners set in inject stay
   * on the views.
   */
  @Override public void reset(T target) {
    target.llBack = null;
    target.tvHead = null;
    target.tvHeadConfirm = null;
    target.mTxtCacheValue = null;
    target.cbMobData = null;
    target.cbPush = null;
    target.tvDefaultAlbumName = null;
    target.tvVersionName = null;
  }
}

/*
 * Binds the ActivityEditVisibilityPhotoDetails views to its fields and wires its two header
 * actions. inject looks up each required id in source, casts it and stores it in the matching
 * field. ll_back is wired to onBackClicked and tv_head_confirm to onConfirmClicked through
 * debouncing listeners. reset nulls the same eight fields and must be kept in step with inject.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityEditVisibilityPhotoDetails$$ViewInjector<T extends com.zennovan.liuying.ActivityEditVisibilityPhotoDetails> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'ivHeadLeft'");
    target.ivHeadLeft = finder.castView(view, R.id.iv_head_left, "field 'ivHeadLeft'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    // The listener is attached to the view just found, before view is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // Debouncing means a burst of taps on confirm calls onConfirmClicked for the first tap only,
    // so setResult and finish run once.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'onConfirmClicked'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirmClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight'");
    target.ivHeadRight = finder.castView(view, R.id.iv_head_right, "field 'ivHeadRight'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.vs, "field 'vs'");
    target.vs = finder.castView(view, R.id.vs, "field 'vs'");
  }
  /**
   * Clears the eight injected fields; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.ivHeadLeft = null;
    target.relativeLayout = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvHeadConfirm = null;
    target.ivHeadRight = null;
    target.llHead = null;
    target.vs = null;
  }
}

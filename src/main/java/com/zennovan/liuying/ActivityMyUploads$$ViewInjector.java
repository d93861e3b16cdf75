/*
 * Binds the views of the ActivityMyUploads layout into that activity's fields and attaches its
 * click handlers, and reset later clears those fields. ButterKnife calls inject once the content
 * view exists, passing the activity as both target and view source. Each lookup goes through
 * findRequiredView, which fails at once if the id is absent, so every id listed here must exist in
 * the inflated layout. The quoted string in each call names the field or method, so a failure
 * points at the member that could not be bound.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityMyUploads$$ViewInjector<T extends ActivityMyUploads> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.textView7, "field 'textView7'");
    target.textView7 = finder.castView(view, R.id.textView7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'editDesc'");
    target.editDesc = finder.castView(view, R.id.edit_desc, "field 'editDesc'");
    // One lookup serves both the btnSave field and its click handler, so the handler is on the
    // same view the field holds.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClicked'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // DebouncingOnClickListener lets a rapid double tap run onSaveClicked only once, rather than
    // sending two save requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClicked'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingLayout'");
    target.slidingLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingLayout'");
    view = finder.findRequiredView(source, R.id.vs, "field 'vs'");
    target.vs = finder.castView(view, R.id.vs, "field 'vs'");
    view = finder.findRequiredView(source, R.id.ll_privacy, "field 'viewPrivacy'");
    // viewPrivacy is declared as a plain View, so no cast is needed.
    target.viewPrivacy = view;
    // Tapping the ll_back layout routes to the activity's own onBackPressed, which finishes the
    // activity.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackPressed'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // The header confirm text both fills txtEdit and triggers onEditModeLinClicked, which either
    // switches modes or applies privacy, depending on the activity's state.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'txtEdit' and method 'onEditModeLinClicked'");
    target.txtEdit = finder.castView(view, R.id.tv_head_confirm, "field 'txtEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditModeLinClicked();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.gridView = null;
    target.topLayout = null;
    target.textView7 = null;
    target.editDesc = null;
    target.btnSave = null;
    target.btnCancel = null;
    target.bottomLayout = null;
    target.slidingLayout = null;
    target.vs = null;
    target.viewPrivacy = null;
    target.llBack = null;
    target.tvHeadMiddle = null;
    target.txtEdit = null;
  }
}

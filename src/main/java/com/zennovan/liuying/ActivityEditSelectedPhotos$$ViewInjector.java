/*
 * Binds the ActivityEditSelectedPhotos views to its fields and wires two click handlers, working
 * from the root passed as source. inject looks up each id through the finder, casts the view to
 * the field's type and stores it in the target. tv_head_confirm and ll_back also get click
 * listeners that call uploadImage and onBackPressed. reset nulls the same fields, so the two
 * methods must be kept in step whenever a view is added or removed. inject can only succeed after
 * the layout holding these ids is in place, which is why onCreate calls ButterKnife.inject after
 * setContentView.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityEditSelectedPhotos$$ViewInjector<T extends com.zennovan.liuying.ActivityEditSelectedPhotos> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field for the error ButterKnife raises when a required id is
    // missing from the source, so a layout without tv_head fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // This one lookup serves both the field and the click binding, so the listener below must be
    // attached before view is reassigned at the next lookup.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvUpload' and method 'uploadImage'");
    target.tvUpload = finder.castView(view, R.id.tv_head_confirm, "field 'tvUpload'");
    // The debouncing listener filters rapid repeated taps, so one burst of taps does not start
    // uploadImage several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.uploadImage();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'ivHeadLeft'");
    target.ivHeadLeft = finder.castView(view, R.id.iv_head_left, "field 'ivHeadLeft'");
    // Routing ll_back to onBackPressed sends the on-screen back area through the same collapse,
    // finish or confirm logic as the system back key.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackPressed'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight'");
    target.ivHeadRight = finder.castView(view, R.id.iv_head_right, "field 'ivHeadRight'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.textView7, "field 'textView7'");
    target.textView7 = finder.castView(view, R.id.textView7, "field 'textView7'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'editDesc'");
    target.editDesc = finder.castView(view, R.id.edit_desc, "field 'editDesc'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingLayout'");
    target.slidingLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingLayout'");
    view = finder.findRequiredView(source, R.id.vs, "field 'vs'");
    target.vs = finder.castView(view, R.id.vs, "field 'vs'");
    view = finder.findRequiredView(source, R.id.img_fade, "field 'ivFade'");
    target.ivFade = finder.castView(view, R.id.img_fade, "field 'ivFade'");
  }
  /**
   * Nulls exactly the sixteen fields inject assigns; the click listeners stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.tvHeadMiddle = null;
    target.tvUpload = null;
    target.ivHeadLeft = null;
    target.llBack = null;
    target.ivHeadRight = null;
    target.llHead = null;
    target.textView7 = null;
    target.gridView = null;
    target.topLayout = null;
    target.editDesc = null;
    target.btnSave = null;
    target.btnCancel = null;
    target.bottomLayout = null;
    target.slidingLayout = null;
    target.vs = null;
    target.ivFade = null;
  }
}

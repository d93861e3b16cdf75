/*
 * Binds the photo-details layout to an ActivityPhotoDetails instance. inject finds each view by id
 * in the source, casts it to the target field's type, stores it, and attaches click listeners that
 * call the activity's handlers. reset clears the same ten fields. ButterKnife.inject runs this
 * after the content view is set. If the layout lacks any of these ids, findRequiredView fails with
 * the quoted description naming the field or method.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class ActivityPhotoDetails$$ViewInjector<T extends ActivityPhotoDetails> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upload_time_txt, "field 'uploadTimeTxt'");
    target.uploadTimeTxt = finder.castView(view, R.id.upload_time_txt, "field 'uploadTimeTxt'");
    view = finder.findRequiredView(source, R.id.file_size_txt, "field 'fileSizeTxt'");
    target.fileSizeTxt = finder.castView(view, R.id.file_size_txt, "field 'fileSizeTxt'");
    view = finder.findRequiredView(source, R.id.time_range_txt, "field 'timeRangeTxt'");
    target.timeRangeTxt = finder.castView(view, R.id.time_range_txt, "field 'timeRangeTxt'");
    view = finder.findRequiredView(source, R.id.location_txt, "field 'locationTxt'");
    target.locationTxt = finder.castView(view, R.id.location_txt, "field 'locationTxt'");
    view = finder.findRequiredView(source, R.id.visibility_txt, "field 'visibilityTxt'");
    target.visibilityTxt = finder.castView(view, R.id.visibility_txt, "field 'visibilityTxt'");
    view = finder.findRequiredView(source, R.id.description_txt, "field 'descriptionTxt'");
    target.descriptionTxt = finder.castView(view, R.id.description_txt, "field 'descriptionTxt'");
    // One lookup serves both the field and the delete handler, so the description names both uses.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onDeleteClicked'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    // DebouncingOnClickListener lets a fast double tap reach the handler only once, so two delete
    // dialogs do not stack.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteClicked();
        }
      });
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
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    // description_line and visibility_line are found only to attach their click handlers and are
    // never stored, which is why reset leaves them out.
    view = finder.findRequiredView(source, R.id.description_line, "method 'onDescriptionClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDescriptionClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.visibility_line, "method 'onVisibilityClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVisibilityClicked();
        }
      });
  }

  /**
   * Nulls every stored view reference so the activity stops holding views after unbinding; the
   * listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.uploadTimeTxt = null;
    target.fileSizeTxt = null;
    target.timeRangeTxt = null;
    target.locationTxt = null;
    target.visibilityTxt = null;
    target.descriptionTxt = null;
    target.button = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvHeadConfirm = null;
  }
}

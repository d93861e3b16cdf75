/*
 * Binds this activity's view fields to the inflated layout and wires its click handlers. Inject
 * looks up each view by id in the source, casts it to the field's type and assigns it to the
 * target. It also attaches debounced click listeners, so that the back row calls onBackClicked and
 * the header confirm text calls onSaveClicked. Reset nulls the same eight fields that inject
 * assigned.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityEditDescriptionPhotoDetails$$ViewInjector<T extends com.zennovan.liuying.ActivityEditDescriptionPhotoDetails> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field this id serves and appears in ButterKnife's error if the
    // view is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'ivHeadLeft'");
    target.ivHeadLeft = finder.castView(view, R.id.iv_head_left, "field 'ivHeadLeft'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    // This one view fills a field and also triggers a method, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // ButterKnife's debouncing listener drops extra taps that arrive before the first one is
    // handled, so a quick double tap runs onBackClicked once.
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
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'onSaveClicked'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    // Debounced like the back button, so a double tap on save does not start two edit requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSaveClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivHeadRight'");
    target.ivHeadRight = finder.castView(view, R.id.iv_head_right, "field 'ivHeadRight'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'editDesc'");
    target.editDesc = finder.castView(view, R.id.edit_desc, "field 'editDesc'");
  }

  /**
   * Only the fields are cleared here; the listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.ivHeadLeft = null;
    target.relativeLayout = null;
    target.llBack = null;
    target.tvHead = null;
    target.tvHeadConfirm = null;
    target.ivHeadRight = null;
    target.llHead = null;
    target.editDesc = null;
  }
}

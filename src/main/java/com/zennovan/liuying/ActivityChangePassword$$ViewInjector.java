/*
 * Binds the change-password screen's views to ActivityChangePassword's fields. The back row is
 * hooked to onBackClicked and the header confirm text to onSave, both through debounced listeners.
 * reset sets the six fields back to null.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityChangePassword$$ViewInjector<T extends ActivityChangePassword> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout id textView fills the field named textViewl; the id and the field name differ, so
    // a change to either must also update the quoted description.
    view = finder.findRequiredView(source, R.id.textView, "field 'textViewl'");
    target.textViewl = finder.castView(view, R.id.textView, "field 'textViewl'");
    view = finder.findRequiredView(source, R.id.edit_pass1, "field 'editPass1'");
    target.editPass1 = finder.castView(view, R.id.edit_pass1, "field 'editPass1'");
    view = finder.findRequiredView(source, R.id.edit_pass2, "field 'editPass2'");
    target.editPass2 = finder.castView(view, R.id.edit_pass2, "field 'editPass2'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // tv_head_confirm is stored as a field and also serves as the save button. Debouncing drops a
    // second tap that follows immediately, so onSave does not run twice for one double tap.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'onSave'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSave();
        }
      });
  }

  /**
   * Only the references are cleared; the listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.textViewl = null;
    target.editPass1 = null;
    target.editPass2 = null;
    target.llBack = null;
    target.tvHeadMiddle = null;
    target.tvHeadConfirm = null;
  }
}

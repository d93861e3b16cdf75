/*
 * Binds the password-reset screen's views into the target activity and wires two clicks. inject
 * looks up four views in source and stores them in the target's fields. It sets click listeners
 * that call confirm() for the confirm button and back() for the back row. reset only clears the
 * field references.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgetPassworStepTwoActivity$$ViewInjector<T extends ForgetPassworStepTwoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and puts the description string
    // in that error, so a layout without bt_confirm fails at inject time rather than later.
    view = (View) finder.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'confirm'");
    target.btConfirm = finder.castView(view, R.id.bt_confirm, "field 'btConfirm'");
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap calls confirm() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = (View) finder.findRequiredView(source, R.id.ed_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.ed_new_pwd, "field 'etNewPwd'");
    view = (View) finder.findRequiredView(source, R.id.ed_confirm_pwd, "field 'etConfirmPwd'");
    target.etConfirmPwd = finder.castView(view, R.id.ed_confirm_pwd, "field 'etConfirmPwd'");
    // ll_back gets only a click handler; no field holds this view.
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * reset leaves the click listeners attached to the views; only the target's field references are
   * released.
   */
  @Override public void reset(T target) {
    target.btConfirm = null;
    target.tvHead = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
  }
}

/*
 * Wires the rebind-phone layout's views into an ActivityRebindPhone and routes three clicks to it:
 * the header confirm to changePhoneOrEmail, tv_verify to getCode and ll_back to back. Every lookup
 * is required, so a layout missing any of these ids fails injection with the quoted description.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class ActivityRebindPhone$$ViewInjector<T extends ActivityRebindPhone> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_head_confirm is stored as tvConfirm, a field name that differs from the id, and the same
    // view also carries the confirm click.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvConfirm' and method 'changePhoneOrEmail'");
    target.tvConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePhoneOrEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhoneNum'");
    target.edPhoneNum = finder.castView(view, R.id.ed_phone, "field 'edPhoneNum'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.ed_pwd, "field 'edPwd'");
    target.edPwd = finder.castView(view, R.id.ed_pwd, "field 'edPwd'");
    view = finder.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'getCode'");
    target.tvVerify = finder.castView(view, R.id.tv_verify, "field 'tvVerify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    // view_bottom is kept as a plain View, so no cast is done.
    target.viewBottom = view;
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears the seven stored references; ll_back is not among them because only a listener was set
   * on it.
   */
  @Override public void reset(T target) {
    target.tvConfirm = null;
    target.tvHead = null;
    target.edPhoneNum = null;
    target.edCode = null;
    target.edPwd = null;
    target.tvVerify = null;
    target.viewBottom = null;
  }
}

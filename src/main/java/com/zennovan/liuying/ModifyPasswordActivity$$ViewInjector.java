/*
 * Connects the password-change screen's views to its activity and hooks up its two buttons. For
 * each id, the Finder's findRequiredView looks the view up in the source, and castView turns it
 * into the field's type. The layout must already be inflated, because every lookup here is
 * required. The back and confirm views only get debounced click listeners that call the activity's
 * back and confirm. reset nulls the four stored view fields and leaves the listeners on the views.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ModifyPasswordActivity$$ViewInjector<T extends ModifyPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_original_pwd, "field 'etOriginalPwd'");
    target.etOriginalPwd = finder.castView(view, R.id.ed_original_pwd, "field 'etOriginalPwd'");
    view = finder.findRequiredView(source, R.id.ed_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.ed_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.ed_confirm_pwd, "field 'etConfirmPwd'");
    target.etConfirmPwd = finder.castView(view, R.id.ed_confirm_pwd, "field 'etConfirmPwd'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The back and confirm views are not stored in fields, so reset has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_confirm, "method 'confirm'");
    // The debouncing listener keeps a rapid double tap from calling confirm, and so sending the
    // password request, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void reset(T target) {
    target.etOriginalPwd = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.tvHead = null;
  }
}

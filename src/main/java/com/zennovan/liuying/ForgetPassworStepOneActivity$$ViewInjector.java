/*
 * Binds ForgetPassworStepOneActivity's header, phone, code and verify views into its fields and
 * routes its next and back buttons to next() and back() through ButterKnife's Finder. Each
 * required lookup carries the description ButterKnife reports if the id is missing. reset nulls
 * only the four stored fields and leaves the listeners in place.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class ForgetPassworStepOneActivity$$ViewInjector<T extends com.zennovan.liuying.ForgetPassworStepOneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.ed_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.ed_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_verify, "field 'tvVerify'");
    target.tvVerify = finder.castView(view, R.id.tv_verify, "field 'tvVerify'");
    // Neither button is kept in a field; their debounced listeners drop rapid repeat clicks before
    // calling the activity.
    view = finder.findRequiredView(source, R.id.bt_next, "method 'next'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvHead = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvVerify = null;
  }
}

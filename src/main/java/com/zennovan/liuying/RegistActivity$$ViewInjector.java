/*
 * Binds the registration screen's views and click handlers to a RegistActivity instance: inject
 * looks up each view by id in the source, stores it in the matching package-visible field of the
 * target, and attaches click listeners that call the target's handler methods. reset later nulls
 * those fields. inject must run after the layout is set, because every lookup is a required one.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class RegistActivity$$ViewInjector<T extends com.zennovan.liuying.RegistActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source; the quoted description
        // names the field in that error, and castView uses it again if the view has the wrong
        // type.
        view = (View) finder.findRequiredView(source, R.id.ed_phone, "field 'etPhoneNum'");
        target.etPhoneNum = finder.castView(view, R.id.ed_phone, "field 'etPhoneNum'");
        view = (View) finder.findRequiredView(source, R.id.ed_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.ed_code, "field 'etCode'");
        view = (View) finder.findRequiredView(source, R.id.ed_nickname, "field 'etNickName'");
        target.etNickName = finder.castView(view, R.id.ed_nickname, "field 'etNickName'");
        view = (View) finder.findRequiredView(source, R.id.ed_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.ed_pwd, "field 'etPwd'");
        // This one view both fills a field and gets a listener, so the local variable is reused
        // for the listener before it is overwritten by the next lookup.
        view = (View) finder.findRequiredView(source, R.id.bt_regist, "field 'btRigist' and method 'regist'");
        target.btRigist = finder.castView(view, R.id.bt_regist, "field 'btRigist'");
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap does not submit the registration twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.regist();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'verify'");
        target.tvVerify = finder.castView(view, R.id.tv_verify, "field 'tvVerify'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.verify();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_reg_phone_, "field 'btPhone' and method 'onRegisterByPhoneClicked'");
        target.btPhone = finder.castView(view, R.id.btn_reg_phone_, "field 'btPhone'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onRegisterByPhoneClicked();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_mainland_notice, "field 'tvMainlandNotice'");
        target.tvMainlandNotice = finder.castView(view, R.id.tv_mainland_notice, "field 'tvMainlandNotice'");
        view = (View) finder.findRequiredView(source, R.id.btn_register_email_, "field 'btEmail' and method 'onRegisterByEmailClicked'");
        target.btEmail = finder.castView(view, R.id.btn_register_email_, "field 'btEmail'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onRegisterByEmailClicked();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mob_number, "field 'llMobNumber'");
        target.llMobNumber = finder.castView(view, R.id.ll_mob_number, "field 'llMobNumber'");
        // The login link is bound only to a method and has no field, which is why reset does not
        // touch it.
        view = (View) finder.findRequiredView(source, R.id.tv_login, "method 'goToLogin'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.goToLogin();
          }
        });
      }
  /**
   * Nulls each field that inject assigned so the target no longer holds its views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.etPhoneNum = null;
    target.etCode = null;
    target.etNickName = null;
    target.etPwd = null;
    target.btRigist = null;
    target.tvVerify = null;
    target.btPhone = null;
    target.tvMainlandNotice = null;
    target.btEmail = null;
    target.llMobNumber = null;
  }
}

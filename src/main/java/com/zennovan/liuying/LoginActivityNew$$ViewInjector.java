/*
 * Binds the login screen's views to fields of a LoginActivityNew and sends their clicks to its
 * handler methods, in the ButterKnife injector form. inject looks up each view by id in the
 * source, casts it and stores it in the matching field. For clickable views it also attaches a
 * listener that calls the target's method. reset sets the stored fields back to null. The fields
 * stay null until inject has run, so the target must not use them before then.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivityNew$$ViewInjector<T extends LoginActivityNew> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The one local is reused for every lookup, so each listener is attached right after its
        // view is fetched and before the variable is reassigned.
        View view;
        // If the id is missing from the layout, findRequiredView throws an error whose text
        // includes this description, so a layout change that drops a view fails here rather than
        // as a null later.
        view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
        target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
        // The debouncing listener drops any click that arrives before the previous one has been
        // handled, so a quick double tap calls register only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.register();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_qq_login, "field 'qqFastLogin' and method 'qqLogin'");
        target.qqFastLogin = finder.castView(view, R.id.iv_qq_login, "field 'qqFastLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.qqLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_wechat_login, "field 'wechatFastLogin' and method 'wechatLogin'");
        target.wechatFastLogin = finder.castView(view, R.id.iv_wechat_login, "field 'wechatFastLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.wechatLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_weibo_login, "field 'weiboFastLogin' and method 'weiboLogin'");
        target.weiboFastLogin = finder.castView(view, R.id.iv_weibo_login, "field 'weiboFastLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.weiboLogin();
            }
        });
        // From here on, some views are only stored in fields and get no listener here; the Google
        // button's listener is set in the activity's onCreate.
        view = finder.findRequiredView(source, R.id.sign_in_button, "field 'googleSignin'");
        target.googleSignin = finder.castView(view, R.id.sign_in_button, "field 'googleSignin'");
        view = finder.findRequiredView(source, R.id.ed_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.ed_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.ed_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.ed_pwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.fl_splash, "field 'flSplash'");
        target.flSplash = finder.castView(view, R.id.fl_splash, "field 'flSplash'");
        // The Facebook and forgot-password views have no field, so the view is held only long
        // enough to attach its listener, and reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_fb_login, "method 'fbLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.fbLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                // castParam checks that the clicked view is a TextView before passing it on, and
                // names doClick and forgetPassword in its error if the cast fails.
                target.forgetPassword(
                        finder.<TextView>castParam(p0, "doClick", 0, "forgetPassword", 0)
                );
            }
        });
    }

    /**
     * Clears exactly the nine fields that inject assigned; it does not remove the listeners from
     * the views.
     */
    @Override public void reset(T target) {
        target.btnRegister = null;
        target.btnLogin = null;
        target.qqFastLogin = null;
        target.wechatFastLogin = null;
        target.weiboFastLogin = null;
        target.googleSignin = null;
        target.etPhone = null;
        target.etPwd = null;
        target.flSplash = null;
    }
}

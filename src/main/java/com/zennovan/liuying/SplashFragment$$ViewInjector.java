/*
 * Binds SplashFragment's image and launch button to its fields and attaches launchApp() as the
 * button's click handler. The layout is searched with findRequiredView, so a missing id fails
 * during injection. reset nulls both fields but leaves the listener on the button.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SplashFragment$$ViewInjector<T extends SplashFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_image, "field 'imageView'");
    // One lookup supplies both the btLaunch field and the launchApp() listener.
    view = finder.findRequiredView(source, R.id.bt_launch, "field 'btLaunch' and method 'launchApp'");
    target.btLaunch = finder.castView(view, R.id.bt_launch, "field 'btLaunch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.launchApp();
      }
    });
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.btLaunch = null;
  }
}

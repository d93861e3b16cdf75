/*
 * Binds the notification screen's header title, right header container and icon, empty-state text
 * and list to the activity's fields. Each view is looked up as required and cast to its field's
 * type, except the container, which is stored as a plain View. The header's back view is wired to
 * the activity's onBackPressed through a debounced listener. reset nulls the five stored fields.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationActivity$$ViewInjector<T extends NotificationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvMiddle'");
    target.tvMiddle = finder.castView(view, R.id.tv_head, "field 'tvMiddle'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'vRight'");
    target.vRight = view;
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_head_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.lv_notification, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_notification, "field 'listView'");
    // This listener calls onBackPressed, which the activity overrides to finish, so the header
    // back view and the system back key behave the same way.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Only the fields are cleared, and the back view's listener stays attached.
   */
  @Override public void reset(T target) {
    target.tvMiddle = null;
    target.vRight = null;
    target.ivRight = null;
    target.tvEmpty = null;
    target.listView = null;
  }
}

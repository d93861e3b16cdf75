/*
 * Binds the friend-request screen's views into the activity's fields through ButterKnife's finder
 * and wires the back row's click to onBackClicked. It must run after the layout is set, because
 * each required view is looked up by id in the source. reset nulls the same four fields.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityFriendRequest$$ViewInjector<T extends ActivityFriendRequest> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // The click listener is registered on the same view just stored in llBack.
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onBackClicked
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // The loading view is stored without castView because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.llBack = null;
    target.tvHeadMiddle = null;
    target.loadingView = null;
  }
}

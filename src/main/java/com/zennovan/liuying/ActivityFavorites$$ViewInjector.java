/*
 * Binds the favorites screen's views. inject looks up each view in source by id, casts it and
 * stores it on the target's fields. It also makes taps on the back row call target.back(), and
 * reset clears the two view fields.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.SwipeDismissListView;

public class ActivityFavorites$$ViewInjector<T extends ActivityFavorites> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (SwipeDismissListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = (TextView) finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    // The debounced listener ignores taps that come in quick succession, so one double tap does
    // not call back() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.tvHeadMiddle = null;
  }
}

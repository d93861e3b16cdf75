/*
 * Binds the find-friends screen. inject fetches the list view, the search field and the header
 * text by id, casts each one into the target's fields, and wires the back row to target.back()
 * through a debounced click listener. reset nulls those three fields and leaves the click listener
 * in place.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.WithSearchEditText;

public class ActivityFindFriends$$ViewInjector<T extends ActivityFindFriends> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing one of these ids stops injection with
    // an error rather than leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'withSearchEditText'");
    target.withSearchEditText = (WithSearchEditText) finder.castView(view, R.id.et_search, "field 'withSearchEditText'");
    view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = (TextView) finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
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

  @Override public void reset(T target) {
    target.listView = null;
    target.withSearchEditText = null;
    target.tvHeadMiddle = null;
  }
}

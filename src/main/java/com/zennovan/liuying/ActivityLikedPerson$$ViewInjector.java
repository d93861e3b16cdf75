/*
 * Binds the liked-persons screen's title text and list into the activity's fields and makes the
 * back row call onBackPressed through ButterKnife's debouncing listener.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.weixiao.widget.InfiniteScrollListView;

public class ActivityLikedPerson$$ViewInjector<T extends ActivityLikedPerson> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title uses the tv_head id; findRequiredView throws if the layout lacks it.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvMiddle'");
    target.tvMiddle = (TextView) finder.castView(view, R.id.tv_head, "field 'tvMiddle'");
    view = finder.findRequiredView(source, R.id.lv_liked_person, "field 'lvLike'");
    target.lvLike = (InfiniteScrollListView) finder.castView(view, R.id.lv_liked_person, "field 'lvLike'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Clears the two view fields; the back row's listener is left in place.
   */
  @Override public void reset(T target) {
    target.tvMiddle = null;
    target.lvLike = null;
  }
}

/*
 * Binds the header title, the infinite-scroll request list, the empty-state text and the swipe
 * container onto the target activity's fields, and makes the back area call onBackPressed(). Each
 * id is looked up with findRequiredView, so inject needs the layout to be set first, and reset
 * nulls the four fields while leaving the back listener attached to its view.
 */
package com.zennovan.liuying;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.weixiao.widget.InfiniteScrollListView;

public class ActivityApplyAlbum$$ViewInjector<T extends ActivityApplyAlbum> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.lv_apply_album, "field 'lvApplyAlbum'");
    target.lvApplyAlbum = finder.castView(view, R.id.lv_apply_album, "field 'lvApplyAlbum'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    // The back area is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvHead = null;
    target.lvApplyAlbum = null;
    target.tvEmpty = null;
    target.swipeLayout = null;
  }
}

/*
 * Binds the views of a FragmentExplore layout into its fields and wires two click handlers,
 * matching the @InjectView and @OnClick declarations there. inject looks up each id in source
 * through the finder, which fails on any missing required id, then casts each view to its field's
 * type. reset nulls the same seven fields, so the fragment keeps no view references after they are
 * released.
 */
package com.zennovan.liuying;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.weixiao.widget.InfiniteScrollListView;

public class FragmentExplore$$ViewInjector<T extends FragmentExplore> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // viewBack is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'viewBack'");
    target.viewBack = view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvRight' and method 'openTags'");
    target.tvRight = finder.castView(view, R.id.tv_head_confirm, "field 'tvRight'");
    // The view that fills tvRight also receives the click listener; DebouncingOnClickListener
    // ignores clicks that follow too closely, so a quick double tap opens the tag screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openTags();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_album_, "field 'lvAlbum'");
    target.lvAlbum = finder.castView(view, R.id.lv_album_, "field 'lvAlbum'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_return_top, "field 'tvReturnTop' and method 'returnTop'");
    target.tvReturnTop = finder.castView(view, R.id.tv_return_top, "field 'tvReturnTop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.returnTop();
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
  }

  @Override public void reset(T target) {
    target.viewBack = null;
    target.tvHead = null;
    target.tvRight = null;
    target.lvAlbum = null;
    target.tvEmpty = null;
    target.tvReturnTop = null;
    target.swipeLayout = null;
  }
}

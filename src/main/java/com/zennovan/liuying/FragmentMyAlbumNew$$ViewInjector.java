/*
 * Binds the views of a FragmentMyAlbumNew layout to the fragment's fields and connects three click
 * handlers to its methods. inject looks up each view by resource id through the supplied finder.
 * Where the field's type is narrower than View, it casts the view before storing it on the target.
 * reset sets the same eleven fields back to null. These direct assignments only compile because
 * the fragment's fields are not private and share this package.
 */
package com.zennovan.liuying;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.weixiao.widget.InfiniteScrollListView;

/**
 * Compiler-generated class to use as a relay for binding a specific type of target and source
 * object.
 */
public class FragmentMyAlbumNew$$ViewInjector<T extends FragmentMyAlbumNew>
    implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. The quoted string names the field, and the method where there is
   * one, so a missing id produces a readable error. The local view is reused for each id in turn,
   * so each listener is attached before view is reassigned to the next lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    // emptyView and loadingView are declared as plain View, so the found view is stored without
    // castView.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.bt_create_album_or_invite_friend, "field 'btEmpty' and method 'clickBtEmpty'");
    target.btEmpty = finder.castView(view, R.id.bt_create_album_or_invite_friend, "field 'btEmpty'");
    // DebouncingOnClickListener filters out repeated clicks, so a quick double tap does not call
    // clickBtEmpty twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is ignored because the target method takes no arguments.
          target.clickBtEmpty();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_desc_information, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_desc_information, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.tv_return_top, "field 'tvReturnTop' and method 'returnTop'");
    target.tvReturnTop = finder.castView(view, R.id.tv_return_top, "field 'tvReturnTop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.returnTop();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlHead' and method 'createNewAlbum'");
    target.rlHead = finder.castView(view, R.id.ll_head, "field 'rlHead'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createNewAlbum();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'ivHeadLeft'");
    target.ivHeadLeft = finder.castView(view, R.id.iv_head_left, "field 'ivHeadLeft'");
    view = finder.findRequiredView(source, R.id.lv_album_, "field 'lvAlbum'");
    target.lvAlbum = finder.castView(view, R.id.lv_album_, "field 'lvAlbum'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
  }

  /**
   * Clears every field that inject set. The click listeners remain on the views themselves.
   */
  @Override public void reset(T target) {
    target.emptyView = null;
    target.btEmpty = null;
    target.tvEmpty = null;
    target.loadingView = null;
    target.tvReturnTop = null;
    target.rlHead = null;
    target.ivHead = null;
    target.tvHead = null;
    target.ivHeadLeft = null;
    target.lvAlbum = null;
    target.swipeLayout = null;
  }
}

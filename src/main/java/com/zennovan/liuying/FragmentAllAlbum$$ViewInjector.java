/*
 * Binds the album grid fragment's nine views from the inflated layout root into the target's
 * fields. It wires the header's confirm text to albumRequest(). Two of the views are stored as
 * plain View without a cast, and the rest go through castView. reset nulls all nine fields so the
 * fragment can drop its old view tree.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentAllAlbum$$ViewInjector<T extends FragmentAllAlbum> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // viewBack is declared as View, so no cast is needed; the same holds for mLoadingView below.
    view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'viewBack'");
    target.viewBack = view;
    view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = (View) finder.findRequiredView(source, R.id.ll_head, "field 'rlRight'");
    // castView throws if the view under ll_head is not a RelativeLayout, the declared type of
    // rlRight.
    target.rlRight = finder.castView(view, R.id.ll_head, "field 'rlRight'");
    view = (View) finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvRight' and method 'albumRequest'");
    target.tvRight = finder.castView(view, R.id.tv_head_confirm, "field 'tvRight'");
    // Debounced, so a double tap on the header text opens the apply screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.albumRequest();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.gv_select_album, "field 'mGvAlbum'");
    target.mGvAlbum = finder.castView(view, R.id.gv_select_album, "field 'mGvAlbum'");
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    // The cast fails at inject time if et_search is not a WithSearchEditText.
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = (View) finder.findRequiredView(source, R.id.tv__choose_album, "field 'tvChooseAlbum'");
    target.tvChooseAlbum = finder.castView(view, R.id.tv__choose_album, "field 'tvChooseAlbum'");
    view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
  }

  /**
   * Only field references are cleared; the click listener stays on the header view.
   */
  @Override public void reset(T target) {
    target.viewBack = null;
    target.tvHead = null;
    target.rlRight = null;
    target.tvRight = null;
    target.mGvAlbum = null;
    target.mLoadingView = null;
    target.mEtSearch = null;
    target.tvChooseAlbum = null;
    target.swipeLayout = null;
  }
}

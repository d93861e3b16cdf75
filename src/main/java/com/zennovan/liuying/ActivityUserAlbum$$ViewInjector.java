/*
 * Binds the album screen's views to the matching fields of an ActivityUserAlbum and wires its back
 * row to the activity's back handling. inject looks up each view by id in the source, casts it
 * where the field's type needs it, and sets the click listener. reset clears the four view fields
 * but leaves the click listener in place.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityUserAlbum$$ViewInjector<T extends com.zennovan.liuying.ActivityUserAlbum> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.gv_select_album, "field 'mGvAlbum'");
    target.mGvAlbum = finder.castView(view, R.id.gv_select_album, "field 'mGvAlbum'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // No cast is needed because the field is declared as a plain View.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    // ButterKnife's debouncing listener drops further clicks that arrive before the current one
    // has been handled, so a double tap runs onBackPressed once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  /**
   * Only the fields are cleared; the listener set in inject stays on the back row.
   */
  @Override public void reset(T target) {
    target.tvHead = null;
    target.mGvAlbum = null;
    target.mLoadingView = null;
    target.mEtSearch = null;
  }
}

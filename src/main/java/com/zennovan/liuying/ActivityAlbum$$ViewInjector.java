/*
 * Binds the three required views of an ActivityAlbum layout onto its fields and clears them again.
 * The finder fails on a missing id, so the layout must contain gv_album, bottom and loading_view.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.widget.HeaderGridView;

public class ActivityAlbum$$ViewInjector<T extends ActivityAlbum> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_album, "field 'mGvAlbum'");
    target.mGvAlbum = (HeaderGridView) finder.castView(view, R.id.gv_album, "field 'mGvAlbum'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
  }

  /**
   * Nulls the same three fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.mGvAlbum = null;
    target.mBottomView = null;
    target.mLoadingView = null;
  }
}

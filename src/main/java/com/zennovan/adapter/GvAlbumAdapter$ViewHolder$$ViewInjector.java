/*
 * Binds the album item's image view into a GvAlbumAdapter.ViewHolder: inject looks up iv_pic in
 * the source and casts it into ivPic, and reset clears that reference.
 */
package com.zennovan.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class GvAlbumAdapter$ViewHolder$$ViewInjector<T extends GvAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
  }

  @Override public void reset(T target) {
    target.ivPic = null;
  }
}

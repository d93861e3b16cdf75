/*
 * Wires each album row's ViewHolder by storing the cover image and name text found in the row. It
 * also makes a debounced tap on the name text call click(p0) with that text view. Passing the view
 * matters because click reads the row's AlbumPojo from the view's tag. reset nulls both fields.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectAlbumActivity$LVSelectAlbumAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.liuying.SelectAlbumActivity.LVSelectAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = finder.castView(view, R.id.iv_album, "field 'ivAlbum'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName' and method 'click'");
    target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.ivAlbum = null;
    target.tvAlbumName = null;
  }
}

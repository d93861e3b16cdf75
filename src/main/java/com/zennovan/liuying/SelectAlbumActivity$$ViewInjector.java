/*
 * Connects SelectAlbumActivity's list and header fields to views found by ID, and makes a
 * debounced tap on the back container call back(). reset only clears the two view fields and
 * leaves the click listener in place.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectAlbumActivity$$ViewInjector<T extends com.zennovan.liuying.SelectAlbumActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_select_album, "field 'lvAlbum'");
    target.lvAlbum = finder.castView(view, R.id.lv_select_album, "field 'lvAlbum'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The back container is looked up only to attach the listener, so no field holds it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.lvAlbum = null;
    target.tvHead = null;
  }
}

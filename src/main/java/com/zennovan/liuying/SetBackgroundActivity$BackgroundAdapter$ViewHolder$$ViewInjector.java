/*
 * Stores the selection marker and the photo image of one background grid cell on its holder. No
 * click is wired here, because the activity handles selection as the grid's item click listener.
 * reset nulls both fields.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class SetBackgroundActivity$BackgroundAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.liuying.SetBackgroundActivity.BackgroundAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selected_icon, "field 'ivSeleted'");
    target.ivSeleted = finder.castView(view, R.id.selected_icon, "field 'ivSeleted'");
    view = finder.findRequiredView(source, R.id.photo_item, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.photo_item, "field 'ivPhoto'");
  }

  @Override public void reset(T target) {
    target.ivSeleted = null;
    target.ivPhoto = null;
  }
}

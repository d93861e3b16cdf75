/*
 * Binds the two image views of one member row to a CreateAlbumFriendAdapter.ViewHolder, and reset
 * clears both again.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class CreateAlbumFriendAdapter$ViewHolder$$ViewInjector<T extends CreateAlbumFriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row, and the quoted field text names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.main_img, "field 'mainImg'");
    target.mainImg = finder.castView(view, R.id.main_img, "field 'mainImg'");
    view = finder.findRequiredView(source, R.id.iv_del_member, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_del_member, "field 'ivDelete'");
  }

  @Override public void reset(T target) {
    target.mainImg = null;
    target.ivDelete = null;
  }
}

/*
 * Binds the image, name, date, user name and description views of one favorites row to a
 * FavoriteAdapter.ViewHolder, and reset sets all five back to null.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;

public class FavoriteAdapter$ViewHolder$$ViewInjector<T extends FavoriteAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // tv_date is cast to the field's type, RelativeTimeTextView, so the layout must use that
    // widget under this id or binding fails.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_album_desc, "field 'tvAlbumDesc'");
    target.tvAlbumDesc = finder.castView(view, R.id.tv_album_desc, "field 'tvAlbumDesc'");
  }

  @Override public void reset(T target) {
    target.imgHead = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvUserName = null;
    target.tvAlbumDesc = null;
  }
}

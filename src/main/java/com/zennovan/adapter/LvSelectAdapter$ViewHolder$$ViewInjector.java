/*
 * Connects the seven view fields of an LvSelectAdapter.ViewHolder to the views of one list item,
 * and later clears them. inject finds each id inside source, casts it to the field's declared type
 * and stores it. The two fields declared as plain View, bottom and top, are stored without a cast.
 * reset sets every field back to null so the holder no longer holds its views.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class LvSelectAdapter$ViewHolder$$ViewInjector<T extends LvSelectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, so the item layout must contain
    // every id looked up here. The quoted field name is only used in that failure message.
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbum'");
    target.ivAlbum = finder.castView(view, R.id.iv_album, "field 'ivAlbum'");
    view = finder.findRequiredView(source, R.id.iv_check_statu, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_check_statu, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_img_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_img_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_album_count, "field 'tvAlbumCount'");
    target.tvAlbumCount = finder.castView(view, R.id.tv_album_count, "field 'tvAlbumCount'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'bottom'");
    target.bottom = view;
    view = finder.findRequiredView(source, R.id.tv_create_album, "field 'tvCreateAlbum'");
    target.tvCreateAlbum = finder.castView(view, R.id.tv_create_album, "field 'tvCreateAlbum'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'top'");
    target.top = view;
  }

  /**
   * Call this only after inject; afterwards, any use of the holder's views would meet null fields.
   */
  @Override public void reset(T target) {
    target.ivAlbum = null;
    target.ivStatus = null;
    target.tvType = null;
    target.tvAlbumCount = null;
    target.bottom = null;
    target.tvCreateAlbum = null;
    target.top = null;
  }
}

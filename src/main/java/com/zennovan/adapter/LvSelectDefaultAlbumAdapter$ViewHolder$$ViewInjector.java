/*
 * Connects the three view fields of an LvSelectDefaultAlbumAdapter.ViewHolder to the views of a
 * row, and clears them in reset. tvDate is cast to RelativeTimeTextView, so the view with the
 * tv_date id must be of that type.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;

public class LvSelectDefaultAlbumAdapter$ViewHolder$$ViewInjector<T extends LvSelectDefaultAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from source.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
  }

  @Override public void reset(T target) {
    target.tvName = null;
    target.tvDate = null;
    target.ivSelect = null;
  }
}

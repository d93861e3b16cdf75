/*
 * Binds the seven view fields of an LVPhotoListAdapter row holder to the views with matching ids
 * inside a source view, and clears them again. inject looks up each id through the finder, then
 * casts the view to the field's declared type. reset nulls the same fields so the holder stops
 * referencing the row's views. Each quoted field name is passed along so the finder can say which
 * field failed.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.MultiImageView;

public class LVPhotoListAdapter$ViewHolder$$ViewInjector<T extends LVPhotoListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is a required lookup, so a row layout that lacks any of these ids stops injection
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.multi_iv, "field 'multiIv'");
    target.multiIv = finder.castView(view, R.id.multi_iv, "field 'multiIv'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
  }

  /**
   * Clears exactly the seven fields inject sets, so a field added to one method must be added to
   * the other.
   */
  @Override public void reset(T target) {
    target.tvDesc = null;
    target.multiIv = null;
    target.ivComment = null;
    target.tvComment = null;
    target.ivLike = null;
    target.tvLike = null;
    target.ivShare = null;
  }
}

/*
 * Binds LVLikeAdapter's ViewHolder to a row. inject finds the head image and the name text by id,
 * throwing if either is missing or has the wrong type, and stores both in the holder. reset nulls
 * both fields.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class LVLikeAdapter$ViewHolder$$ViewInjector<T extends LVLikeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
  }
}

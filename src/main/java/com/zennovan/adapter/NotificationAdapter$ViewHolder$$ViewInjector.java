/*
 * Binds the picture, name and date views of one notification row into a
 * NotificationAdapter.ViewHolder, and clears them again in reset. Each id is required and is cast
 * to the holder field's type. The row layout must therefore provide an iv_picture image, a tv_name
 * text view and a tv_date RelativeTimeTextView.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;

@SuppressWarnings("unchecked")
public class NotificationAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.NotificationAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_picture, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_picture, "field 'ivHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (RelativeTimeTextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
  }

  @Override
  public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvDate = null;
  }
}

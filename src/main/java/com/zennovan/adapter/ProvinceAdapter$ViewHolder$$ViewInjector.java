/*
 * Binds a province row's name text and check image into ProvinceAdapter.ViewHolder, and reset
 * clears both. Each id is required in the row layout and must match the field's widget type.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

@SuppressWarnings("unchecked")
public class ProvinceAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.ProvinceAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.tv_name, "field 'textView'");
    view = (View) finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = (ImageView) finder.castView(view, R.id.iv_check, "field 'ivCheck'");
  }

  @Override
  public void reset(T target) {
    target.textView = null;
    target.ivCheck = null;
  }
}

/*
 * Binds the city row holder's name text and check icon to views found by id in a source view,
 * casting each to its field's type, and reset nulls both fields.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class CityAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.CityAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_name, "field 'textView'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.ivCheck = null;
  }
}

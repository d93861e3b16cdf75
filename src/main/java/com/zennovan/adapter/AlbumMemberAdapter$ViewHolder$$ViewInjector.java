/*
 * Binds the uploader row holder's avatar, description text and arrow to views found by id in a
 * source view, casting each to its field's type, and reset nulls all three. The quoted names
 * appear only in ButterKnife's error message when a view is missing or mistyped.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.RoundedImageView;

public class AlbumMemberAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.AlbumMemberAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rIV_contribute, "field 'rIV_contribute'");
    target.rIV_contribute = finder.castView(view, R.id.rIV_contribute, "field 'rIV_contribute'");
    view = finder.findRequiredView(source, R.id.tv_contribute_des, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_contribute_des, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.ivArrowInList, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.ivArrowInList, "field 'ivArrow'");
  }

  @Override public void reset(T target) {
    target.rIV_contribute = null;
    target.tvDescription = null;
    target.ivArrow = null;
  }
}

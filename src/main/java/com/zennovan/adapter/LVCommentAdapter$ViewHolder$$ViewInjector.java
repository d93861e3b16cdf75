/*
 * Binds the four views of one comment row to the matching ViewHolder fields and can release them
 * again. inject looks up each id in the source through the finder, which requires the view to be
 * present, then casts it to the field's declared type. reset nulls the same four fields so the
 * holder no longer holds those views.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;

public class LVCommentAdapter$ViewHolder$$ViewInjector<T extends LVCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string labels the missing or miscast field in the failure message when the
    // row layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvdate'");
    target.tvdate = finder.castView(view, R.id.tv_date, "field 'tvdate'");
  }

  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvdate = null;
  }
}

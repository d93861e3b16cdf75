/*
 * Binds the four views of a recommendation row onto a RecommendAdapter.ViewHolder by looking each
 * up by id in the inflated row and casting it to the field's declared type. reset clears the same
 * four fields.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class RecommendAdapter$ViewHolder$$ViewInjector<T extends RecommendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing one of these ids makes injection fail, and
    // the quoted text names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.txt_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.btn_add_friend, "field 'btAdd'");
    target.btAdd = (TextView) finder.castView(view, R.id.btn_add_friend, "field 'btAdd'");
    view = (View) finder.findRequiredView(source, R.id.img_head, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.img_head, "field 'ivHead'");
    view = (View) finder.findRequiredView(source, R.id.iv_invite, "field 'cbInvite'");
    target.cbInvite = (ImageView) finder.castView(view, R.id.iv_invite, "field 'cbInvite'");
  }

  /**
   * Nulling the fields lets the holder stop referencing the row's views.
   */
  @Override public void reset(T target) {
    target.tvName = null;
    target.btAdd = null;
    target.ivHead = null;
    target.cbInvite = null;
  }
}

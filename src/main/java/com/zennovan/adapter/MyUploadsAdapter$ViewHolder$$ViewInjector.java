/*
 * Binds the ten views of one uploads-list row into a MyUploadsAdapter.ViewHolder, and unbinds them
 * again. inject runs once, when a holder is built from a newly inflated row. It looks up each id
 * in that row and casts the view into the matching holder field. reset clears the same fields. The
 * quoted field name in each call only labels the field in the error raised when a view is missing
 * or has the wrong type.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

@SuppressWarnings("unchecked")
public class MyUploadsAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.MyUploadsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the row layout must contain all ten ids. A missing id stops
   * injection with an error rather than leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.main_img, "field 'mainImg'");
    target.mainImg = (ImageView) finder.castView(view, R.id.main_img, "field 'mainImg'");
    view = (View) finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = (ImageView) finder.castView(view, R.id.img_edit, "field 'imgEdit'");
    view = (View) finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = (ImageView) finder.castView(view, R.id.img_delete, "field 'imgDelete'");
    view = (View) finder.findRequiredView(source, R.id.rel_top_bar, "field 'relTopBar'");
    // The cast must match the layout's actual widget: rel_top_bar is read as a LinearLayout here,
    // while rel_bottom_bar below is read as a RelativeLayout.
    target.relTopBar = (LinearLayout) finder.castView(view, R.id.rel_top_bar, "field 'relTopBar'");
    view = (View) finder.findRequiredView(source, R.id.img_comment, "field 'imgComment'");
    target.imgComment = (ImageView) finder.castView(view, R.id.img_comment, "field 'imgComment'");
    view = (View) finder.findRequiredView(source, R.id.txt_comment, "field 'txtComment'");
    target.txtComment = (TextView) finder.castView(view, R.id.txt_comment, "field 'txtComment'");
    view = (View) finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
    target.imgLike = (ImageView) finder.castView(view, R.id.img_like, "field 'imgLike'");
    view = (View) finder.findRequiredView(source, R.id.txt_like, "field 'txtLike'");
    target.txtLike = (TextView) finder.castView(view, R.id.txt_like, "field 'txtLike'");
    view = (View) finder.findRequiredView(source, R.id.img_members, "field 'imgMembers'");
    target.imgMembers = (ImageView) finder.castView(view, R.id.img_members, "field 'imgMembers'");
    view = (View) finder.findRequiredView(source, R.id.rel_bottom_bar, "field 'relBottomBar'");
    target.relBottomBar = (RelativeLayout) finder.castView(view, R.id.rel_bottom_bar, "field 'relBottomBar'");
  }

  /**
   * Sets each field injected above back to null, so the holder no longer refers to the row's
   * views.
   */
  @Override
  public void reset(T target) {
    target.mainImg = null;
    target.imgEdit = null;
    target.imgDelete = null;
    target.relTopBar = null;
    target.imgComment = null;
    target.txtComment = null;
    target.imgLike = null;
    target.txtLike = null;
    target.imgMembers = null;
    target.relBottomBar = null;
  }
}

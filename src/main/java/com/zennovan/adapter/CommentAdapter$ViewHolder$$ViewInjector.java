/*
 * Binds the comment row holder's single text field to its view by id, casting it to TextView, and
 * reset nulls it.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class CommentAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.CommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_photo_comment_list_item_txt, "field 'txtComment'");
    target.txtComment = finder.castView(view, R.id.activity_photo_comment_list_item_txt, "field 'txtComment'");
  }

  @Override public void reset(T target) {
    target.txtComment = null;
  }
}

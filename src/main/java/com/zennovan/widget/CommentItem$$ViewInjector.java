/*
 * Binds the tv_name and tv_content views found in the source to the two fields of a CommentItem,
 * failing through findRequiredView if either view is absent, while reset sets both fields back to
 * null.
 */
package com.zennovan.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

// Generated code from Butter Knife. Do not modify!
public class CommentItem$$ViewInjector<T extends CommentItem> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void reset(T target) {
    target.tvName = null;
    target.tvContent = null;
  }
}

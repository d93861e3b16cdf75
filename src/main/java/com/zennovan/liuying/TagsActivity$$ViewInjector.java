/*
 * Binds TagsActivity's tag view, title, confirm text and empty-state layout to its fields and
 * attaches three click handlers. Both the confirm text and the create button call createTag(), and
 * the back area calls onBackPressed(). Each lookup uses findRequiredView, so a missing id fails
 * during injection. reset nulls the four fields and leaves the listeners in place.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.tag_lib.TagView;

public class TagsActivity$$ViewInjector<T extends TagsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tagview, "field 'tagView'");
    target.tagView = finder.castView(view, R.id.tagview, "field 'tagView'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The confirm view is stored as tvRigth and also gets the createTag() listener.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvRigth' and method 'createTag'");
    target.tvRigth = finder.castView(view, R.id.tv_head_confirm, "field 'tvRigth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.createTag();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'emptyTagView'");
    target.emptyTagView = view;
    // The create button has no field, only the same createTag() handler as the confirm view.
    view = finder.findRequiredView(source, R.id.bt_create_tag, "method 'createTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.createTag();
      }
    });
    // The back area is wired only to onBackPressed, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackPressed();
      }
    });
  }

  @Override public void reset(T target) {
    target.tagView = null;
    target.tvHead = null;
    target.tvRigth = null;
    target.emptyTagView = null;
  }
}

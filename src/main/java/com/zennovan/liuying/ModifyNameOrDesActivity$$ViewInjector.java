/*
 * Binds ModifyNameOrDesActivity's edit field, header title and header confirm view by id, and
 * routes clicks on the left header icon to back through ButterKnife's debouncing listener. A
 * lookup fails with its description if the view is missing. The confirm view gets no listener
 * here; the activity attaches its own after injection.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ModifyNameOrDesActivity$$ViewInjector<T extends ModifyNameOrDesActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_modify_name_or_des, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_modify_name_or_des, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view = finder.findRequiredView(source, R.id.iv_head_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Clears the three fields; the back listener stays on its view.
   */
  @Override public void reset(T target) {
    target.etContent = null;
    target.tvHead = null;
    target.tvHeadConfirm = null;
  }
}

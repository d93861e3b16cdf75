/*
 * Binds the edit screen's label, input field and header views to ActivityEdit. The back area is
 * wired to onBackClicked and the confirm text to onSave. Each lookup uses findRequiredView, so a
 * missing id fails injection.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityEdit$$ViewInjector<T extends ActivityEdit> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'textViewl'");
    target.textViewl = finder.castView(view, R.id.textView, "field 'textViewl'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    // ll_back is both stored as llBack and given the back click handler.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // Clicks on the confirm text are debounced, so a quick double tap starts only one save.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'onSave'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onSave();
        }
      });
  }

  /**
   * Only fields are cleared. The two click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.textViewl = null;
    target.editText = null;
    target.llBack = null;
    target.tvHeadMiddle = null;
    target.tvHeadConfirm = null;
  }
}

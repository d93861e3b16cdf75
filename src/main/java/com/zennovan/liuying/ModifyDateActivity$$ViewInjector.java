/*
 * Binds ModifyDateActivity's header title, header confirm view and two date text views by id. It
 * also wires click handlers for confirm, for the two date pickers and for going back. Each lookup
 * fails with the given field or method description if the view is missing from the layout. Every
 * click handler is a ButterKnife debouncing listener, which drops rapid repeat clicks before
 * calling the activity method.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ModifyDateActivity$$ViewInjector<T extends ModifyDateActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'confirm'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.acticity_start_time, "field 'tvStartTime' and method 'chooseStartTime'");
    target.tvStartTime = finder.castView(view, R.id.acticity_start_time, "field 'tvStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.acticity_end_time, "field 'tvEndTime' and method 'chooseEndTime'");
    target.tvEndTime = finder.castView(view, R.id.acticity_end_time, "field 'tvEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseEndTime();
      }
    });
    // The back control has only a click handler and no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.tvHead = null;
    target.tvHeadConfirm = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
  }
}

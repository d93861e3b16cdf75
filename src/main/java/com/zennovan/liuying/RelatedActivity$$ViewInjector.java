/*
 * Connects RelatedActivity to its layout. inject finds each required view by id in source, casts
 * four of them into the activity's fields, and attaches debouncing click listeners that call
 * cancel, sendComment and back. reset nulls only the four view fields, so the listeners stay on
 * the views.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RelatedActivity$$ViewInjector<T extends RelatedActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string if the id is absent from
    // source, so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = finder.findRequiredView(source, R.id.comment_view, "field 'commentView'");
    target.commentView = view;
    view = finder.findRequiredView(source, R.id.ed_comment, "field 'edComment'");
    target.edComment = finder.castView(view, R.id.ed_comment, "field 'edComment'");
    view = finder.findRequiredView(source, R.id.lv_related, "field 'lvRelated'");
    target.lvRelated = finder.castView(view, R.id.lv_related, "field 'lvRelated'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    // The listener holds the final target, so a tap calls the activity's method directly, and
    // repeated taps are debounced.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_send, "method 'sendComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendComment();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvHeadMiddle = null;
    target.commentView = null;
    target.edComment = null;
    target.lvRelated = null;
  }
}

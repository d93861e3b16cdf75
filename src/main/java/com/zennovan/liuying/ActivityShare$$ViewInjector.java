/*
 * Binds the share screen's ten views into an ActivityShare instance by id and wires two of them to
 * its methods: the back row calls back and the header confirm text calls onShareClicked. reset
 * nulls the same ten fields.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityShare$$ViewInjector<T extends ActivityShare> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the layout must contain all ten ids, and a missing one fails
   * injection with the description given. castView casts to the field's type, so a view of another
   * type also fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_share, "field 'editShare'");
    target.editShare = finder.castView(view, R.id.edit_share, "field 'editShare'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp'");
    target.tvHelp = finder.castView(view, R.id.tv_help, "field 'tvHelp'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_share_link, "field 'tvShareLink'");
    target.tvShareLink = finder.castView(view, R.id.tv_share_link, "field 'tvShareLink'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // The ll_head view is stored in the field named rlRight, and tv_head is stored in
    // tvHeadMiddle, so these field names do not follow their ids.
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.ll_head, "field 'rlRight'");
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_head_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'ivHeadLeft'");
    target.ivHeadLeft = finder.castView(view, R.id.iv_head_left, "field 'ivHeadLeft'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'back'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // Clicks are debounced, so a quick double tap on the back row calls back only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'onShareClicked'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    // Tapping the confirm text in the header starts the share.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShareClicked();
        }
      });
  }

  /**
   * Drops the view references; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.editShare = null;
    target.tvHelp = null;
    target.ivLogo = null;
    target.tvShareLink = null;
    target.tvHeadMiddle = null;
    target.rlRight = null;
    target.ivRight = null;
    target.ivHeadLeft = null;
    target.llBack = null;
    target.tvHeadConfirm = null;
  }
}

/*
 * Binds SetBackgroundActivity's header title, confirm text and background grid by ID, and attaches
 * debounced click listeners. The confirm text calls confirm(), the back container calls back(),
 * and the album row calls chooseBackgroundPictureFromMyAlbum(). The view variable is reused, so
 * each listener goes on the view found just before it. reset nulls the three fields and leaves the
 * listeners attached.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetBackgroundActivity$$ViewInjector<T extends com.zennovan.liuying.SetBackgroundActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // This one view is both the tvHeadRight field and the confirm click target.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadRight' and method 'confirm'");
    target.tvHeadRight = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_background, "field 'gvBackground'");
    target.gvBackground = finder.castView(view, R.id.gv_background, "field 'gvBackground'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    // No field holds this row; it is looked up only for its click.
    view = finder.findRequiredView(source, R.id.rl_choose_from_my_album, "method 'chooseBackgroundPictureFromMyAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.chooseBackgroundPictureFromMyAlbum();
      }
    });
  }

  @Override public void reset(T target) {
    target.tvHeadMiddle = null;
    target.tvHeadRight = null;
    target.gvBackground = null;
  }
}

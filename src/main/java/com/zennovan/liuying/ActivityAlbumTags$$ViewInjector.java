/*
 * Binds the album-tag screen's header title, confirm text and tag grid from the layout onto the
 * target activity's fields, and hooks up two clicks: the confirm text calls confirm() and the back
 * area calls onBackPressed(). Because findRequiredView looks each id up in the source, inject must
 * run after the activity's content view is set.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityAlbumTags$$ViewInjector<T extends ActivityAlbumTags> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The view found here backs both the tvRight field and the confirm listener, so it must get
    // its listener before view is reassigned below.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvRight' and method 'confirm'");
    target.tvRight = finder.castView(view, R.id.tv_head_confirm, "field 'tvRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.gv_album_tag, "field 'gvTags'");
    target.gvTags = finder.castView(view, R.id.gv_album_tag, "field 'gvTags'");
    // The back area is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  /**
   * Only the three fields are cleared; the listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tvHead = null;
    target.tvRight = null;
    target.gvTags = null;
  }
}

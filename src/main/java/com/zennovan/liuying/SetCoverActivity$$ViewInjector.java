/*
 * Binds the views of SetCoverActivity's layout to its fields and wires two click handlers, one on
 * the confirm text calling save() and one on the back area calling back(). ButterKnife.inject
 * calls inject, and reset clears the bound fields. Each lookup uses findRequiredView, so a layout
 * that lacks any of the five ids fails during injection instead of leaving a null field.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetCoverActivity$$ViewInjector<T extends SetCoverActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_images_in_album, "field 'allImagesInAlbum'");
    target.allImagesInAlbum = finder.castView(view, R.id.all_images_in_album, "field 'allImagesInAlbum'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The confirm view is both stored in tvHeadConfirm and given the save() listener, so that one
    // lookup serves the field and the handler.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm' and method 'save'");
    target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    // ll_back is looked up only to attach back(), and has no field, which is why reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the four fields are nulled; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.allImagesInAlbum = null;
    target.tvHead = null;
    target.tvHeadConfirm = null;
    target.emptyView = null;
  }
}

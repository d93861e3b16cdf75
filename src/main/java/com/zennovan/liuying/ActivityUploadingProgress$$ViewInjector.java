/*
 * Binds the header text, the grid and the album-name text of ActivityUploadingProgress, and makes
 * the ll_back view call back() when clicked. The back view is bound only for its click and has no
 * field. For that reason, reset clears just the three view fields.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityUploadingProgress$$ViewInjector<T extends ActivityUploadingProgress> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = finder.findRequiredView(source, R.id.gv_uploading, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_uploading, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_uploading_to_album, "field 'tvUploadingAlbumName'");
    target.tvUploadingAlbumName = finder.castView(view, R.id.tv_uploading_to_album, "field 'tvUploadingAlbumName'");
    // The description names only the method, because no field receives this view.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.tvHeadMiddle = null;
    target.gridView = null;
    target.tvUploadingAlbumName = null;
  }
}

/*
 * Binds AlbumListNewActivity's layout views to its fields, wires two click handlers, and later
 * clears the fields again. inject looks up each id in source through the finder, which fails if
 * the view is absent, casts it to the field's type and assigns it on target; the quoted
 * description names the field in that failure. reset nulls every field that inject assigned, so it
 * belongs after an inject on the same target.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class AlbumListNewActivity$$ViewInjector<T extends com.zennovan.liuying.AlbumListNewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head_right, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackPressed'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // The debouncing listener ignores a click that arrives again before the previous one has been
    // handled, so one tap finishes the activity once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlHead' and method 'albumDetail'");
    target.rlHead = finder.castView(view, R.id.ll_head, "field 'rlHead'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.albumDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_album_photos, "field 'lvPhotos'");
    target.lvPhotos = finder.castView(view, R.id.lv_album_photos, "field 'lvPhotos'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    // loadingView is a plain View field, so the found view is stored without a cast.
    target.loadingView = view;
  }

  @Override public void reset(T target) {
    target.tvHeadMiddle = null;
    target.ivHead = null;
    target.llBack = null;
    target.rlHead = null;
    target.lvPhotos = null;
    target.swipeLayout = null;
    target.loadingView = null;
  }
}

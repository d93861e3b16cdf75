/*
 * Binds the views of an AlbumListActivity layout to the activity's fields and attaches its click
 * handlers, looking each view up by id in source through ButterKnife's Finder and casting it to
 * the field's type. Every lookup is required, so inject must run once the layout is in place;
 * findRequiredView throws when an id is absent. reset nulls the seventeen fields again so the
 * activity stops referencing the views.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AlbumListActivity$$ViewInjector<T extends com.zennovan.liuying.AlbumListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each binding has two steps: findRequiredView locates the view, then castView checks it
    // against the field's declared type. The quoted text is used only in the error message when
    // either step fails.
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mAdapterView'");
    target.mAdapterView = finder.castView(view, R.id.xlistview, "field 'mAdapterView'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head_right, "field 'ivHead'");
    // This view feeds both a field and a click method, so the description names both and a failed
    // lookup reports both. DebouncingOnClickListener collapses rapid repeated taps into one call.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackPressed'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Tapping the head bar calls albumDetail. The view is stored as rlHead, although its id is
    // ll_head.
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlHead' and method 'albumDetail'");
    target.rlHead = finder.castView(view, R.id.ll_head, "field 'rlHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.albumDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_header, "field 'listHeader'");
    target.listHeader = finder.castView(view, R.id.ll_header, "field 'listHeader'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivUserPhoto'");
    target.ivUserPhoto = finder.castView(view, R.id.iv_head, "field 'ivUserPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.rtv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.rtv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.expand_text_view, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_like_top, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like_top, "field 'tvLike'");
    // The comment counter text is itself the tap target that opens the album's comments.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'comment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    // The clicked view is passed through to favorite.
    view = finder.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'favorite'");
    target.ivFav = finder.castView(view, R.id.iv_fav, "field 'ivFav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.favorite(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvAlbumCount'");
    target.tvAlbumCount = finder.castView(view, R.id.tv_count, "field 'tvAlbumCount'");
    view = finder.findRequiredView(source, R.id.cb_upload_album, "field 'cbUploadAlbum'");
    target.cbUploadAlbum = finder.castView(view, R.id.cb_upload_album, "field 'cbUploadAlbum'");
    // No field is bound here. Only the click handler is attached, so reset has nothing to clear
    // for this view.
    view = finder.findRequiredView(source, R.id.iv_add_pic, "method 'addPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto();
      }
    });
  }

  /**
   * Clears the same seventeen fields that inject set, in the same order. Listeners stay on the
   * views and are not removed.
   */
  @Override public void reset(T target) {
    target.mAdapterView = null;
    target.tvHeadMiddle = null;
    target.ivHead = null;
    target.llBack = null;
    target.rlHead = null;
    target.listHeader = null;
    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.tvAlbumName = null;
    target.tvDesc = null;
    target.tvLike = null;
    target.tvComment = null;
    target.ivComment = null;
    target.ivFav = null;
    target.tvAlbumCount = null;
    target.cbUploadAlbum = null;
  }
}

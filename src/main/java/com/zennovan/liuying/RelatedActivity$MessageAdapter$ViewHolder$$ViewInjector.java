/*
 * Binds one RelatedActivity list row: inject looks up each required view by id, stores it in the
 * holder's fields, and on three views also attaches a debouncing listener. Those listeners pass
 * the clicked view itself, so the holder's handler can read the MessagePojo that the adapter
 * stored as that view's tag. reset clears all ten fields but leaves the listeners attached.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RelatedActivity$MessageAdapter$ViewHolder$$ViewInjector<T extends RelatedActivity.MessageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view object is cast into ivPhoto and then given the click listener, so the field
    // and the handler refer to one widget.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClickPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the tapped view; its tag, set by the adapter on each bind, tells onClickPhoto
          // which message was tapped.
          target.onClickPhoto(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_time, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ll_reply, "field 'replyView' and method 'replay'");
    // replyView is kept as a plain View with no cast, because the holder only toggles its
    // visibility and tag.
    target.replyView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.replay(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivPicture'");
    target.ivPicture = finder.castView(view, R.id.iv_album, "field 'ivPicture'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvPictureName'");
    target.tvPictureName = finder.castView(view, R.id.tv_album_name, "field 'tvPictureName'");
    view = finder.findRequiredView(source, R.id.tv_album_desc, "field 'tvPictureDesc'");
    target.tvPictureDesc = finder.castView(view, R.id.tv_album_desc, "field 'tvPictureDesc'");
    view = finder.findRequiredView(source, R.id.tv_liked_person, "field 'tvLikePerson'");
    target.tvLikePerson = finder.castView(view, R.id.tv_liked_person, "field 'tvLikePerson'");
    // llDetail is both cast to a LinearLayout and made clickable; goToAlbumListPage reads the
    // message from its tag.
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail' and method 'goToAlbumListPage'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToAlbumListPage(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in inject remain on the views until the views
   * themselves are dropped.
   */
  @Override public void reset(T target) {
    target.ivPhoto = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvContent = null;
    target.replyView = null;
    target.ivPicture = null;
    target.tvPictureName = null;
    target.tvPictureDesc = null;
    target.tvLikePerson = null;
    target.llDetail = null;
  }
}

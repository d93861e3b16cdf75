/*
 * Binds the fields of an album row holder to the views inside a row and wires its click handlers.
 * inject looks up each id in source, casts the view into the matching holder field, and attaches a
 * click listener to four of them: name, join button, like icon and comment icon. Each listener
 * forwards the tapped view to the holder method of the same name. reset clears the same eleven
 * fields that inject sets.
 */
package com.zennovan.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.liuying.R;

public class LvExploreAdapter$ViewHolder$$ViewInjector<T extends LvExploreAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The description strings name the field, and the method where there is one, so a required view
   * that is absent fails with a message pointing at that binding; castView then converts the found
   * view to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvUserName' and method 'albumDetail'");
    target.tvUserName = finder.castView(view, R.id.tv_name, "field 'tvUserName'");
    // The anonymous listener captures target, so a click always reaches the holder that this
    // inject call filled; doClick passes the clicked view, whose tag the holder method reads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.albumDetail(p0);
        }
      });
    // Views without a click method only get their field assigned.
    view = finder.findRequiredView(source, R.id.rtv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.rtv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_member_count, "field 'tvMemberCount'");
    target.tvMemberCount = finder.castView(view, R.id.tv_member_count, "field 'tvMemberCount'");
    view = finder.findRequiredView(source, R.id.tv_photo_count, "field 'tvAlbumCount'");
    target.tvAlbumCount = finder.castView(view, R.id.tv_photo_count, "field 'tvAlbumCount'");
    view = finder.findRequiredView(source, R.id.tv_join_album, "field 'tvJoinAlbum' and method 'sendJoinAlbumRequest'");
    target.tvJoinAlbum = finder.castView(view, R.id.tv_join_album, "field 'tvJoinAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendJoinAlbumRequest(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbumPhoto'");
    target.ivAlbumPhoto = finder.castView(view, R.id.iv_album, "field 'ivAlbumPhoto'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'like'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.like(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.comment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_tag_view, "field 'llTagLayout'");
    target.llTagLayout = finder.castView(view, R.id.ll_tag_view, "field 'llTagLayout'");
  }

  /**
   * Drops the holder's references to the row views; the click listeners set in inject stay
   * attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.tvUserName = null;
    target.tvDate = null;
    target.tvMemberCount = null;
    target.tvAlbumCount = null;
    target.tvJoinAlbum = null;
    target.ivAlbumPhoto = null;
    target.tvLike = null;
    target.ivLike = null;
    target.tvComment = null;
    target.ivComment = null;
    target.llTagLayout = null;
  }
}

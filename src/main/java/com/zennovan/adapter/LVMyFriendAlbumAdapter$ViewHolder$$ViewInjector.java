/*
 * Binds a list row's views into a LVMyFriendAlbumAdapter.ViewHolder and wires its click handlers
 * through ButterKnife's Finder. inject looks up each view by resource id inside source, casts it
 * to the holder field's type and stores it. For the like, comment, header and favorite views it
 * also installs a debouncing click listener that calls the matching holder method. reset nulls the
 * same fourteen fields that inject set, so the holder drops its view references.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.liuying.R;
import com.zennovan.widget.ExpandableTextView;
import com.zennovan.widget.ImageGroup;
import com.zennovan.widget.RelativeTimeTextView;

public class LVMyFriendAlbumAdapter$ViewHolder$$ViewInjector<T extends LVMyFriendAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error that names the description string when an id is absent.
   * Because of that, each row layout the adapter inflates must contain all fourteen ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    // castView casts to the field's declared type, such as ImageGroup for ivAlbumPhoto, so a
    // layout element of another class fails here rather than later when it is used.
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.rtv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.rtv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvAlbumCount'");
    target.tvAlbumCount = finder.castView(view, R.id.tv_count, "field 'tvAlbumCount'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbumPhoto'");
    target.ivAlbumPhoto = finder.castView(view, R.id.iv_album, "field 'ivAlbumPhoto'");
    // tvLike and ivLike share one handler, so tapping either the count or the heart toggles the
    // same like. The handler reads the album from the tapped view's tag, which the adapter sets on
    // both views.
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'like'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    // The debouncing listener drops a rapid repeat tap, so one burst of taps does not send several
    // like requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.like(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'like'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.like(p0);
        }
      });
    // Count and icon again share one handler, here the comment screen opener.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'comment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.comment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.comment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.expand_text_view, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'top' and method 'goToAlbumList'");
    // top and line are plain View fields, so they are stored without a cast.
    target.top = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goToAlbumList(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'favorite'");
    target.ivFav = finder.castView(view, R.id.iv_fav, "field 'ivFav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.favorite(p0);
        }
      });
  }

  /**
   * After this call the holder's fields are null until inject runs again.
   */
  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.tvAlbumCount = null;
    target.tvAlbumName = null;
    target.ivAlbumPhoto = null;
    target.tvLike = null;
    target.ivLike = null;
    target.tvComment = null;
    target.ivComment = null;
    target.tvDes = null;
    target.top = null;
    target.line = null;
    target.ivFav = null;
  }
}

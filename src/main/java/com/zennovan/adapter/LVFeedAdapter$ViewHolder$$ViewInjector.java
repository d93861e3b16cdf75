/*
 * Binds the child views of one feed row to a LVFeedAdapter.ViewHolder and connects its click
 * handlers. inject looks up each view by resource id in source, casts it to the field's type and
 * stores it on the holder. The two like views are routed to target.like and the two comment views
 * to target.comment. reset nulls the same fields that inject filled.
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

public class LVFeedAdapter$ViewHolder$$ViewInjector<T extends LVFeedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is a required one, so each row layout passed in must contain all fourteen ids.
   * ButterKnife fails the injection when one is absent, and the quoted text names the field in
   * that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.rtv_date, "field 'tvDate'");
    target.tvDate = (RelativeTimeTextView) finder.castView(view, R.id.rtv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvAlbumCount'");
    target.tvAlbumCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvAlbumCount'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = (TextView) finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.iv_album, "field 'ivAlbumPhoto'");
    target.ivAlbumPhoto = (ImageGroup) finder.castView(view, R.id.iv_album, "field 'ivAlbumPhoto'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'like'");
    target.tvLike = (TextView) finder.castView(view, R.id.tv_like, "field 'tvLike'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // does not toggle a like twice. target is final so the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.like(p0);
      }
    });
    // Both like views call the same like method. like reads the row position from the tapped
    // view's tag, so it makes no difference which of the two was pressed.
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'like'");
    target.ivLike = (ImageView) finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.like(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'comment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.comment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = (ImageView) finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.comment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'tvDes'");
    target.tvDes = (ExpandableTextView) finder.castView(view, R.id.expand_text_view, "field 'tvDes'");
    // top and line are kept as plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'top'");
    target.top = view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_fav, "field 'ivFav'");
    target.ivFav = (ImageView) finder.castView(view, R.id.iv_fav, "field 'ivFav'");
  }

  /**
   * Only the field references are cleared here; the click listeners set by inject stay attached to
   * the views.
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

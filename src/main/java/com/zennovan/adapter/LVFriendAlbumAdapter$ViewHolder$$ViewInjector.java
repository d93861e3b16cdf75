/*
 * Binds the album row holder of LVFriendAlbumAdapter to its layout. inject looks up eleven views
 * by resource id, casts each one to the type of its holder field, and stores it in that field. It
 * also attaches click listeners that forward to the holder's onItemClick, like and comment
 * methods. The ViewHolder constructor reaches this code through ButterKnife.inject, so every field
 * is set before the adapter binds data. reset clears the same fields so the holder stops
 * referencing the views.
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
import com.zennovan.widget.MultiPhotoView;
import com.zennovan.widget.RelativeTimeTextView;

public class LVFriendAlbumAdapter$ViewHolder$$ViewInjector<T extends LVFriendAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated row, and castView throws
    // when the view is not the field's type. Every row layout the adapter inflates must therefore
    // contain all of these ids, each with a matching view class.
    view = (View) finder.findRequiredView(source, R.id.multi_photoview, "field 'multiPhotoview'");
    target.multiPhotoview = (MultiPhotoView) finder.castView(view, R.id.multi_photoview, "field 'multiPhotoview'");
    view = (View) finder.findRequiredView(source, R.id.tv_alubm_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_alubm_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (RelativeTimeTextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_number, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_total_number, "field 'tvCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_album_desc, "field 'tvDesc'");
    target.tvDesc = (ExpandableTextView) finder.castView(view, R.id.tv_album_desc, "field 'tvDesc'");
    // The image group and the row content view (bound further down) both open the album through
    // onItemClick. Each click passes the clicked view, and the holder reads the AlbumPojo that the
    // adapter stored in that view's tag.
    view = (View) finder.findRequiredView(source, R.id.iv_album, "field 'group' and method 'onItemClick'");
    target.group = (ImageGroup) finder.castView(view, R.id.iv_album, "field 'group'");
    // DebouncingOnClickListener suppresses a second click that arrives in quick succession, so a
    // fast double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The heart icon and the count text next to it both call like, so tapping either one toggles
    // the same album.
    view = (View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'like'");
    target.ivLike = (ImageView) finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.like(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'like'");
    target.tvLike = (TextView) finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.like(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = (ImageView) finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'comment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.comment(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mLlContent, "field 'item' and method 'onItemClick'");
    // item is declared as a plain View, so it is assigned without a cast.
    target.item = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Nulls every field that inject set. The click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.multiPhotoview = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvCount = null;
    target.tvDesc = null;
    target.group = null;
    target.ivLike = null;
    target.tvLike = null;
    target.ivComment = null;
    target.tvComment = null;
    target.item = null;
  }
}

/*
 * Binds the views of an album list row into LVAlbumAdapter.ViewHolder. inject looks up each
 * required view by resource id in source, casts it to the type of the holder field and assigns it.
 * It also sends clicks on the iv_comment and tv_comment views to the holder's comment method.
 * reset nulls the same 21 fields afterwards. ViewHolder's constructor starts inject through
 * ButterKnife.inject and only then copies ivOne to ivThree and iv1 to iv5 into its arrays, so
 * those arrays are valid only once inject has finished.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.liuying.R;

public class LVAlbumAdapter$ViewHolder$$ViewInjector<T extends LVAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  /**
   * target is final because the two anonymous click listeners below capture it. source is the row
   * view passed to ButterKnife.inject, and finder decides how ids are looked up in it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id here must exist in the inflated row layout. castView then converts the view to the
    // declared type of the field.
    view = finder.findRequiredView(source, R.id.tv_alubm_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_alubm_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.tv_album_desc, "field 'tvAlbumDesc'");
    target.tvAlbumDesc = finder.castView(view, R.id.tv_album_desc, "field 'tvAlbumDesc'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_total_number, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_total_number, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_my_number, "field 'tvNewCount'");
    target.tvNewCount = finder.castView(view, R.id.tv_my_number, "field 'tvNewCount'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    // This view backs both a field and a click handler, which is why the description used in the
    // failure message names both.
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    // Clicks go through ButterKnife's debouncing listener, which suppresses rapid repeat taps, and
    // then to comment. comment records the album stored as this view's tag.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.comment(p0);
        }
      });
    // Uses the same handler as iv_comment, so tapping either the comment icon or its text selects
    // the same album.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'comment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.comment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_like_detail, "field 'tvLikeDetail'");
    target.tvLikeDetail = finder.castView(view, R.id.tv_like_detail, "field 'tvLikeDetail'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
    view = finder.findRequiredView(source, R.id.tv_date_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_date_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.ll_image, "field 'llImage'");
    target.llImage = finder.castView(view, R.id.ll_image, "field 'llImage'");
    // ivOne, ivTwo and ivThree become images[0], images[1] and images[2] in the holder, the three
    // slots that setPictures fills.
    view = finder.findRequiredView(source, R.id.iv_album_big_image, "field 'ivOne'");
    target.ivOne = finder.castView(view, R.id.iv_album_big_image, "field 'ivOne'");
    view = finder.findRequiredView(source, R.id.iv_album_small_image_top, "field 'ivTwo'");
    target.ivTwo = finder.castView(view, R.id.iv_album_small_image_top, "field 'ivTwo'");
    view = finder.findRequiredView(source, R.id.iv_album_small_image_bottom, "field 'ivThree'");
    target.ivThree = finder.castView(view, R.id.iv_album_small_image_bottom, "field 'ivThree'");
    // iv1 to iv5 become photos[0] to photos[4], the five slots that setAlbumMembers fills with
    // member profile images.
    view = finder.findRequiredView(source, R.id.iv_photo_one, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv_photo_one, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv_photo_two, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv_photo_two, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.iv_photo_three, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv_photo_three, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.iv_photo_four, "field 'iv4'");
    target.iv4 = finder.castView(view, R.id.iv_photo_four, "field 'iv4'");
    view = finder.findRequiredView(source, R.id.iv_photo_five, "field 'iv5'");
    target.iv5 = finder.castView(view, R.id.iv_photo_five, "field 'iv5'");
  }

  /**
   * Nulls every field that inject assigned, so the holder stops referencing the row's views. The
   * click listeners set in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.tvAlbumName = null;
    target.tvAlbumDesc = null;
    target.tvDate = null;
    target.tvCount = null;
    target.tvNewCount = null;
    target.ivLike = null;
    target.tvLike = null;
    target.ivComment = null;
    target.tvComment = null;
    target.tvLikeDetail = null;
    target.llComment = null;
    target.tvMonth = null;
    target.llImage = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
  }
}

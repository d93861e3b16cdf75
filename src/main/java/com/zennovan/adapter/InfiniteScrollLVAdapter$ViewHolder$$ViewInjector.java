/*
 * Binds the views of one album row to the fields of an InfiniteScrollLVAdapter.ViewHolder and
 * routes three click targets to holder methods. The holder's constructor calls ButterKnife.inject,
 * which reaches inject here. For each field, inject looks the view up by resource id under source,
 * casts it to the field's type and stores it. Three views also get a click listener that hands the
 * clicked view to like, comment or onItemClick, and those read the album the adapter put in that
 * view's tag. reset nulls the same fields so the holder stops referencing the row.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.liuying.R;

public class InfiniteScrollLVAdapter$ViewHolder$$ViewInjector<T extends InfiniteScrollLVAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the row layout,
   * so every id here must exist in item_albums. castView repeats that description in its error
   * when the view's class does not match the field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // ivLike is both an injected field and a click source, so its lookup description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'like'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while the previous one
    // is still being handled. It then passes the clicked view to the holder's like method through
    // the captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.like(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.comment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_like_detail, "field 'tvLikeDetail'");
    target.tvLikeDetail = finder.castView(view, R.id.tv_like_detail, "field 'tvLikeDetail'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
    view = finder.findRequiredView(source, R.id.tv_date_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_date_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.ll_image, "field 'llImage'");
    target.llImage = finder.castView(view, R.id.ll_image, "field 'llImage'");
    view = finder.findRequiredView(source, R.id.iv_album_big_image, "field 'ivOne'");
    target.ivOne = finder.castView(view, R.id.iv_album_big_image, "field 'ivOne'");
    view = finder.findRequiredView(source, R.id.iv_album_small_image_top, "field 'ivTwo'");
    target.ivTwo = finder.castView(view, R.id.iv_album_small_image_top, "field 'ivTwo'");
    view = finder.findRequiredView(source, R.id.iv_album_small_image_bottom, "field 'ivThree'");
    target.ivThree = finder.castView(view, R.id.iv_album_small_image_bottom, "field 'ivThree'");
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
    // The row root is typed as plain View, so it is assigned without castView; its clicks open the
    // album through onItemClick.
    view = finder.findRequiredView(source, R.id.mLlContent, "field 'item' and method 'onItemClick'");
    target.item = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on their views
   * and still point at target.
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
    target.item = null;
  }
}

/*
 * Binds each view field of an album list row holder from its row layout and connects click
 * handlers back to the holder's methods. inject looks up every id in the source through the
 * finder, casts the view to the field's declared type and stores it on the target. Five of the
 * views also get listeners that forward to like, comment or favorite, so each text/icon pair for
 * like and for comment shares one handler. reset nulls the same fourteen fields. inject must run
 * before the holder reads any field, and every id must exist in each row layout the adapter
 * inflates.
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

public class LVMyAlbumAdapter$ViewHolder$$ViewInjector<T extends LVMyAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when an id is absent from the source, and castView throws when the
     * view is not of the field's type. The quoted strings name the field and, for clickable views,
     * the bound method, so such an error points at the member that failed. The single view local
     * is reused for each lookup in turn.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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
        // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
        // rapid double tap does not toggle the like twice. The view handed to like is the clicked
        // one, whose tag the adapter sets for each row.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.like(p0);
                    }
                });
        // The heart icon gets its own listener calling the same like method, so tapping either the
        // count or the icon has the same effect.
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'like'");
        target.ivLike = (ImageView) finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.like(p0);
                    }
                });
        // Both comment views forward to comment, which reads the album from the clicked view's
        // tag.
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'comment'");
        target.tvComment = (TextView) finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.comment(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
        target.ivComment = (ImageView) finder.castView(view, R.id.iv_comment, "field 'ivComment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.comment(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.expand_text_view, "field 'tvDes'");
        target.tvDes = (ExpandableTextView) finder.castView(view, R.id.expand_text_view, "field 'tvDes'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'top'");
        // rl_top and line are stored without a cast because their fields are declared as plain
        // View.
        target.top = view;
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        // The favourite icon is the only view bound to favorite.
        view = finder.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'favorite'");
        target.ivFav = (ImageView) finder.castView(view, R.id.iv_fav, "field 'ivFav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.favorite(p0);
                    }
                });
    }

    /**
     * Clears every reference that inject set, so the holder stops pointing at the row's views; the
     * click listeners already attached to those views are not removed here.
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

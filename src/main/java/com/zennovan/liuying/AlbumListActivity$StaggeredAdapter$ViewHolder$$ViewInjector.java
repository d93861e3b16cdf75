/*
 * Binds the five child views of one photo cell to a StaggeredAdapter.ViewHolder, where source is
 * the inflated cell view the holder receives in its constructor. reset nulls those fields again.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class AlbumListActivity$StaggeredAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.liuying.AlbumListActivity.StaggeredAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.multi_iv, "field 'multiIv'");
    target.multiIv = finder.castView(view, R.id.multi_iv, "field 'multiIv'");
    // tv_comment and iv_comment are looked up only inside the cell. They are separate from the
    // activity's header views with the same ids.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment, "field 'tvCommentCount'");
    // iv_like is cast to TextView, the type the holder declares, because the like control shows a
    // heart drawable beside a count.
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
  }

  @Override public void reset(T target) {
    target.tvDesc = null;
    target.multiIv = null;
    target.tvCommentCount = null;
    target.ivLike = null;
    target.ivComment = null;
  }
}

/*
 * Binds the three views of an album tag cell into a GvAlbumTagsAdapter.ViewHolder: inject finds
 * iv_img, tv_tag and iv_check in the source and casts them into ivPic, tvTagName and ivCheck, and
 * reset nulls all three.
 */
package com.zennovan.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class GvAlbumTagsAdapter$ViewHolder$$ViewInjector<T extends GvAlbumTagsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field for error messages, so iv_img is reported as
    // ivPic.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_img, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTagName'");
    target.tvTagName = finder.castView(view, R.id.tv_tag, "field 'tvTagName'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
  }

  @Override public void reset(T target) {
    target.ivPic = null;
    target.tvTagName = null;
    target.ivCheck = null;
  }
}

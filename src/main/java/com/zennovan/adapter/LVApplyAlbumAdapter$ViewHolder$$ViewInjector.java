/*
 * Binds the five views of an album-request row into LVApplyAlbumAdapter.ViewHolder. inject finds
 * each id in source and fails if it is absent, then casts the view and assigns the matching field.
 * reset nulls the same five fields. inject runs when the holder's constructor calls
 * ButterKnife.inject, before getInfiniteScrollListView reads any of the fields.
 */
package com.zennovan.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class LVApplyAlbumAdapter$ViewHolder$$ViewInjector<T extends LVApplyAlbumAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each description string names the field in the failure message if the row layout lacks that
    // id.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse'");
    target.tvRefuse = finder.castView(view, R.id.tv_refuse, "field 'tvRefuse'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
  }

  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvRefuse = null;
    target.tvAgree = null;
    target.tvDesc = null;
  }
}

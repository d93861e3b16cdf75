/*
 * Binds the fragment's infinite-scroll list to its view field by id during inject, failing with
 * the given description if the view is missing, and clears that field again on reset.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

import ca.weixiao.widget.InfiniteScrollListView;

public class FragmentRecommendFriends$$ViewInjector<T extends FragmentRecommendFriends>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_recommend, "field 'lvRecommed'");
    target.lvRecommed = finder.castView(view, R.id.lv_recommend, "field 'lvRecommed'");
  }

  @Override public void reset(T target) {
    target.lvRecommed = null;
  }
}

/*
 * Binds the friend-request list, its loading indicator and its empty-state text to the fragment's
 * fields; loadingView is kept as a plain View so it needs no cast, and reset clears all three.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentFriendRequest$$ViewInjector<T extends com.zennovan.liuying.FragmentFriendRequest> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.loadingView = null;
    target.tvEmpty = null;
  }
}

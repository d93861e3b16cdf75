/*
 * Binds the friend album screen's views into the activity's injected fields and wires the head and
 * back rows to its click handlers, following ButterKnife's injector contract: inject runs from
 * ButterKnife.inject, and reset clears the fields afterwards.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.weixiao.widget.InfiniteScrollListView;

public class ActivityFriendAlbumNew$$ViewInjector<T extends com.zennovan.liuying.ActivityFriendAlbumNew> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text only names the
    // field in that error, and castView likewise reports a view of the wrong widget type.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = (TextView) finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    // emptyView and loadingView are declared as plain View, so no cast is needed.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.tv_desc_information, "field 'tvEmptyInfo'");
    target.tvEmptyInfo = (TextView) finder.castView(view, R.id.tv_desc_information, "field 'tvEmptyInfo'");
    view = finder.findRequiredView(source, R.id.bt_create_album_or_invite_friend, "field 'btEmpty'");
    target.btEmpty = (Button) finder.castView(view, R.id.bt_create_album_or_invite_friend, "field 'btEmpty'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.lv_album_, "field 'lvAlbum'");
    target.lvAlbum = (InfiniteScrollListView) finder.castView(view, R.id.lv_album_, "field 'lvAlbum'");
    view = finder.findRequiredView(source, R.id.ll_head, "method 'seeFriendInformation'");
    // ButterKnife's debouncing listener ignores further clicks until the re-enable task it posts
    // to the view has run, so a quick double tap opens the friend card once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.seeFriendInformation();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Only the injected fields are nulled; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.tvHead = null;
    target.emptyView = null;
    target.tvEmptyInfo = null;
    target.btEmpty = null;
    target.loadingView = null;
    target.lvAlbum = null;
  }
}

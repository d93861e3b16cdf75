/*
 * Binds the views of ActivityMyFriends' layout to its fields and attaches its click handlers
 * through ButterKnife's Finder. inject looks up each id in source, casts the view to the field's
 * declared type and stores it on target. reset nulls those same fields afterwards. Four views get
 * debounced click listeners that call back into target, and ll_head is both stored and clickable.
 * inject has to run before the activity reads any of these fields.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityMyFriends$$ViewInjector<T extends com.zennovan.liuying.ActivityMyFriends> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing. The quoted text
    // names the field for that error message.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_lv_header, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_lv_header, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.txt_add_friend, "field 'tvAddFriend'");
    target.tvAddFriend = finder.castView(view, R.id.txt_add_friend, "field 'tvAddFriend'");
    view = finder.findRequiredView(source, R.id.rel_empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.rel_empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.index_view, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'withSearchEditText'");
    target.withSearchEditText = finder.castView(view, R.id.et_search, "field 'withSearchEditText'");
    // A single lookup of ll_head serves both the rlRight field and the addFriend handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlRight' and method 'addFriend'");
    target.rlRight = finder.castView(view, R.id.ll_head, "field 'rlRight'");
    // The debouncing listener collapses rapid repeated clicks into one call, so a double tap opens
    // the add-friend page once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_head_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // ll_back, lin_tag_friend and lin_add_friend are looked up only to attach listeners. No field
    // keeps them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_tag_friend, "method 'openTagsPage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openTagsPage();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_add_friend, "method 'onLinAddFriendsClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLinAddFriendsClicked();
        }
      });
  }

  /**
   * Only the nine injected fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.llContainer = null;
    target.tvAddFriend = null;
    target.emptyView = null;
    target.indexView = null;
    target.withSearchEditText = null;
    target.rlRight = null;
    target.ivRight = null;
    target.tvHeadMiddle = null;
  }
}

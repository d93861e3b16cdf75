/*
 * Binds the views of an ActivityNewFriends layout to its fields and wires its click handlers.
 * inject looks up each required view by id in the source, casts it into the matching field of the
 * target, and attaches a debouncing click listener that calls one of the target's page-switch or
 * back methods. reset clears the four view fields again.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityNewFriends$$ViewInjector<T extends ActivityNewFriends> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The description names both the field and the click method because this one view fills
    // tvFriendRequest and also receives the listener set just below.
    view = finder.findRequiredView(source, R.id.tv_friend_request, "field 'tvFriendRequest' and method 'toFriendRequestPage'");
    target.tvFriendRequest = finder.castView(view, R.id.tv_friend_request, "field 'tvFriendRequest'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toFriendRequestPage();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_recommend_friend, "field 'tvRecommendFriend' and method 'toRecommendFriendPage'");
    target.tvRecommendFriend = finder.castView(view, R.id.tv_recommend_friend, "field 'tvRecommendFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toRecommendFriendPage();
        }
      });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    // This container gets no field, only a listener, so tapping either the label or its frame
    // opens the friend request page.
    view = finder.findRequiredView(source, R.id.fl_friend_request, "method 'toFriendRequestPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toFriendRequestPage();
        }
      });
    // The back area forwards to onBackPressed, which the activity overrides to finish.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.tvHead = null;
    target.tvFriendRequest = null;
    target.tvRecommendFriend = null;
    target.viewPager = null;
  }
}

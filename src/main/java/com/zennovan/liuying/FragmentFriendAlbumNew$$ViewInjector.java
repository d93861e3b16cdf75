/*
 * Binds the views of the friend-album fragment's layout to its fields and wires click handling;
 * inject runs when ButterKnife.inject is given the inflated view, and reset clears the same nine
 * fields. Each required lookup fails with its quoted description if the layout lacks that id, so
 * layout ids and field names must stay in step. The header's right area and the invite button both
 * route to the same addFriends method.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentFriendAlbumNew$$ViewInjector<T extends com.zennovan.liuying.FragmentFriendAlbumNew> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.ll_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // The description names both a field and a method because this view fills rlRight and also
    // gets the click binding set just below.
    view = finder.findRequiredView(source, R.id.ll_head, "field 'rlRight' and method 'addFriends'");
    target.rlRight = finder.castView(view, R.id.ll_head, "field 'rlRight'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the header opens the add-friends screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addFriends();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_head_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.lv_friend_album, "field 'lvFriendAlbum'");
    target.lvFriendAlbum = finder.castView(view, R.id.lv_friend_album, "field 'lvFriendAlbum'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'llEmptyLayout'");
    target.llEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'llEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_desc_information, "field 'tvDescInfo'");
    target.tvDescInfo = finder.castView(view, R.id.tv_desc_information, "field 'tvDescInfo'");
    view = finder.findRequiredView(source, R.id.bt_create_album_or_invite_friend, "field 'btInviteFriend' and method 'addFriends'");
    target.btInviteFriend = finder.castView(view, R.id.bt_create_album_or_invite_friend, "field 'btInviteFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addFriends();
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
  }

  /**
   * Setting every bound field back to null releases the view references, so the fragment holds no
   * views from a layout that has been torn down.
   */
  @Override public void reset(T target) {
    target.rlBack = null;
    target.tvHeadMiddle = null;
    target.rlRight = null;
    target.ivRight = null;
    target.lvFriendAlbum = null;
    target.llEmptyLayout = null;
    target.tvDescInfo = null;
    target.btInviteFriend = null;
    target.swipeLayout = null;
  }
}

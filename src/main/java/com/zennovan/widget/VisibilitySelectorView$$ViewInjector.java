/*
 * Binds the child views of a VisibilitySelectorView to its fields and routes clicks on four rows
 * to its handler methods, looking up each id in the given source through Butter Knife's Finder.
 * Every lookup is required, so inject fails for any id the inflated layout lacks and must run
 * after inflation. reset nulls each bound field again.
 */
package com.zennovan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.liuying.R;

public class VisibilitySelectorView$$ViewInjector<T extends VisibilitySelectorView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friends_chk, "field 'friendsChk'");
    target.friendsChk = finder.castView(view, R.id.friends_chk, "field 'friendsChk'");
    view = finder.findRequiredView(source, R.id.members_chk, "field 'membersChk'");
    target.membersChk = finder.castView(view, R.id.members_chk, "field 'membersChk'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // members_lin is kept as a plain View, so no cast is made; its click goes through
    // DebouncingOnClickListener, which drops rapid repeat clicks before calling onMemberClick.
    view = finder.findRequiredView(source, R.id.members_lin, "field 'viewMembers' and method 'onMemberClick'");
    target.viewMembers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMemberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.friends_lin, "field 'viewFriends' and method 'onFriendClick'");
    target.viewFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFriendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_lin, "field 'viewDelete' and method 'onDeleteClick'");
    target.viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // The same found view is both cast into the LinearLayout field and given the click listener.
    view = finder.findRequiredView(source, R.id.public_lin, "field 'llPublic' and method 'onPublicClick'");
    target.llPublic = finder.castView(view, R.id.public_lin, "field 'llPublic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPublicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.public_chk, "field 'publicChk'");
    target.publicChk = finder.castView(view, R.id.public_chk, "field 'publicChk'");
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.friendsChk = null;
    target.membersChk = null;
    target.container = null;
    target.viewMembers = null;
    target.viewFriends = null;
    target.viewDelete = null;
    target.llPublic = null;
    target.publicChk = null;
  }
}

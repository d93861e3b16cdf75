/*
 * Binds the views of CreateTagActivity's layout into its fields and wires its click handlers
 * through ButterKnife's Injector contract. inject looks up each id on the given source with the
 * Finder, then casts and assigns the view to the matching field. It also attaches debounced click
 * listeners that call back into the activity. reset later clears the same four fields. inject must
 * run after the layout is set, because every lookup is required and the description string is what
 * ButterKnife reports if an id is missing or has the wrong type.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class CreateTagActivity$$ViewInjector<T extends com.zennovan.liuying.CreateTagActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The confirm view is both stored in tvRigth and given the saveTag listener, so its listener
    // is attached before view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvRigth' and method 'saveTag'");
    target.tvRigth = finder.castView(view, R.id.tv_head_confirm, "field 'tvRigth'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.saveTag();
        }
      });
    view = finder.findRequiredView(source, R.id.ed_tag, "field 'edTagName'");
    target.edTagName = finder.castView(view, R.id.ed_tag, "field 'edTagName'");
    view = finder.findRequiredView(source, R.id.gv_members, "field 'gvMembers'");
    target.gvMembers = finder.castView(view, R.id.gv_members, "field 'gvMembers'");
    // iv_remove, iv_add and ll_back get only click listeners, which drop rapid repeat clicks; no
    // field holds these views, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_remove, "method 'removeFriendFromTag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.removeFriendFromTag();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_add, "method 'addFriendToTag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addFriendToTag();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvHead = null;
    target.tvRigth = null;
    target.edTagName = null;
    target.gvMembers = null;
  }
}

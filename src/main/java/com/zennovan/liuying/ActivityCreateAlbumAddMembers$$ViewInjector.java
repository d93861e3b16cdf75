/*
 * Binds the add-members screen's views to the activity's fields and connects its two header
 * actions. The confirm text calls confirm() and the back area calls back(). Each id is looked up
 * with findRequiredView, which fails if the layout lacks it. castView then converts the view to
 * the field's type before it is assigned.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.IndexView.FriendIndexView;

public class ActivityCreateAlbumAddMembers$$ViewInjector<T extends ActivityCreateAlbumAddMembers> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon'");
    target.searchIcon = finder.castView(view, R.id.search_icon, "field 'searchIcon'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.lin_search, "field 'linSearch'");
    target.linSearch = finder.castView(view, R.id.lin_search, "field 'linSearch'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // A single lookup serves both the tvConfirm field and the confirm click. The description
    // string names both, so a lookup failure reports both uses.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvConfirm'");
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap on confirm does
    // not finish the activity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_member_manager, "field 'container'");
    target.container = finder.castView(view, R.id.ll_member_manager, "field 'container'");
    view = finder.findRequiredView(source, R.id.member_horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.member_horizontalScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.index_view, "field 'indexView'");
    // ll_back is bound only to a method and has no field, so reset leaves nothing of it to clear.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.back();
        }
      });
  }

  /**
   * Clears every injected field so the activity stops referencing its views. Click listeners
   * already set on the views are left in place.
   */
  @Override public void reset(T target) {
    target.searchIcon = null;
    target.editSearch = null;
    target.linSearch = null;
    target.listView = null;
    target.tvHeadMiddle = null;
    target.tvConfirm = null;
    target.container = null;
    target.horizontalScrollView = null;
    target.indexView = null;
  }
}

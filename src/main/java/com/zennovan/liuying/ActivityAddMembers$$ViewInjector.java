/*
 * Binds the views of ActivityAddMembers to its fields and wires two click handlers, all through a
 * ButterKnife Finder over a source object. inject looks up each required id, casts the view to the
 * field's type and stores it on the target. The clicks on the confirm text and the back area call
 * target.confirm and target.back. reset nulls the same eight fields, so inject and reset must
 * change together whenever a bound view is added or removed.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.IndexView.FriendIndexView;

public class ActivityAddMembers$$ViewInjector<T extends ActivityAddMembers> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so every id here must exist in the inflated layout.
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
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvConfirm'");
    // The debouncing listener swallows rapid repeat taps, so a burst of taps runs confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.index_view, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.index_view, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // container is kept as a plain View, so it needs no cast.
    target.container = view;
    // ll_back has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Only field references are cleared here; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.searchIcon = null;
    target.editSearch = null;
    target.linSearch = null;
    target.listView = null;
    target.tvHeadMiddle = null;
    target.tvConfirm = null;
    target.indexView = null;
    target.container = null;
  }
}

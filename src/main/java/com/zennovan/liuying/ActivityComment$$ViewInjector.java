/*
 * Binds the comment screen's views to an ActivityComment and wires its click handlers. A
 * ButterKnife finder looks up each view by id in the given source and casts it to the field's
 * type. inject fills eight fields and attaches three debounced click listeners that call back into
 * the target. reset nulls the same eight fields so the target stops holding the views.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;

public class ActivityComment$$ViewInjector<T extends ActivityComment> implements ButterKnife.Injector<T> {
  
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so every id listed here must exist in the layout being bound.
    view = (View) finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = (ca.weixiao.widget.InfiniteScrollListView) finder.castView(view, R.id.lv_comment, "field 'lvComment'");
    view = (View) finder.findRequiredView(source, R.id.ed_comment, "field 'edComment'");
    target.edComment = (android.widget.EditText) finder.castView(view, R.id.ed_comment, "field 'edComment'");
    view = (View) finder.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'sendComment'");
    target.ivSend = (android.widget.ImageView) finder.castView(view, R.id.iv_send, "field 'ivSend'");
    // A debouncing listener keeps rapid repeated taps on the send icon from each reaching
    // sendComment.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendComment();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (android.view.View) view;
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (android.view.View) view;
    view = (View) finder.findRequiredView(source, R.id.lin_header, "field 'header'");
    target.header = (android.view.View) view;
    // This view is both stored as tvCount and made clickable, so tapping the like count opens the
    // next screen through nextPage.
    view = (View) finder.findRequiredView(source, R.id.tv_head_like, "field 'tvCount' and method 'nextPage'");
    target.tvCount = (android.widget.TextView) finder.castView(view, R.id.tv_head_like, "field 'tvCount'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextPage();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = (android.widget.TextView) finder.castView(view, R.id.tv_head, "field 'tvHead'");
    // The back container gets only a click handler and no field, which is why reset has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned; the click listeners set on those views are not
   * removed here.
   */
  @Override public void reset(T target) {
    target.lvComment = null;
    target.edComment = null;
    target.ivSend = null;
    target.emptyView = null;
    target.loadingView = null;
    target.header = null;
    target.tvCount = null;
    target.tvHead = null;
  }
}

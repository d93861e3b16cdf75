/*
 * Binds the create-album screen's view fields by resource id and attaches listeners that forward
 * touches and clicks to its handler methods. inject resolves each id against source, casts the
 * view to the field's type and stores it on the target. The date rows get touch listeners and the
 * tag, create and back rows get click listeners. reset clears only the stored view fields. inject
 * has to run after the layout is in place, because every lookup is a required one.
 */
package com.zennovan.liuying;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityCreateAlbum$$ViewInjector<T extends com.zennovan.liuying.ActivityCreateAlbum> implements ButterKnife.Injector<T> {
  /**
   * The single local view is reused for each id in turn. findRequiredView raises an error naming
   * the description string when an id is absent, so one missing view stops the whole binding.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.date_txt, "field 'dateTxt'");
    target.dateTxt = finder.castView(view, R.id.date_txt, "field 'dateTxt'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.desc_txt, "field 'descTxt'");
    target.descTxt = finder.castView(view, R.id.desc_txt, "field 'descTxt'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'edName'");
    target.edName = finder.castView(view, R.id.name_edit, "field 'edName'");
    view = finder.findRequiredView(source, R.id.date_start_edit, "field 'edFromDate' and method 'onStartDateClicked'");
    target.edFromDate = finder.castView(view, R.id.date_start_edit, "field 'edFromDate'");
    // The event argument is ignored, so each touch event the view receives calls the handler, not
    // only a completed tap. Because onStartDateClicked always returns true, the event is consumed
    // and the view's own click handling does not run.
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onStartDateClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.date_end_edit, "field 'edToDate' and method 'onEndDateClicked'");
    target.edToDate = finder.castView(view, R.id.date_end_edit, "field 'edToDate'");
    // This works the same way as the start-date row but calls onEndDateClicked, which also always
    // returns true.
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
          return target.onEndDateClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.desc_edit, "field 'edDesc'");
    target.edDesc = finder.castView(view, R.id.desc_edit, "field 'edDesc'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadRight'");
    target.tvHeadRight = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadRight'");
    view = finder.findRequiredView(source, R.id.ll_member_manager, "field 'container'");
    target.container = finder.castView(view, R.id.ll_member_manager, "field 'container'");
    view = finder.findRequiredView(source, R.id.ll_tag_manager, "field 'tagContainer'");
    target.tagContainer = finder.castView(view, R.id.ll_tag_manager, "field 'tagContainer'");
    view = finder.findRequiredView(source, R.id.add_member, "field 'addMember'");
    target.addMember = finder.castView(view, R.id.add_member, "field 'addMember'");
    view = finder.findRequiredView(source, R.id.cb_album_privacy, "field 'cbAlbumPrivacy'");
    target.cbAlbumPrivacy = finder.castView(view, R.id.cb_album_privacy, "field 'cbAlbumPrivacy'");
    // add_tag has a method binding and no field, so the view is only looked up to attach its
    // listener and is never stored.
    view = finder.findRequiredView(source, R.id.add_tag, "method 'addTag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addTag();
        }
      });
    // This is debounced too, so a fast double tap on the create button sends one create request.
    view = finder.findRequiredView(source, R.id.btn_crateAlbum, "method 'complete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.complete();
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

  /**
   * Only the stored fields are nulled. Listeners set in inject stay on the views, and the three
   * method-only bindings have nothing to clear.
   */
  @Override public void reset(T target) {
    target.nameTxt = null;
    target.dateTxt = null;
    target.textView4 = null;
    target.descTxt = null;
    target.edName = null;
    target.edFromDate = null;
    target.edToDate = null;
    target.edDesc = null;
    target.tvHeadMiddle = null;
    target.tvHeadRight = null;
    target.container = null;
    target.tagContainer = null;
    target.addMember = null;
    target.cbAlbumPrivacy = null;
  }
}

/*
 * Binds the views of the friend card layout to ActivityCardFriend's fields and wires up its click
 * handlers. inject looks up each id in source and casts it into the matching field. For clickable
 * ids it also attaches a DebouncingOnClickListener that forwards the click to a method on the
 * target. The three picture views share one handler, openAlbum. The remarks, pictures and back
 * rows are bound only for clicks and get no field. reset sets the same ten fields back to null.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityCardFriend$$ViewInjector<T extends ActivityCardFriend> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every id
    // used here must exist in the inflated layout, and a renamed field must be renamed in the
    // description too.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.scan_txt, "field 'scantxt'");
    target.scantxt = finder.castView(view, R.id.scan_txt, "field 'scantxt'");
    view = finder.findRequiredView(source, R.id.img_sex, "field 'imgSex'");
    target.imgSex = finder.castView(view, R.id.img_sex, "field 'imgSex'");
    view = finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.textView6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.txt_remark_value, "field 'txtRemarkValue'");
    target.txtRemarkValue = finder.castView(view, R.id.txt_remark_value, "field 'txtRemarkValue'");
    view = finder.findRequiredView(source, R.id.img_pictures_1, "field 'imgPictures1' and method 'openAlbum'");
    target.imgPictures1 = finder.castView(view, R.id.img_pictures_1, "field 'imgPictures1'");
    // The listener captures target, so the parameter must be final. The debouncing base class
    // drops a click that comes right after another, so a fast double tap on a picture runs
    // openAlbum once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openAlbum(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_pictures_2, "field 'imgPictures2' and method 'openAlbum'");
    target.imgPictures2 = finder.castView(view, R.id.img_pictures_2, "field 'imgPictures2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openAlbum(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_pictures_3, "field 'imgPictures3' and method 'openAlbum'");
    target.imgPictures3 = finder.castView(view, R.id.img_pictures_3, "field 'imgPictures3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openAlbum(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHeadMiddle'");
    target.tvHeadMiddle = finder.castView(view, R.id.tv_head, "field 'tvHeadMiddle'");
    // lin_remarks has no field; the view is looked up only to attach the click handler to
    // makeRemark.
    view = finder.findRequiredView(source, R.id.lin_remarks, "method 'makeRemark'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.makeRemark();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_pictures, "method 'viewTimeLine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewTimeLine();
        }
      });
    // The back row forwards to back(), which finishes the activity.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears only the field references; the listeners already set on the views are not removed here.
   */
  @Override public void reset(T target) {
    target.imgHead = null;
    target.scantxt = null;
    target.imgSex = null;
    target.textView6 = null;
    target.txtRemarkValue = null;
    target.imgPictures1 = null;
    target.imgPictures2 = null;
    target.imgPictures3 = null;
    target.btnDelete = null;
    target.tvHeadMiddle = null;
  }
}

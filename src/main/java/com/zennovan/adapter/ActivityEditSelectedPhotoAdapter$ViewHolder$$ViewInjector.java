/*
 * Binds the seven view fields of the photo-edit row holder to views found by resource id inside a
 * source view, and clears them again. inject finds each id with findRequiredView and then casts
 * the result to the field's type through castView, one field after another. The quoted field names
 * are passed as descriptions that ButterKnife puts into its error message when a view is missing
 * or has the wrong type. reset nulls every field, so a holder stops referencing the row's views.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;

public class ActivityEditSelectedPhotoAdapter$ViewHolder$$ViewInjector<T extends com.zennovan.adapter.ActivityEditSelectedPhotoAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_img, "field 'mainImg'");
    target.mainImg = finder.castView(view, R.id.main_img, "field 'mainImg'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
    view = finder.findRequiredView(source, R.id.cover_lin, "field 'linCover'");
    target.linCover = finder.castView(view, R.id.cover_lin, "field 'linCover'");
    view = finder.findRequiredView(source, R.id.iv_success, "field 'ivSuccess'");
    target.ivSuccess = finder.castView(view, R.id.iv_success, "field 'ivSuccess'");
    // The id is spelled with a double underscore, matching the @InjectView annotation on ivFail in
    // the holder.
    view = finder.findRequiredView(source, R.id.iv__fail, "field 'ivFail'");
    target.ivFail = finder.castView(view, R.id.iv__fail, "field 'ivFail'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Clears exactly the fields that inject assigned, in the same order.
   */
  @Override public void reset(T target) {
    target.mainImg = null;
    target.imgEdit = null;
    target.imgDelete = null;
    target.linCover = null;
    target.ivSuccess = null;
    target.ivFail = null;
    target.progressBar = null;
  }
}

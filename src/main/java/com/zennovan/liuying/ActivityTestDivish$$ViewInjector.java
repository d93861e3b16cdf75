/*
 * Connects six buttons of ActivityTestDivish to its fields and click methods. inject looks up each
 * id in source through the finder, casts the view into the matching target field, and attaches a
 * click listener that calls the target's handler. reset clears the six fields again. The lookups
 * are required ones, so inject can only run once the layout holding all six ids is in place.
 */
package com.zennovan.liuying;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityTestDivish$$ViewInjector<T extends ActivityTestDivish> implements ButterKnife.Injector<T> {
  /**
   * target is final so that each listener below can capture it, and every click calls into the
   * same activity instance passed here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and method being bound, and the finder uses it when it reports a
    // missing or mismatched view.
    view = finder.findRequiredView(source, R.id.me, "field 'me' and method 'onMeClicked'");
    target.me = finder.castView(view, R.id.me, "field 'me'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs onMeClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.friens, "field 'friens' and method 'onFriendsClicked'");
    target.friens = finder.castView(view, R.id.friens, "field 'friens'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFriendsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onPhotoClicked'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPhotoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.album, "field 'album' and method 'onCreateAlbumClicked'");
    target.album = finder.castView(view, R.id.album, "field 'album'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCreateAlbumClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_selected, "field 'editSelected' and method 'onEditSelectedClicked'");
    target.editSelected = finder.castView(view, R.id.edit_selected, "field 'editSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEditSelectedClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.my_uploads, "field 'myUploads' and method 'onMyUploadsClicked'");
    target.myUploads = finder.castView(view, R.id.my_uploads, "field 'myUploads'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMyUploadsClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.me = null;
    target.friens = null;
    target.photo = null;
    target.album = null;
    target.editSelected = null;
    target.myUploads = null;
  }
}

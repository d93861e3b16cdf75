/*
 * Looks up each view of the album detail screen by id, stores it in the matching field of the
 * target activity, and attaches click listeners that call the activity's handler methods. inject
 * must run after the activity's content view is set, because every lookup is required and throws
 * on a missing id. reset later nulls the same twelve fields that inject filled. Neither method
 * keeps state of its own; everything is written into the target passed in.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.ExpandableGridView;

public class AlbumDetailActivity$$ViewInjector<T extends AlbumDetailActivity>
            implements ButterKnife.Injector<T> {
    /**
     * source is the object the views are searched in; when the activity calls
     * ButterKnife.inject(this), that is the activity itself. The single view local is reused for
     * each id, so each listener is attached to the view found just before it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with this description in its message, when the id is not in the
        // layout. Injection therefore stops here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.exit_album, "field 'exitAlbum' and method 'exitAlbum'");
        // castView checks the view against the field's declared type, Button here, and throws with
        // the description on a mismatch.
        target.exitAlbum = finder.castView(view, R.id.exit_album, "field 'exitAlbum'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not open two screens or send two requests.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // target is final so the anonymous listener can capture it. The click calls
                    // into whatever state the activity holds at that moment, not the state at
                    // injection time.
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.exitAlbum();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName' and method 'modifyAlbumName'");
        target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.modifyAlbumName();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_album_desc, "field 'tvAlbumDesc' and method 'modifyAlbumDesc'");
        target.tvAlbumDesc = finder.castView(view, R.id.tv_album_desc, "field 'tvAlbumDesc'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.modifyAlbumDesc();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvAlbumDate' and method 'modifyAlbumDate'");
        target.tvAlbumDate = finder.castView(view, R.id.tv_date, "field 'tvAlbumDate'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.modifyAlbumDate();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAddMember' and method 'onClickTvAddMember'");
        target.tvAddMember = finder.castView(view, R.id.tv_add, "field 'tvAddMember'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickTvAddMember();
                    }
                }
        );
        view =
                finder.findRequiredView(source, R.id.tv_remove, "field 'tvRemoveMember' and method 'onClickTvRemoveMember'"
                );
        target.tvRemoveMember = finder.castView(view, R.id.tv_remove, "field 'tvRemoveMember'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickTvRemoveMember();
                    }
                }
        );
        // Views that have only a field and no handler get no listener.
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.ll_tag_manager, "field 'tagContainer'");
        target.tagContainer = finder.castView(view, R.id.ll_tag_manager, "field 'tagContainer'");
        view = finder.findRequiredView(source, R.id.tv_tag_add, "field 'tvTagAdd' and method 'onClickTvAddTag'");
        // No cast is needed because tvTagAdd is declared as a plain View, so any view type in the
        // layout is accepted.
        target.tvTagAdd = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickTvAddTag();
                    }
                }
        );

        view = finder.findRequiredView(source, R.id.gv_members, "field 'gvMembers'");
        target.gvMembers = finder.castView(view, R.id.gv_members, "field 'gvMembers'");
        view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
        target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
        view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
        target.tvHeadConfirm = finder.castView(view, R.id.tv_head_confirm, "field 'tvHeadConfirm'");
        // lin_cover and ll_back have handlers but no fields. They are looked up only to attach
        // listeners, and reset does not touch them.
        view = finder.findRequiredView(source, R.id.lin_cover, "method 'clickCover'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.clickCover();
                    }
                }
        );
        // Tapping this view runs the activity's own back handling, so it behaves the same as the
        // system back key.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onBackPressed();
                    }
                }
        );
    }

    /**
     * Only the fields are nulled. The listeners stay on the views and still reference the target
     * until the views themselves are released.
     */
    @Override public void reset(T target) {
        target.exitAlbum = null;
        target.tvAlbumName = null;
        target.tvAlbumDesc = null;
        target.tvAlbumDate = null;
        target.tvAddMember = null;
        target.tvRemoveMember = null;
        target.ivCover = null;
        target.tagContainer = null;
        target.tvTagAdd = null;
        target.gvMembers = null;
        target.tvHead = null;
        target.tvHeadConfirm = null;

    }
}

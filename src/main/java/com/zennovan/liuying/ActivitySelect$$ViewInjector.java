/*
 * Wires the views of an ActivitySelect layout into its fields with ButterKnife and attaches
 * debounced click handlers that call back into the activity. inject looks up each id through the
 * finder, casts it to the field's type and stores it, while reset nulls those same fields so the
 * activity stops holding the views.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennovan.widget.VisibilitySelectorView;
import com.zennovan.widget.WithSearchEditText;

public class ActivitySelect$$ViewInjector<T extends ActivitySelect> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call fails, citing the quoted field or method text, when the id is
     * absent from source, so every id listed here must exist in the inflated layout; the
     * tv_head_confirm view is both a field and a click target.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_head_confirm, "field 'mTvRight' and method 'confirm'");
        target.mTvRight = (TextView) finder.castView(view, R.id.tv_head_confirm, "field 'mTvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.confirm();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_head, "field 'mTvMiddle'");
        target.mTvMiddle = (TextView) finder.castView(view, R.id.tv_head, "field 'mTvMiddle'");
        view = finder.findRequiredView(source, R.id.gv_select_album, "field 'mGvAlbum'");
        target.mGvAlbum = (GridView) finder.castView(view, R.id.gv_select_album, "field 'mGvAlbum'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        // No cast is needed because mLoadingView is declared as a plain View, so a view of any
        // type may carry this id.
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = (WithSearchEditText) finder.castView(view, R.id.et_search, "field 'mEtSearch'");
        view = finder.findRequiredView(source, R.id.iv_current_image, "field 'ivCurrentImageIfAny'");
        target.ivCurrentImageIfAny = (ImageView) finder.castView(view, R.id.iv_current_image, "field 'ivCurrentImageIfAny'");
        view = finder.findRequiredView(source, R.id.visibility_selector, "field 'vs'");
        target.vs = (VisibilitySelectorView) finder.castView(view, R.id.visibility_selector, "field 'vs'");
        view = finder.findRequiredView(source, R.id.rl_privacy_controls, "field 'rlPrivacyControls'");
        target.rlPrivacyControls = (RelativeLayout) finder.castView(view, R.id.rl_privacy_controls, "field 'rlPrivacyControls'");
        view = finder.findRequiredView(source, R.id.ed_photo_desc, "field 'etDesc'");
        target.etDesc = (EditText) finder.castView(view, R.id.ed_photo_desc, "field 'etDesc'");
        // The back view is looked up only for its click handler and goes into no field, which is
        // why reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onBackPressed();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in inject stay attached to the views.
     */
    @Override public void reset(T target) {
        target.mTvRight = null;
        target.mTvMiddle = null;
        target.mGvAlbum = null;
        target.mLoadingView = null;
        target.mEtSearch = null;
        target.ivCurrentImageIfAny = null;
        target.vs = null;
        target.rlPrivacyControls = null;
        target.etDesc = null;
    }
}

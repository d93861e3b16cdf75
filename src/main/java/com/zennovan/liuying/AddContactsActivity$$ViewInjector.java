/*
 * Binds the views of AddContactsActivity's layout to its fields, hooks up two click handlers, and
 * clears those fields again on reset. inject looks up each id in the source through the finder,
 * which requires the view to exist. Where a field has a narrower type than View, the view is cast
 * to it. The ll_head view both fills llHead and triggers invite(). The ll_back view only triggers
 * onBackPressed().
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddContactsActivity$$ViewInjector<T extends AddContactsActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_contacts, "field 'lv'");
        target.lv = (ListView) finder.castView(view, R.id.lv_contacts, "field 'lv'");
        view = (View) finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
        target.tvHead = (TextView) finder.castView(view, R.id.tv_head, "field 'tvHead'");
        view = (View) finder.findRequiredView(source, R.id.ll_loading, "field 'loadingView'");
        target.loadingView = view;
        // One lookup serves both the llHead field and the click target for invite(), so the same
        // view is stored and then given a listener.
        view = (View) finder.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'invite'");
        target.llHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.invite();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_head_right, "field 'vRight'");
        target.vRight = view;
        view = (View) finder.findRequiredView(source, R.id.tv_head_right, "field 'tvRight'");
        target.tvRight = (TextView) finder.castView(view, R.id.tv_head_right, "field 'tvRight'");
        // The back view is never kept in a field; only its click is bound to onBackPressed().
        view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onBackPressed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void reset(T target) {
        // reset nulls only the fields; the listeners set in inject stay on the views.
        target.lv = null;
        target.tvHead = null;
        target.loadingView = null;
        target.llHead = null;
        target.vRight = null;
        target.tvRight = null;
    }
}

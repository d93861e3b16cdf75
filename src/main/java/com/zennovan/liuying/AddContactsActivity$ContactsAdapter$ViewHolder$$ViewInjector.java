/*
 * Binds the child views of one contact list row to a ContactsAdapter.ViewHolder and routes clicks
 * on the add button to the holder's addFriend, passing the clicked view. reset nulls the same five
 * fields that inject fills.
 */
package com.zennovan.liuying;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddContactsActivity$ContactsAdapter$ViewHolder$$ViewInjector<T extends AddContactsActivity.ContactsAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.txt_name, "field 'tvName'");
        // The add button is both a field and a click target, so the listener is attached to the
        // view just looked up.
        view = (View) finder.findRequiredView(source, R.id.btn_add_friend, "field 'btAdd' and method 'addFriend'");
        target.btAdd = (TextView) finder.castView(view, R.id.btn_add_friend, "field 'btAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // addFriend receives the button itself, whose tag the adapter sets to the row's
                // UserPojo.
                target.addFriend(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_head, "field 'ivHead'");
        target.ivHead = (ImageView) finder.castView(view, R.id.img_head, "field 'ivHead'");
        // cbInvite is an ImageView; the adapter swaps its image to show whether the contact is
        // selected for an invite.
        view = (View) finder.findRequiredView(source, R.id.iv_invite, "field 'cbInvite'");
        target.cbInvite = (ImageView) finder.castView(view, R.id.iv_invite, "field 'cbInvite'");
        view = (View) finder.findRequiredView(source, R.id.tv_phone_name, "field 'tvPhoneName'");
        target.tvPhoneName = (TextView) finder.castView(view, R.id.tv_phone_name, "field 'tvPhoneName'");
    }

    @Override
    public void reset(T target) {
        target.tvName = null;
        target.btAdd = null;
        target.ivHead = null;
        target.cbInvite = null;
        target.tvPhoneName = null;
    }
}

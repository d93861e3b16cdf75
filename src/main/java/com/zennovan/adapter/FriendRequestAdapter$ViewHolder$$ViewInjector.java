/*
 * Binds the image, name, message, accept and refuse views of one friend-request row to a
 * FriendRequestAdapter.ViewHolder, and reset clears all five.
 */
package com.zennovan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.zennovan.widget.RoundedImageView;

public class FriendRequestAdapter$ViewHolder$$ViewInjector<T extends FriendRequestAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // img_head must be a RoundedImageView, the field's type, for castView to succeed; each
    // findRequiredView fails with the quoted field text when its id is absent.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_apply_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_apply_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_accept, "field 'tvAccept'");
    target.tvAccept = finder.castView(view, R.id.tv_accept, "field 'tvAccept'");
    view = finder.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse'");
    target.tvRefuse = finder.castView(view, R.id.tv_refuse, "field 'tvRefuse'");
  }

  @Override public void reset(T target) {
    target.imgHead = null;
    target.tvName = null;
    target.tvMessage = null;
    target.tvAccept = null;
    target.tvRefuse = null;
  }
}

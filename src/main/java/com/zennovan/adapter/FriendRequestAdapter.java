/*
 * Shows friend requests, each with avatar, name, message and accept and refuse controls styled
 * from the Friend's status. Taps on the buttons go to an OnFriendRequestListener; the two-argument
 * constructor builds one that forwards to the activity's FriendRequestListener.addFriend with true
 * for accept and false for refuse. Taps on the avatar or name build a UserPojo from the Friend and
 * open the friend card through IntentUtils.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.interfaces.FriendRequestListener;
import com.zennovan.liuying.R;
import com.zennovan.models.Friend;
import com.zennovan.widget.RoundedImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class FriendRequestAdapter extends ArrayAdapter<Friend> {
	private final Activity context;
	private final LayoutInflater inflater;
	private ArrayList<Friend> values;

	/**
	 * Both callbacks receive the row position as requestId, along with the Friend shown in that
	 * row.
	 */
	public interface OnFriendRequestListener {
		public void accept(int requestId, Friend friend);
		public void refuse(int requestId, Friend friend);
	}

	private OnFriendRequestListener onFriendRequestListener;

	/** For an activity that takes the answers itself as a FriendRequestListener. */
	public FriendRequestAdapter(final Activity context, ArrayList<Friend> values) {
		// The activity must implement FriendRequestListener; the cast happens inside the
		// callbacks, so a mismatch fails on the first tap rather than at construction.
		this(context, values, new OnFriendRequestListener() {
			public void accept(int requestId, Friend friend) { ((FriendRequestListener) context).addFriend(requestId, true); }
			public void refuse(int requestId, Friend friend) { ((FriendRequestListener) context).addFriend(requestId, false); }
		});
	}

	public FriendRequestAdapter(Activity context, ArrayList<Friend> values, OnFriendRequestListener onFriendRequestListener) {
		super(context, R.layout.fragment_friend_request_list_item, values);
		this.onFriendRequestListener = onFriendRequestListener;
		this.context = context;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public Friend getItem(int position) {
		return values.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.fragment_friend_request_list_item, parent, false);
			TypefaceHelper.typeface(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final Friend friend = getItem(position);

		// When MiscUtils.isEmptyOrBlank rejects the message, the apply_add_friend string is shown
		// instead.
		if (!MiscUtils.isEmptyOrBlank(friend.requestMessage)) {
			holder.tvMessage.setText(friend.requestMessage);
		} else {
			holder.tvMessage.setText(R.string.apply_add_friend);
		}
		holder.tvName.setText(friend.getFriendName());
		ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.imgHead, friend.getPic());
		// An answered request turns tvRefuse into a disabled status label and hides tvAccept; any
		// other status restores both as enabled buttons, which a recycled row needs after it
		// showed an answered request.
		if (friend.getStatus() == Friend.STATUS.ACCEPTED) {
			setTextByStatus(holder.tvRefuse, true, R.string.has_been_added);
			holder.tvAccept.setVisibility(View.GONE);
		} else if (friend.getStatus() == Friend.STATUS.REFUSED) {
			setTextByStatus(holder.tvRefuse, true, R.string.has_been_refuse);
			holder.tvAccept.setVisibility(View.GONE);
		} else {
			holder.tvAccept.setVisibility(View.VISIBLE);
			setTextByStatus(holder.tvAccept, false, R.string.accept);
			setTextByStatus(holder.tvRefuse, false, R.string.refuse);
		}

		// Listeners are set again on every bind, so a recycled view reports this row's position
		// and Friend, not those of the row it showed before.
		holder.tvAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFriendRequestListener != null) {
					onFriendRequestListener.accept(position, friend);
				}
			}
		});

		holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFriendRequestListener != null) {
					onFriendRequestListener.refuse(position, friend);
				}

			}
		});
		holder.imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewUserInformation(friend);

			}
		});
		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewUserInformation(friend);

			}
		});
		return convertView;
	}

	/**
	 * isAccept true styles a final status: transparent background, normal text color and disabled;
	 * false styles an active button with the tag background, blue text and enabled.
	 */
	private void setTextByStatus(TextView tv, boolean isAccept, int stringRes) {
		if (isAccept) {
			tv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			tv.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			tv.setText(stringRes);
			tv.setEnabled(false);
		} else {
			tv.setBackgroundResource(R.drawable.tag_bg_cindy);
			tv.setTextColor(context.getResources().getColor(R.color.blue));
			tv.setText(stringRes);
			tv.setEnabled(true);
		}
	}

	/**
	 * 用户点击头像或者昵称，查看用户主页
	 */
	private void viewUserInformation(final Friend friend) {
		// Only id, name, picture, phone number and email are copied from the Friend; no other
		// UserPojo field is set here.
		UserPojo pojo = new UserPojo();
		pojo.userId = friend.getFriendId();
		pojo.username = friend.getFriendName();
		pojo.profileImage = friend.getPic();
		pojo.phoneNumber = friend.getPhoneNumber();
		pojo.email = friend.getEmail();
		IntentUtils.openFriendCard(context, pojo);
	}

	static class ViewHolder {
		@InjectView(R.id.img_head)
		RoundedImageView imgHead;
		@InjectView(R.id.tv_name)
		TextView tvName;
		@InjectView(R.id.tv_apply_message)
		TextView tvMessage;
		@InjectView(R.id.tv_accept)
		TextView tvAccept;
		@InjectView(R.id.tv_refuse)
		TextView tvRefuse;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

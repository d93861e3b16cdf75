/*
 * Shows pending friend requests and lets the user accept or reject each one. onCreate binds the
 * views and attaches an adapter to the shared friends list. It then loads the cached friend list
 * from disk and asks the server for requests over Volley. The response filters those requests into
 * friends in place and refreshes the adapter. addFriend, the FriendRequestListener callback, sends
 * one accept or reject. After a successful accept it marks that row, recomputes the stored
 * friend-message flag, broadcasts a refresh and sets RESULT_OK.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.FriendRequestAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.interfaces.FriendRequestListener;
import com.zennovan.models.Friend;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友请求界面
 */
public class ActivityFriendRequest extends ActivityParent implements FriendRequestListener {
	private ArrayList<FriendPojo> requests = new ArrayList<FriendPojo>();
	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place rather than
	 * replaced. A new list would leave the adapter showing stale rows.
	 */
	private ArrayList<Friend> friends = new ArrayList<Friend>();

	@InjectView(R.id.listView) ListView listView;
	@InjectView(R.id.ll_back) RelativeLayout llBack;
	@InjectView(R.id.tv_head) TextView tvHeadMiddle;
	@InjectView(R.id.loading_view) View loadingView;
	private FriendRequestAdapter friendRequestAdapter;
	private List<UserPojo> currentFriends;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request);
		TypefaceHelper.typeface(this);
		// Injection has to follow setContentView; otherwise the required views cannot be found.
		ButterKnife.inject(this);
		child = this;
		initWaitDialog();
		// The adapter must exist before the fetch starts, because both network callbacks call
		// notifyDataSetChanged on it.
		buildListView();
		fetchCurrentFriends();
		// The result defaults to canceled and becomes RESULT_OK only after an accept succeeds.
		setResult(RESULT_CANCELED);
		tvHeadMiddle.setText( R.string.friends_add_request );


	}

	/**
	 * 左上退回按钮
	 */
	@OnClick(R.id.ll_back)
	public void onBackClicked(){
		finish();
	}

	private void fetchCurrentFriends() {
		// If nothing is cached, the read yields null. An empty list then lets every request pass
		// the already-a-friend check below.
		currentFriends = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);
		if( currentFriends == null){
			currentFriends = new ArrayList<UserPojo>();
		}
		fetchFriendRequests();
	}

	private void fetchFriendRequests() {
		AppContext.getUserPojo().viewFriendRequests(
				TAG,
				new Response.Listener<List<FriendPojo>>() {
					public void onResponse(List<FriendPojo> friendPojos) {
						// The loading view is hidden on both the success and the error path.
						loadingView.setVisibility(View.GONE);
						requests = (ArrayList) friendPojos;
						// filter.
						friends.clear();
						for (FriendPojo friendPojo : friendPojos) {
							Friend friend  = Friend.createFriendFromFriendPojo(friendPojo);
							// Entries with no friend object are skipped, as are entries already
							// collected (per Friend.equals) and requests whose friend id is the
							// current user's own.
							if( friendPojo.friend != null && !friends.contains(friend) && friend.getFriendId() != AppContext.getUserPojo().userId){
								boolean alreadyHave = false;
								// A request from user 7 is dropped when the cached friend list
								// already contains userId 7.
								for (UserPojo currentFriend : currentFriends) {
									if(currentFriend.userId == friend.getFriendId()){
										alreadyHave = true;
									}
								}
								if(!alreadyHave){
									friends.add(Friend.createFriendFromFriendPojo(friendPojo));
								}
							}
						}
						// An empty filtered list toasts the user and clears the stored
						// has-friend-message flag.
						if (friends.isEmpty()) {
							UIHelper.toastMessage(ActivityFriendRequest.this, R.string.no_friend_request);
							PreferenceUtil.setHasFriendMessage(false);
						}

						friendRequestAdapter.notifyDataSetChanged();
					}
				},
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError volleyError) {
						loadingView.setVisibility(View.GONE);
						volleyError.printStackTrace();
						UIHelper.handleVolleyError(ActivityFriendRequest.this, volleyError);
					}
				});
	}

	private void buildListView() {
		friendRequestAdapter = new FriendRequestAdapter(this, friends);
		listView.setAdapter(friendRequestAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override public void addFriend(final int pos, final boolean accept) {
		showWaitDialog();
		AppContext.getUserPojo().AcceptRejectFriendRequest(
				TAG,
				new Response.Listener<StatusMessage>() {
					public void onResponse(StatusMessage responsePojo) {
						dismissWaitDialog();
						// Rejections and non-success statuses leave the list and the result
						// unchanged; the dialog is still dismissed.
						if (accept && responsePojo.getStatus() == PojoParent.STATUS.SUCCESS) {
							// pos indexes friends, the same list the adapter shows, so the adapter
							// item and this row are the same request.
							friends.get(pos).setStatus(Friend.STATUS.ACCEPTED);
							friendRequestAdapter.notifyDataSetChanged();
							setFriendMsg();
							//发送广播，更新界面
							Intent intent = new Intent("com.zennovan.liuying.ACTION_ADD_FRIENDS_SUCCESS_TO_REFRESH_FRIEND_ALBUM");
							sendBroadcast(intent);
							//设置返回结果
							setResult(RESULT_OK);
						}
					}
				},
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						dismissWaitDialog();
						error.printStackTrace();
						UIHelper.handleVolleyError(ActivityFriendRequest.this, error);
					}
				}, friendRequestAdapter.getItem(pos).requestId, null, accept);
	}

	/**
	 * Sets the stored flag to true if any row is not yet accepted. An empty list or a fully
	 * accepted list clears it.
	 */
	public void setFriendMsg() {
		boolean hasFriendsMsg = false;
		for (Friend newFriends : friends) {
			if (newFriends.getStatus() != Friend.STATUS.ACCEPTED) {
				hasFriendsMsg = true;
				break;
			}
		}
		PreferenceUtil.setHasFriendMessage(hasFriendsMsg);
	}
}

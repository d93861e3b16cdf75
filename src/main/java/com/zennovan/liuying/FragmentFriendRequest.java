/*
 * Lists pending friend requests and lets the user accept or refuse them. onCreateView binds the
 * views and sets the adapter over the friends list, then reads the cached friend list and asks the
 * server for pending requests. The adapter shares that list, so every change to it is followed by
 * notifyDataSetChanged. Accepting or refusing sends the request id to the server behind a wait
 * dialog; on success it updates the entry's status and the stored flag that says whether
 * unanswered requests remain. The host activity is asked to refresh its icon when it is an
 * ActivityNewFriends.
 */
package com.zennovan.liuying;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.UserEvent;
import com.zennovan.models.Friend;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentFriendRequest extends Fragment {
    private static final String TAG = FragmentFriendRequest.class.getSimpleName();

    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.loading_view)
    View loadingView;
    @InjectView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Holds the raw server response; the adapter shows the filtered friends list instead.
     */
    private ArrayList<FriendPojo> requests = new ArrayList<>();
    /**
     * The list the adapter renders; it is cleared and refilled in place, never replaced, so the
     * adapter's reference stays valid.
     */
    private ArrayList<Friend> friends = new ArrayList<>();
    private FriendRequestAdapter friendRequestAdapter;
    private ProgressDialog waitDialog;
    /**
     * The cached friend list, used only to filter out requests from people who are already
     * friends; it is empty when no cache exists.
     */
    private List<UserPojo> currentFriends;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_friend_request, container, false);
        TypefaceHelper.typeface(view);
        ButterKnife.inject(this, view);

        // The adapter must exist before the request is sent, because the response handler calls
        // notifyDataSetChanged on it.
        buildListView();
        fetchCurrentFriends();

        return view;
    }

    private void fetchCurrentFriends() {
        currentFriends = (List<UserPojo>) MiscUtils.readObject(
                GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), getActivity());
        if (currentFriends == null)
            currentFriends = new ArrayList<>();

        fetchFriendRequests();
    }

    private void fetchFriendRequests() {
        AppContext.getUserPojo().viewFriendRequests(TAG, new Response.Listener<List<FriendPojo>>() {
            @Override
            public void onResponse(List<FriendPojo> response) {
                loadingView.setVisibility(View.GONE);

                requests = (ArrayList<FriendPojo>) response;

                friends.clear();

                // A request is shown only when it carries a friend, is not already in the list by
                // Friend's equality, is not from the current user, and its id is not in the cached
                // friends. Example: with cached friends 4 and 7, requests from 7 and 9 leave only
                // 9.
                for (FriendPojo friend : response) {
                    Friend friend1 = Friend.createFriendFromFriendPojo(friend);
                    if (friend.friend != null && !friends.contains(friend1)
                            && friend1.getFriendId() != AppContext.getUserPojo().userId) {
                        boolean isFriend = false;
                        for (UserPojo pojo : currentFriends) {
                            if (pojo.userId == friend1.getFriendId())
                                isFriend = true;
                        }
                        if (!isFriend)
                            friends.add(Friend.createFriendFromFriendPojo(friend));
                    }
                }
                // With no requests left, the stored flag is cleared; a host that is not
                // ActivityNewFriends throws ClassCastException, which is caught and printed.
                if (friends.isEmpty()) {
                    PreferenceUtil.setHasFriendMessage(false);
                    try {
                        ((ActivityNewFriends)getActivity()).showIcon();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                friendRequestAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                error.printStackTrace();

                UIHelper.handleVolleyError(getActivity(), error);
            }
        });
    }

    private void buildListView() {
        // onFriendRequestListener is set by a field initializer, so it already exists when this
        // runs.
        friendRequestAdapter = new FriendRequestAdapter(getActivity(), friends, onFriendRequestListener);
        listView.setAdapter(friendRequestAdapter);
    }

    private FriendRequestAdapter.OnFriendRequestListener onFriendRequestListener =
            new FriendRequestAdapter.OnFriendRequestListener() {
                @Override
                public void accept(int pos, Friend friend) {
                    acceptOrRefuseFriend(friend, true);

                }

                @Override
                public void refuse(int pos, Friend friend) {
                    acceptOrRefuseFriend(friend, false);
                }
            };

    /**
     * The wait dialog stays up until one of the two callbacks runs, and both dismiss it.
     */
    public void acceptOrRefuseFriend(final Friend friend, final boolean accept) {
        showWaitDialog();

        AppContext.getUserPojo().AcceptRejectFriendRequest(
                TAG,
                new Response.Listener<StatusMessage>() {
                    @Override
                    public void onResponse(StatusMessage message) {
                        if (message.getStatus() == PojoParent.STATUS.SUCCESS) {
                            // 如果添加/拒绝成功, 更新好友对象, 通知
                            if (accept) {
                                // Accepted entries stay in the list with ACCEPTED status and a
                                // UserEvent is posted on the bus; refused entries are removed
                                // instead.
                                updateStatus(friend, Friend.STATUS.ACCEPTED);
                                BusProvider.getInstance().post(new UserEvent(3, null));
                            } else {
                                updateStatus(friend, Friend.STATUS.REFUSED);
                                friends.remove(friend);
                            }
                            // 通知adapter更新好友列表
                            friendRequestAdapter.notifyDataSetChanged();
                            // 设置 好友消息通知是否显示
                            setFriendMsg();
                        } else { // error message
                            UIHelper.toastMessage(getActivity(), R.string.failure);
                        }
                        dismissWaitDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWaitDialog();
                        error.printStackTrace();
                        UIHelper.handleVolleyError(getActivity(), error);
                    }
                },
                friend.requestId,
                null,
                accept);
    }

    /**
     * Besides updating the passed object, this matches entries by friend id, so a list entry that
     * is a different instance with the same id also gets the new status.
     */
    private void updateStatus(Friend friend, Friend.STATUS status) {
        friend.setStatus(status);
        for (Friend temp : friends) {
            if (temp.getFriendId() == friend.getFriendId()) {
                temp.setStatus(status);
            }
        }
    }

    /**
     * The flag stays true while any listed request still has UNKNOWN status. Example: after the
     * last unanswered request is accepted, no remaining entry is UNKNOWN and the flag becomes
     * false.
     */
    public void setFriendMsg() {
        boolean hasFriendsMsg = false;
        for (Friend friend : friends) {
            if (friend.getStatus() == Friend.STATUS.UNKNOWN) {
                hasFriendsMsg = true;
                break;
            }
        }
        PreferenceUtil.setHasFriendMessage(hasFriendsMsg);
        try {
            ((ActivityNewFriends)getActivity()).showIcon();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created on first use and reused, so show and dismiss act on the same dialog;
     * because it is cancelable, the back key can close it before the server answers.
     */
    private ProgressDialog getWaitDialogWithActivity() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.plz_wait));
            waitDialog.setCancelable(true);
            waitDialog.setIndeterminate(true);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return waitDialog;
    }

    private void showWaitDialog() {
        getWaitDialogWithActivity().show();
    }

    private void dismissWaitDialog() {
        getWaitDialogWithActivity().dismiss();
    }
}

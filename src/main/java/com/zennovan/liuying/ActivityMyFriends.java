/*
 * Shows the signed-in user's friends in a list with a letter index, a search box, a header row and
 * an empty-state view. onCreate moves the header layout into the ListView, then refreshEverything
 * builds a fresh adapter and loads friends twice: first from a per-user cache file, then from the
 * server through getFriends. addData fills myFriends with the full set and friendsFiltered with
 * what the adapter displays. filter rebuilds friendsFiltered from the search text, and each
 * adapter notification also refreshes the index and the empty view. Bus events, a RESULT_OK return
 * from the new-friends page and the header buttons trigger reloads or navigation.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.FriendAdapter;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.UserEvent;
import com.zennovan.widget.DottedTextView;
import com.zennovan.widget.IndexView.ExtendableIndexView;
import com.zennovan.widget.IndexView.StringGetter;
import com.zennovan.widget.IndexView.UserPojoIndexView;
import com.zennovan.widget.WithSearchEditText;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityMyFriends extends ActivityParent {

    String TAG = "ActivityMyFriends";
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.ll_lv_header)
    LinearLayout llContainer;
    @InjectView(R.id.txt_add_friend)
    DottedTextView tvAddFriend;
    @InjectView(R.id.rel_empty_view)
    RelativeLayout emptyView;

    @InjectView(R.id.index_view)
    UserPojoIndexView indexView;

    @InjectView(R.id.et_search)
    WithSearchEditText withSearchEditText;


    @InjectView(R.id.ll_head)
    RelativeLayout rlRight;
    @InjectView(R.id.iv_head_right)
    ImageView ivRight;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;


    private FriendAdapter friendAdapter;
    /**
     * Holds every loaded friend and is the source that filter matches against. friendsFiltered is
     * the adapter's backing list; it is cleared and refilled in place so the same adapter sees
     * each change.
     */
    ArrayList<UserPojo> myFriends = new ArrayList<>();

    ArrayList<UserPojo> friendsFiltered = new ArrayList<>();

    List<UserPojo> userPojos = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        rlRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.add_friend_white);
        tvHeadMiddle.setText(getString(R.string.my_friends));
        listView = (ListView) ButterKnife.findById(this, R.id.listView);
        ((ViewGroup) llContainer.getParent()).removeView(llContainer);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        llContainer.setLayoutParams(layoutParams);
        listView.addHeaderView(llContainer);

        // This runs after addHeaderView because refreshEverything calls setAdapter, and older
        // Android versions accept header views only before an adapter is set.
        refreshEverything();

        withSearchEditText.getEditText().setHint(R.string.search_friend);

        withSearchEditText.getEditText().addTextChangedListener(searchTextWatcher);

        // Registering lets userEvent receive bus posts; onDestroy unregisters.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void userEvent(UserEvent event) {
        // Code 3 reloads everything and swallows any exception thrown during the reload. Code 5
        // only pushes the event's user into the current adapter through updateRemark.
        if (event.isSame(3)) {
            try {
                refreshEverything();
            } catch (Exception e) {
            }
        } else if (event.isSame(5)) {
            if (friendAdapter != null) {
                friendAdapter.updateRemark(event.userPojo);
            }
        }
    }

    @OnClick(R.id.ll_head)
    public void addFriend() {
        Intent intent = new Intent(this, ActivityAddFriends.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.lin_tag_friend)
    public void openTagsPage() {
        startActivity(new Intent(this, TagsActivity.class));
    }

    /**
     * The lists are cleared and buildListView runs before the load starts. addData calls
     * friendAdapter.notifyDataSetChanged, so the adapter must exist first. Each call replaces the
     * adapter and the index and list listeners.
     */
    private void refreshEverything() {
        myFriends.clear();
        friendsFiltered.clear();
        userPojos.clear();
        buildListView();
        getFriendList();
    }

    private void getFriendList() {
        boolean temp = false;
        // The cache path is keyed by the current user's id, and the stored object is cast
        // unchecked to a list of UserPojo.
        List<UserPojo> friends = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), ActivityMyFriends.this);
        // A non-empty cache fills the list at once and skips the wait dialog. Otherwise the dialog
        // stays up until the request succeeds or fails.
        if (friends != null && friends.size() != 0) {
            temp = true;
            addData(friends);
        } else {
            waitDialog.show();
        }
        // Captured as final so the error listener can read it. When cached friends are already on
        // screen, a network error is not reported to the user.
        final boolean hasFriend = temp;
        AppContext.getUserPojo().getFriends(TAG, new Response.Listener<List<UserPojo>>() {
            @Override
            public void onResponse(List<UserPojo> response) {
                if (response != null) {
                    // Every non-null response overwrites the cache and replaces the display.
                    MiscUtils.saveObject(response, GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), ActivityMyFriends.this);
                    addData(response);
                    waitDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!hasFriend) {
                    error.printStackTrace();
                    UIHelper.handleVolleyError(ActivityMyFriends.this, error);
                }
                waitDialog.dismiss();
            }
        }, 0, 200);
    }


    /**
     * A null response changes nothing. The lists are cleared before refilling, so the cache load
     * followed by the network load does not duplicate entries. friendsFiltered is reset to the
     * full set, whatever is in the search box.
     */
    public void addData(List<UserPojo> response) {
        if (response != null) {
            myFriends.clear();
            friendsFiltered.clear();
            userPojos.clear();
            userPojos.addAll(response);
            for (UserPojo u : response) {
                myFriends.add(u);
            }
            friendsFiltered.addAll(myFriends);
            friendAdapter.notifyDataSetChanged();
        }
    }

    private void setFriendRequestBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        showIcon();
    }

    /**
     * Toggles the marker on the add-friend label from the stored preference. It runs on every
     * onResume, so returning from another page updates it.
     */
    public void showIcon() {
        if (PreferenceUtil.hasFriendMessage()) {
            tvAddFriend.showIcon(true);
        } else {
            tvAddFriend.showIcon(false);
        }
    }

    private void buildListView() {

        // Each row shows the friend's remark when it is non-empty and the username otherwise. For
        // example, a remark of "" falls back to the username.
        friendAdapter = new FriendAdapter(this, R.layout.activity_my_friends_list_item, friendsFiltered, R.layout.letter_item_row) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                View view = super.getView(position, v, parent);
                TextView textName = (TextView) view.findViewById(R.id.txt_name);
                ImageView imgHead = (ImageView) view.findViewById(R.id.img_head);
                UserPojo friend = getItem(position);
                if (TextUtils.isEmpty(friend.remark)) {
                    textName.setText(friend.username);
                } else {
                    textName.setText(friend.remark);
                }
                ImageUtils.loadImageByThumborUrlAndimageOptions2(imgHead, friend.profileImage);
                return view;
            }

            // Every data change, whether from addData or filter, goes through here, which keeps
            // the letter index and the empty view in step with friendsFiltered. The index is keyed
            // on username, not remark.
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                indexView.setItems(friendsFiltered, new StringGetter<UserPojo>() {
                    @Override
                    public String getString(UserPojo orderPojo) {
                        return orderPojo.username;
                    }
                }, true);

                if (getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        };

        indexView.setOnIndexClickListener(new ExtendableIndexView.onIndexItemClickListener() {
            @Override
            public void onIndexClick(int position) {
                try {
                    // the list header takes position 0
                    listView.smoothScrollToPosition(position + 1);
                } catch (Exception e) {

                }
            }
        });

        listView.setAdapter(friendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position 3 opens friendsFiltered.get(2).
                if (position > 0) {
                    IntentUtils.openFriendCard(ActivityMyFriends.this, friendsFiltered.get(position - 1));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is a ListView position, so the header counts as position 0.
                indexView.setHighlightedItem(firstVisibleItem);
            }
        });
    }

    @OnClick(R.id.lin_add_friend)
    public void onLinAddFriendsClicked() {
        Intent startNewFriendsPage = new Intent(this, ActivityNewFriends.class);
        // The request code is 0, but onActivityResult reloads on any RESULT_OK without checking
        // it.
        startActivityForResult(startNewFriendsPage, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            refreshEverything();
        }
    }


    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-filters the full friend list from scratch.
            filter(s.toString());
        }
    };


    /**
     * The query and each field are lower-cased in the default locale, and a friend matches when
     * the query occurs anywhere in the username, remark or phone number. For example, "an" matches
     * the username "Anna". An empty query restores the whole list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        friendsFiltered.clear();
        if (charText.length() == 0) {
            friendsFiltered.addAll(myFriends);
        } else {
            for (UserPojo u : myFriends) {
                if (u.username.toLowerCase(Locale.getDefault()).contains(charText)
                        || u.remark.toLowerCase(Locale.getDefault()).contains(charText)
                        || u.phoneNumber.toLowerCase(Locale.getDefault()).contains(charText)) {
                    friendsFiltered.add(u);
                }
            }
        }
        // This notification also refreshes the index and toggles the empty view for the filtered
        // result.
        friendAdapter.notifyDataSetChanged();
    }

}

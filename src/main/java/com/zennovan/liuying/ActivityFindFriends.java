/*
 * Searches users by text and lets the current user send friend requests from the results. A search
 * string comes from the intent extras or the search button and goes through performSearch. Its
 * reply fills two parallel lists, userPojos with the users and displayUserPojos with Friend rows
 * built from them, so one position indexes both. The adapter built in buildListView sets each
 * row's button from the cached friend list and the row's Friend status. Tapping Add opens a
 * message dialog; addFriend then sends the request and marks the row ACCEPTED on success, and the
 * wait dialog blocks a second request meanwhile.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LetterSectionListAdapter;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.interfaces.FriendRequestListener;
import com.zennovan.models.Friend;
import com.zennovan.widget.WithSearchEditText;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.talridor.lettersectionlist.LetterSectionListItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityFindFriends extends ActivityParent implements FriendRequestListener {

    @InjectView(R.id.listView) ListView listView;
    @InjectView(R.id.et_search) WithSearchEditText withSearchEditText;
    @InjectView(R.id.tv_head) TextView tvHeadMiddle;

    private LetterSectionListAdapter friendAdapter;
    /**
     * This list is handed to the adapter in buildListView, so it is cleared and refilled in place;
     * replacing it would detach it from the adapter.
     */
    private ArrayList<LetterSectionListItem> displayUserPojos = new ArrayList<>();
    /**
     * Kept in the same order as displayUserPojos. Row clicks, avatar clicks and addFriend look up
     * the user here at the row's position.
     */
    private ArrayList<UserPojo> userPojos = new ArrayList<>();
    private ArrayList<UserPojo> myFriends = new ArrayList<>();

    private String TAG = "ActivityFindFriends";
    /**
     * Holds the message typed in the request dialog until addFriend sends it.
     */
    private String request_text = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        // initWaitDialog must run before performSearch below, which shows waitDialog.
        initWaitDialog();
        setCancelable(true);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        withSearchEditText.getEditText().setHint(R.string.search);
        if (extras != null) {
            String search = extras.getString("search");
            // A blank or missing "search" extra starts nothing; otherwise the text is put in the
            // field and searched right away.
            if (!MiscUtils.isEmptyOrBlank(search)) {
                withSearchEditText.getEditText().append(search);
                performSearch(search);
            }
        }

        // Loaded from the cache file for the current user id. A null read leaves an empty list, so
        // isFriend returns false for everyone.
        myFriends = (ArrayList<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(
                AppContext.getUserPojo().userId), this);
        if (myFriends == null) {
            myFriends = new ArrayList<>();
        }
        withSearchEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search button shows only while the field has text; for example, it is hidden
                // again when the last character is deleted.
                if (withSearchEditText.getContent().length() > 0) {
                    withSearchEditText.showSearchButton(View.VISIBLE);
                } else {
                    withSearchEditText.showSearchButton(View.GONE);
                }
            }
        });

        withSearchEditText.setOnSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClicked();
            }
        });
        buildListView();
        tvHeadMiddle.setText(getString(R.string.search_friend));
    }

    private boolean isFriend(UserPojo userPojo) {
        // Relies on UserPojo.equals, so a search result counts as a friend when it equals a cached
        // entry.
        return myFriends.contains(userPojo);
    }

    private void performSearch(final String search) {
         try {
            // A blank search sends nothing and shows no wait dialog.
            if (!MiscUtils.isEmptyOrBlank(search)) {
                waitDialog.show();
                AppContext.getUserPojo().searchUsers(TAG, new Response.Listener<List<UserPojo>>() {
                    @Override
                    public void onResponse(List<UserPojo> userPojos) {
                        // A null reply is treated as an empty result. The current user is dropped
                        // by equals: for results [A, me, B], the lists become [A, B] and their two
                        // Friend rows.
                        List<UserPojo> pojos = userPojos != null ? userPojos : new ArrayList<UserPojo>();
                        ActivityFindFriends.this.displayUserPojos.clear();
                        // userPojos gets a new list while displayUserPojos is cleared in place,
                        // because only displayUserPojos is held by the adapter.
                        ActivityFindFriends.this.userPojos = new ArrayList<>();
                        for (UserPojo pojo: pojos) {
                            if (!pojo.equals(AppContext.getUserPojo())) {
                                ActivityFindFriends.this.userPojos.add(pojo);
                                ActivityFindFriends.this.displayUserPojos.add(Friend.createFriendFromUserPojo(pojo));
                            }
                        }
                        // The adapter is notified in both cases; when nothing was found a toast
                        // is also shown.
                        if (ActivityFindFriends.this.displayUserPojos.size() > 0) {
                            friendAdapter.notifyDataSetChanged();
                        } else {
                            friendAdapter.notifyDataSetChanged();
                            UIHelper.toastMessage(ActivityFindFriends.this, R.string.no_user);
                        }
                        waitDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIHelper.handleVolleyError(ActivityFindFriends.this, volleyError);
                        // The wait dialog is dismissed on both success and error, so a reply
                        // always closes it.
                        waitDialog.dismiss();
                    }
                }, search);
            }
        } catch (Exception ex) {
             // Exceptions thrown while starting the request are only printed.
             ex.printStackTrace();
         }
    }

    private void buildListView() {
        friendAdapter = new LetterSectionListAdapter(ActivityFindFriends.this,
                R.layout.activity_find_friends_list_item, displayUserPojos, R.layout.letter_item_row) {
            @Override
            public View getView(final int position, View v, ViewGroup parent) {
                View itemView = super.getView(position, v, parent);
                TextView textName = (TextView) itemView.findViewById(R.id.txt_name);
                ImageView imgHead = (ImageView) itemView.findViewById(R.id.img_head);
                Button addFriend = (Button) itemView.findViewById(R.id.btn_add_friend);
                final Friend friend = (Friend) getItem(position);

                textName.setText(friend.getFriendName());
                ImageUtils.loadImageByThumborUrl(imgHead, friend.getPic());
                // The button state is checked in order. A cached friend shows the
                // already-are-friends text; otherwise an ACCEPTED status shows has-been-added and
                // disables the button, and UNKNOWN shows an enabled Add button.
                if (ActivityFindFriends.this.isFriend(ActivityFindFriends.this.userPojos.get(position))) {
                    addFriend.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                    addFriend.setTextColor(getContext().getResources().getColor(R.color.normal_text_color));
                    addFriend.setText(R.string.already_are_friends);
                } else if (friend.getStatus() == Friend.STATUS.ACCEPTED) {
                    addFriend.setTextColor(getContext().getResources().getColor(R.color.normal_text_color));
                    addFriend.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                    addFriend.setText(R.string.has_been_added);
                    addFriend.setEnabled(false);
                } else if (friend.getStatus() == Friend.STATUS.UNKNOWN) {
                    addFriend.setBackgroundResource(R.drawable.tag_bg_cindy);
                    addFriend.setTextColor(getContext().getResources().getColor(R.color.blue));
                    addFriend.setText(R.string.add);
                    addFriend.setEnabled(true);
                }
                imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openFriendCard((Activity) getContext(),
                                ActivityFindFriends.this.userPojos.get(position));
                    }
                });
                // canAdd is false exactly when the button text equals the already-are-friends
                // string, so cached friends get no dialog.
                final boolean canAdd = !ActivityFindFriends.this.getString(R.string.already_are_friends)
                        .equals(addFriend.getText().toString());
                addFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canAdd) {
                            // Rows already marked ACCEPTED open no dialog, even though canAdd is
                            // true for them.
                            if (friend.getStatus() != Friend.STATUS.ACCEPTED) {
                                ActivityFindFriends.this.showAddRequestDialog(position);
                            }
                        }
                    }
                });
                return itemView;
            }
        };
        listView.setAdapter(friendAdapter);
        // Tapping anywhere on the row opens the friend card, just as the avatar does.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtils.openFriendCard(ActivityFindFriends.this, userPojos.get(position));
            }
        });
    }

    public void showAddRequestDialog(final int position) {
        // send runs with the typed message, which is stored in request_text before addFriend reads
        // it.
        UIHelper.showRequestDialog(this, R.string.add_friend_title, new UIHelper.OnSendListener() {
            @Override
            public void send(String message) {
                request_text = message;
                addFriend(position, true);
            }
        });

    }

    public void onSearchClicked() {
        // An empty field starts no search.
        if (withSearchEditText.getContent().length() > 0) {
            performSearch(withSearchEditText.getContent());
        }
    }

    @OnClick(R.id.ll_back) public void back() {
        finish();
    }

    @Override
    public void addFriend(final int pos, boolean shouldAsk) {
        // A new request starts only when no wait dialog is showing and the row is not ACCEPTED, so
        // taps during a pending request are ignored.
        if (!waitDialogIsShow() && ((Friend) displayUserPojos.get(pos)).getStatus() != Friend.STATUS.ACCEPTED) {
            showWaitDialog();
            // The request carries the user id at pos in userPojos and the message last stored in
            // request_text.
            AppContext.getUserPojo().AddFriend(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    ((Friend) displayUserPojos.get(pos)).setStatus(Friend.STATUS.ACCEPTED);
                    // With the row's status now set to ACCEPTED, this redraw shows has-been-added
                    // with the button disabled.
                    friendAdapter.notifyDataSetChanged();
                    dismissWaitDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.handleVolleyError(ActivityFindFriends.this, volleyError);
                    dismissWaitDialog();
                }
            }, userPojos.get(pos).userId, request_text);
        }
    }
}

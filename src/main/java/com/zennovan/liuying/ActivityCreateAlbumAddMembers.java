/*
 * Lets the user tick friends to add to an album and returns the chosen UserPojo list under
 * "members" with RESULT_OK. Ids passed in under the same key are left out. Friends come from a
 * per-user disk cache, or from a server request when the cache is empty. They are held in friends
 * (everything) and friendsFiltered (what the adapter shows, narrowed by the search box). Ticking a
 * row flips that Friend's checked flag, rebuilds selectedUserPojos from friends and redraws the
 * strip of avatars. The adapter's notifyDataSetChanged also sorts friendsFiltered and refreshes
 * the letter index.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.AddMemberAdapter;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.models.Friend;
import com.zennovan.widget.IndexView.ExtendableIndexView;
import com.zennovan.widget.IndexView.FriendIndexView;
import com.zennovan.widget.IndexView.MyLetterSectionListItemComparator;
import com.zennovan.widget.IndexView.StringGetter;
import com.zennovan.widget.RoundedImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.talridor.lettersectionlist.LetterSectionListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ActivityCreateAlbumAddMembers extends ActivityParent {
    /**
     * Avatar load size, computed once as 50dp in pixels when the class loads.
     */
    private final static int SMALLSIZE = ScreenUtils.dipToPixels(50);
    /**
     * Set in onCreate to half the screen width. It caps the width of the selected-avatar strip.
     */
    private static int HORIZONTALSCROLLVIEW_MAX_WIDTH = 0;

    @InjectView(R.id.ll_member_manager)
    LinearLayout container;

    @InjectView(R.id.edit_search)
    EditText editSearch;
    @InjectView(R.id.index_view)
    FriendIndexView indexView;

    private AddMemberAdapter friendAdapter;
    @InjectView(R.id.listView)
    ListView listView;
    /**
     * friends keeps every non-excluded friend. friendsFiltered is the adapter's backing list,
     * rebuilt by filter.
     */
    private ArrayList<LetterSectionListItem> friends = new ArrayList<LetterSectionListItem>();
    private ArrayList<LetterSectionListItem> friendsFiltered = new ArrayList<LetterSectionListItem>();

    @InjectView(R.id.lin_search)
    LinearLayout linSearch;
    @InjectView(R.id.search_icon) ImageView searchIcon;
    @InjectView(R.id.tv_head) TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm) TextView tvConfirm;
    @InjectView(R.id.member_horizontalScrollView) HorizontalScrollView horizontalScrollView;

    /**
     * userIds that must not be offered. After onCreate it is never null, so later contains()
     * checks need no null test.
     */
    private ArrayList<Long> excludeList;

    private ArrayList<UserPojo> selectedUserPojos;

    /**
     * Filled in step with friends, so a ticked Friend can be mapped back to its UserPojo by id.
     */
    private ArrayList<UserPojo> userPojos = new ArrayList<UserPojo>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        TypefaceHelper.typeface(ActivityCreateAlbumAddMembers.this);
        ButterKnife.inject(this);

        listView = (ListView) ButterKnife.findById(this, R.id.listView);
        selectedUserPojos = new ArrayList<>();

        tvHeadMiddle.setText(getString(R.string.add_member));
        tvConfirm.setText(getStringRes(R.string.confirm));
        tvConfirm.setVisibility(View.VISIBLE);
        // For example, a 1080px-wide screen gives a 540px cap on the avatar strip.
        HORIZONTALSCROLLVIEW_MAX_WIDTH = ScreenUtils.getScreenWidth(this) / 2;

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            excludeList = (ArrayList<Long>) b.getSerializable("members");
        }
        // A missing extras bundle or a missing "members" entry both leave an empty exclusion list.
        excludeList = excludeList != null ? excludeList : new ArrayList<Long>();

        friends.clear();
        userPojos.clear();
        // Must run before fetchFriendList. On a cache hit, fetchFriendList calls
        // notifyDataSetChanged on friendAdapter, which this call creates.
        createFriendList();
        fetchFriendList();

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the filter, which also resyncs the tick marks and the avatar
                // strip.
                filter(s.toString());
            }
        });

        initContainer();
    }

    /**
     * Rebuilds the avatar strip from scratch, then sizes its scroll view. The view is measured
     * with no constraint to get its natural width. If that exceeds the cap it is fixed at the cap
     * and scrolls; otherwise it wraps its content. For example, with a 540px cap and 600px of
     * avatars, the width is set to 540.
     */
    private void initContainer() {
        container.removeAllViews();
        for (int i = 0; i < selectedUserPojos.size(); i++) {
            addMember(selectedUserPojos.get(i));
        }

        horizontalScrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (horizontalScrollView.getMeasuredWidth() > HORIZONTALSCROLLVIEW_MAX_WIDTH) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HORIZONTALSCROLLVIEW_MAX_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils.dipToPixels(10);
            horizontalScrollView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils.dipToPixels(10);
            horizontalScrollView.setLayoutParams(params);
        }
        // The search icon appears only while nothing is selected, so the strip and the icon share
        // the header space.
        if (selectedUserPojos.isEmpty()) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one avatar item for a selected user, forces its image to 40dp square and hides the
     * name label. The picture is loaded at SMALLSIZE.
     */
    private void addMember(UserPojo pojo) {
        View memberItemLayout = LayoutInflater.from(this).inflate(R.layout.album_detail_member_item, null);
        TypefaceHelper.typeface(memberItemLayout);
        RoundedImageView riv = (RoundedImageView) memberItemLayout.findViewById(R.id.roundedImageView_member);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dipToPixels(40),
                ScreenUtils.dipToPixels(40));
        riv.setLayoutParams(params);
        memberItemLayout.findViewById(R.id.member_name_in_top).setVisibility(View.GONE);
        ImageUtils.resizeImage(pojo.profileImage, riv, SMALLSIZE, SMALLSIZE);
        container.addView(memberItemLayout);
    }

    /**
     * On a cache hit, copies the non-excluded friends into friends and userPojos, then copies all
     * of them into friendsFiltered. On a miss or an empty cache, it asks the server and routes the
     * reply through filter. That path honours any search text typed while the request was pending.
     * A request error is only reported through UIHelper.
     */
    private void fetchFriendList() {
        // This local list shadows the userPojos field, which is why the field is written through
        // this.userPojos.
        List<UserPojo> userPojos = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);
        Friend friend;
        if (userPojos != null && userPojos.size() > 0) {
            for (UserPojo userPojo : userPojos) {
                if (!excludeList.contains(userPojo.userId)) {
                    friend = Friend.createFriendFromUserPojo(userPojo);
                    this.friends.add(friend);
                    this.userPojos.add(userPojo);
                }
            }
            // Search text is ignored here because this path runs inside onCreate, before the user
            // can type.
            friendsFiltered.addAll(friends);
            friendAdapter.notifyDataSetChanged();
        } else {
            AppContext.getUserPojo().getFriends(TAG, new Response.Listener<List<UserPojo>>() {
                @Override
                public void onResponse(List<UserPojo> userPojos) {
                    for (UserPojo userPojo : userPojos) {
                        if (!excludeList.contains(userPojo.userId)) {
                            ActivityCreateAlbumAddMembers.this.friends.add(Friend.createFriendFromUserPojo(userPojo));
                            ActivityCreateAlbumAddMembers.this.userPojos.add(userPojo);
                        }
                    }
                    filter(editSearch.getText().toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    UIHelper.handleVolleyError(ActivityCreateAlbumAddMembers.this, volleyError);
                }
            }, 0, 200);
        }
    }

    /**
     * Returns the selected UserPojo objects under "members", the same key that carried the
     * excluded ids on the way in.
     */
    @OnClick(R.id.tv_head_confirm)
    public void confirm() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("members", selectedUserPojos);
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @OnClick(R.id.ll_back)
    public void back() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Rebuilds the selection from the ticked rows in friends, so a ticked friend hidden by the
     * current search is still counted. Every UserPojo whose userId matches is added.
     */
    private void updateSelected() {
        // Cleared first, so friends that have been unticked drop out of the rebuilt selection.
        selectedUserPojos.clear();
        for (int i = 0; i < friends.size(); i++) {
            if (((Friend)friends.get(i)).isChecked()) {
                for (UserPojo userPojo : this.userPojos) {
                    if (userPojo.userId == ((Friend)friends.get(i)).getFriendId()) {
                        selectedUserPojos.add(userPojo);
                    }
                }
            }
        }

        initContainer();
    }
    /**
     * Sets the header to the confirm string followed by the count, for example "(3)" for three
     * selected users. It is called only after a tick changes, so filtering leaves the count as it
     * is.
     */
    private void updateCount() {
        int i = selectedUserPojos.size();
        tvConfirm.setText(getStringRes(R.string.confirm) + "(" + i + ")");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the system back key through back() as well, after the parent's handling.
        back();
    }

    /**
     * Builds the adapter over friendsFiltered with a row layout and a letter-header layout.
     * getView fills each row and handles ticking. notifyDataSetChanged keeps the list sorted and
     * the side index in step. Index taps scroll the list.
     */
    private void createFriendList() {
        friendAdapter = new AddMemberAdapter(this, R.layout.activity_add_members_list_item, friendsFiltered, R.layout.letter_item_row) {
            @Override
            public View getView(int position, View v, final ViewGroup parent) {
                View view = super.getView(position, v, parent);
                TextView textName = (TextView) view.findViewById(R.id.txt_name);
                final ImageView imgHead = (ImageView) view.findViewById(R.id.img_head);
                final ImageView imgChk = (ImageView) view.findViewById(R.id.check_box);
                final Friend friend = (Friend) this.getItem(position);
                textName.setText(friend.getFriendName());
                if (!MiscUtils.isEmptyOrBlank(friend.getPic())) {
                    ImageUtils.loadImageByThumborUrl(imgHead, friend.getPic());
                } else {
                    ImageUtils.loadImageByResId(imgHead, R.drawable.no_album_image);
                }
                // The icon is set on every bind because rows can be recycled. Otherwise a row
                // would show the previous friend's tick.
                if (friend.isChecked()) {
                    imgChk.setImageDrawable(ActivityCreateAlbumAddMembers.this.getResources().getDrawable(R.drawable.check));
                } else {
                    imgChk.setImageDrawable(ActivityCreateAlbumAddMembers.this.getResources().getDrawable(R.drawable.un_check));
                }

                // The listener captures this row's Friend. It flips the flag and swaps the icon
                // directly without redrawing the list. updateSelected then rebuilds the selection
                // from the full friends list.
                imgChk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (friend.isChecked()) {
                            friend.setChecked(false);
                            imgChk.setImageDrawable(ActivityCreateAlbumAddMembers.this.getResources().getDrawable(R.drawable.un_check));
                        } else {
                            friend.setChecked(true);
                            imgChk.setImageDrawable(ActivityCreateAlbumAddMembers.this.getResources().getDrawable(R.drawable.check));
                        }
                        updateSelected();
                        updateCount();
                    }
                });
                return view;
            }

            @Override
            public void notifyDataSetChanged() {
                // Every refresh sorts the backing list with MyLetterSectionListItemComparator
                // before the rows redraw. The index view receives the same sorted list.
                Collections.sort(ActivityCreateAlbumAddMembers.this.friendsFiltered, new MyLetterSectionListItemComparator());
                super.notifyDataSetChanged();

                // The index is built from friend names. Any item that throws while being read as a
                // Friend is filed under "A".
                indexView.setItems(friendsFiltered, new StringGetter<LetterSectionListItem>() {
                    @Override
                    public String getString(LetterSectionListItem obi) {
                        try {
                            Friend obj = (Friend) obi;
                            return obj.getFriendName();
                        } catch (Exception e) {
                        }
                        return "A";
                    }
                }, true);
            }
        };

        indexView.setOnIndexClickListener(new ExtendableIndexView.onIndexItemClickListener() {
            @Override
            public void onIndexClick(int index) {
                try {
                    // The clicked index is used directly as a list position. Any exception while
                    // scrolling is swallowed.
                    listView.smoothScrollToPosition(index);
                } catch (Exception e) {
                }
            }
        });

        listView.setAdapter(friendAdapter);
        // The first call sorts an empty list and gives the index view its initial, empty item set.
        friendAdapter.notifyDataSetChanged();
    }

    // filter or search
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale. For example, "An"
        // becomes "an" and keeps both "Anna" and "Joann". Empty text restores the whole list.
        charText = charText.toLowerCase(Locale.getDefault());

        friendsFiltered.clear();

        if (charText.length() == 0) {
            friendsFiltered.addAll(friends);
        } else {
            for (LetterSectionListItem wp : friends) {
                if (((Friend) wp)
                        .getFriendName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    friendsFiltered.add(wp);
                }
            }
        }

        UserPojo pojo;
        // friendAdapter.getCount() reads the just-rebuilt friendsFiltered, so only the rows now
        // visible get their flags resynced.
        for (int i = 0; i < friendAdapter.getCount(); i++) {
            pojo = new UserPojo();
            pojo.userId = ((Friend)friendAdapter.getItem(i)).getFriendId();
            // A probe UserPojo carrying only the row's userId is looked up in selectedUserPojos.
            // The tick shown therefore depends on how UserPojo defines equality.
            if (selectedUserPojos.contains(pojo)) {
                ((Friend)friendAdapter.getItem(i)).setChecked(true);
            } else {
                ((Friend)friendAdapter.getItem(i)).setChecked(false);
            }
        }

        if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }

        // Redraws the strip so it matches selectedUserPojos after the resync.
        initContainer();
    }
}

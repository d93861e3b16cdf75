/*
 * Lets the user tick friends in a lettered, searchable list and passes the chosen ids on in one of
 * three ways, picked by the "type" extra. onCreate reads the ids to leave out, getFriends loads
 * friends from a file cache or the server, next turns them into Friend rows, and createFriendList
 * builds a fresh adapter over whichever list is shown. Typing filters friendList into
 * tempFriendList, and picking a tag in the TagsMenu narrows it to that tag's users. Check marks
 * live on the shared Friend objects and selectNums counts them, so ticks survive refiltering.
 * confirm then adds members to an album, opens CreateTagActivity or returns the ids as a result.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.models.Friend;
import com.zennovan.tag_lib.Tag;
import com.zennovan.widget.IndexView.ExtendableIndexView;
import com.zennovan.widget.IndexView.FriendIndexView;
import com.zennovan.widget.IndexView.StringGetter;
import com.zennovan.widget.TagsMenu;
import com.nineoldandroids.view.ViewHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.talridor.lettersectionlist.LetterSectionListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityAddMembers extends ActivityParent {
    public static final String TAG = "ActivityAddMembers";
    @InjectView(R.id.search_icon)
    ImageView searchIcon;
    @InjectView(R.id.edit_search)
    EditText editSearch;
    @InjectView(R.id.lin_search)
    LinearLayout linSearch;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm)
    TextView tvConfirm;
    @InjectView(R.id.index_view)
    FriendIndexView indexView;
    @InjectView(R.id.container)
    View container;

    private int userId;
    /**
     * Set only in album mode, with -1 when the extra is missing, and sent to addMemberToAlbum.
     */
    private int albumId;
    /**
     * Ids of users left out of the list. After onCreate this is never null, because a missing
     * extra becomes an empty list.
     */
    private ArrayList<Long> excludeList;
    private AddMemberAdapter friendAdapter;
    /**
     * friendList holds every loaded friend and is the source for every filter. tempFriendList is
     * what is currently shown; after next or an emptied search box it is the same object as
     * friendList.
     */
    private List<LetterSectionListItem> friendList = new ArrayList<LetterSectionListItem>();
    private List<LetterSectionListItem> tempFriendList = new ArrayList<LetterSectionListItem>();
    //记录选中数量
    private int selectNums = 0;
    /**
     * Used when the caller sends no "type" extra.
     */
    private int type = TYPE_ALBUM_DETAIL_ACTIVITY;

    /**
     * Created on the activity's thread and used to delay moves of the container.
     */
    private Handler handler = new Handler();

    /**
     * Compared against the "type" extra; any other value leaves confirm doing nothing.
     */
    public final static int TYPE_ALBUM_DETAIL_ACTIVITY = 13412;
    public final static int TYPE_TAGS_ACTIVITY = 13472;
    public final static int TYPE_CREATE_TAG_ACTIVITY = 13542;
    //标签菜单
    private TagsMenu tagsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        TypefaceHelper.typeface(this);
        // inject looks the ids up in the layout inflated just above, so setContentView has to come
        // first.
        ButterKnife.inject(this);
        tvHeadMiddle.setText(getString(R.string.add_member));
        // The header button shows the select format with a count of 0 until a row is clicked.
        tvConfirm.setText(String.format(getString(R.string.select), 0));
        tvConfirm.setVisibility(View.VISIBLE);

        type = getIntent().getIntExtra("type", TYPE_ALBUM_DETAIL_ACTIVITY);
        if (type == TYPE_ALBUM_DETAIL_ACTIVITY) {
            initTagsMenu();
            albumId = getIntent().getIntExtra("album_id", -1);
            // getExtras can return null when the intent carries no extras, so it is checked before
            // reading "members".
            if (getIntent().getExtras() != null) {
                excludeList = (ArrayList<Long>) getIntent().getExtras().getSerializable("members");
            }
        }else if(type == TYPE_CREATE_TAG_ACTIVITY){
            excludeList = (ArrayList<Long>) getIntent().getSerializableExtra("members");
        }else{
            excludeList = new ArrayList<Long>();
        }
        // The cast gives null when "members" is absent, and next calls contains on this list for
        // every user.
        if (excludeList == null) {
            excludeList = new ArrayList<Long>();
        }

        child = this;
        // The wait dialog has to exist before getFriends, which shows it on a cache miss.
        initWaitDialog();
        setCancelable(true);
        getFriends();
        addListener();
    }

    /**
     * A tag pick hides the keyboard and replaces the shown list with that tag's friends.
     */
    private TagsMenu.OnTagClick onTagClick = new TagsMenu.OnTagClick() {
        @Override
        public void onTagClick(Tag tag) {
            ScreenUtils.closeKeyboard(editSearch, ActivityAddMembers.this);
            getFriendByTag(tag);
        }

        // While the menu shows, the container is pushed down; when it hides, the container returns
        // to its place.
        @Override
        public void tagsIsShow(boolean isShow) {
            if (isShow) {
                containerUp(false);
            } else {
                containerUp(true);
            }
        }
    };

    /**
     * isUP true resets the container's vertical offset to 0. false hides the keyboard and shifts
     * the container down by the menu's height. The move is posted after the platform's short
     * animation time rather than applied at once.
     */
    private void containerUp(final boolean isUP) {
        int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isUP) {
                    ViewHelper.setTranslationY(container, 0);
                } else {
                    ScreenUtils.closeKeyboard(editSearch, ActivityAddMembers.this);
                    ViewHelper.setTranslationY(container, tagsMenu.getCustomHeight());
                }

            }
        }, time);
    }

    /**
     * The tag id is sent as a string. The wait dialog is dismissed on success and on error.
     */
    private void getFriendByTag(Tag tag) {
        showWaitDialog();
        new UserPojo().getFriendsByTag(TAG, new Response.Listener<List<UserPojo>>() {
            @Override
            public void onResponse(List<UserPojo> userPojos) {
                // An empty or null result leaves the shown list as it was and only shows a
                // message.
                if (userPojos == null || userPojos.isEmpty()) {
                    UIHelper.toastMessage(ActivityAddMembers.this, R.string.tag_no_friends);
                } else {
                    showOnlyUsers(userPojos);
                    UIHelper.toastMessage(ActivityAddMembers.this, R.string.select_tag_friend);
                }

                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitDialog();
                UIHelper.toastMessage(ActivityAddMembers.this, R.string.get_tag_friends_failed);
            }
        }, String.valueOf(tag.id));
    }


    /**
     * No check marks change; the shown list is narrowed to friends whose id appears in the tag's
     * users. The probe has only userId set, so a match depends on how
     * UserPojo.equals compares.
     */
    private void showOnlyUsers(List<UserPojo> userPojos) {
        // A new list is built each time, so friendList is never narrowed and clearing the search
        // box restores every friend.
        tempFriendList = new ArrayList<LetterSectionListItem>();
        for (LetterSectionListItem item : friendList) {
            Friend friend = (Friend) item;
            UserPojo temp = new UserPojo();
            temp.userId = friend.getFriendId();
            if (userPojos.contains(temp)) {
                tempFriendList.add(friend);
            }
        }

        createFriendList(tempFriendList);
    }

    /**
     * Tags come from a per-user file cache first; the server is asked only when the cache gives
     * null or an empty list. An empty server reply or an error leaves tagsMenu null, so the menu
     * never opens; this is also the only place it is built, so outside album mode it stays null.
     */
    private void initTagsMenu() {

        List<FriendPojo> friendPojos = (List<FriendPojo>) MiscUtils.readObject(GlobalConstant.getMyTagsCachePath(AppContext.getUserPojo().userId), this);
        if (friendPojos != null && !friendPojos.isEmpty()) {
            tagsMenu = new TagsMenu(this, friendPojos, onTagClick);
        } else {
            new UserPojo().getFriendsTag(TAG, new Response.Listener<List<FriendPojo>>() {
                @Override
                public void onResponse(List<FriendPojo> friendPojos) {
                    if (friendPojos != null && !friendPojos.isEmpty()) {
                        tagsMenu = new TagsMenu(ActivityAddMembers.this, friendPojos, onTagClick);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }


    }

    private void addListener() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box shows friendList itself again, which also undoes any tag
                // narrowing.
                if (TextUtils.isEmpty(s)) {
                    tempFriendList = friendList;
                    createFriendList(tempFriendList);
                } else {
                    // The menu is closed so it does not cover the filtered results.
                    if (tagsMenu != null && tagsMenu.isShowing())
                        tagsMenu.dismiss();
                    filterFriend(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clicks toggle the menu through showTagsMenu, while gaining focus only opens it.
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagsMenu();
            }
        });

        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && tagsMenu != null) {
                    tagsMenu.showAsDropDown(editSearch);
                }
            }
        });
    }


    private void showTagsMenu() {
        if (tagsMenu != null) {
            if (tagsMenu.isShowing()) {
                tagsMenu.dismiss();
            } else {

                tagsMenu.showAsDropDown(editSearch);
            }
        }
    }

    /**
     * 通过输入的关键字，做筛选操作
     *
     * @param keyword
     */
    public void filterFriend(String keyword) {
        tempFriendList = new ArrayList<LetterSectionListItem>();
        // The keyword picks the field. All digits match inside phone numbers, an email-shaped
        // keyword matches inside emails, and anything else matches names case-insensitively under
        // the Chinese locale. For example "138" keeps a friend whose phone is "13800001111", and
        // "Li" keeps a friend named "alice".
        if (MiscUtils.isAllNumber(keyword)) {
            for (LetterSectionListItem item : friendList) {
                Friend f = (Friend) item;
                String phone = f.getPhoneNumber();
                // Friends without a phone number are skipped in the digit search; the email branch
                // skips missing emails the same way.
                if (phone == null) continue;
                if (phone.contains(keyword)) {
                    tempFriendList.add(f);
                }

            }
        } else if (MiscUtils.isEmail(keyword)) {
            for (LetterSectionListItem item : friendList) {
                Friend f = (Friend) item;
                String email = f.getEmail();
                if (email == null) continue;
                if (email.contains(keyword)) {
                    tempFriendList.add(f);
                }

            }
        } else {
            String name;
            for (LetterSectionListItem item : friendList) {
                Friend f = (Friend) item;
                name = f.getFriendName().toLowerCase(Locale.CHINA);
                if (name == null) continue;
                if (name.contains(keyword.toLowerCase(Locale.CHINA))) {
                    tempFriendList.add(f);
                }

            }
        }

        createFriendList(tempFriendList);

    }


    /**
     * Friends are read from the per-user cache file first. On a miss the wait dialog is shown and
     * the server is asked, and every reply path dismisses the dialog.
     */
    private void getFriends() {
        List<UserPojo> friends = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);

        if (friends != null && !friends.isEmpty()) {
            next(friends);
        } else {
            waitDialog.show();
            AppContext.getUserPojo().getFriends(TAG, new Response.Listener<List<UserPojo>>() {
                @Override
                public void onResponse(List<UserPojo> userPojos) {
                    if (userPojos != null && userPojos.size() != 0) {
                        // The list is saved before it is shown, so later openings load it from the
                        // cache.
                        MiscUtils.saveObject(userPojos, GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), ActivityAddMembers.this);
                        next(userPojos);
                        waitDialog.dismiss();
                    } else {
                        // With no friends, friendList stays empty and the list shows no rows.
                        UIHelper.toastMessage(ActivityAddMembers.this, getString(R.string.no_friends));
                        waitDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UIHelper.handleVolleyError(ActivityAddMembers.this, error);
                    waitDialog.dismiss();
                }
            }, 0, 200);
        }
    }

    /**
     * Each user not in excludeList becomes a Friend. The name is the remark when it is set,
     * otherwise the username; for example a blank remark and username "amy" give "amy". Users are
     * appended to friendList, which is not cleared first.
     */
    private void next(List<UserPojo> userPojos) {
        if (userPojos != null) {
            for (final UserPojo userPojo : userPojos) {
                if (!excludeList.contains(userPojo.userId)) {
                    friendList.add(new Friend() {{
                        setFriendId((int) userPojo.userId);
                        if (TextUtils.isEmpty(userPojo.remark))
                            setFriendName(userPojo.username);
                        else
                            setFriendName(userPojo.remark);
                        setPic(userPojo.profileImage);
                        setPhoneNumber(userPojo.phoneNumber);
                        setEmail(userPojo.email);
                    }});
                }
            }
            // Each item's sort string is computed here, before the first adapter is built over the
            // list.
            for (LetterSectionListItem item : friendList) {
                item.calculateSortString();
            }

            // The shown list starts as the full list, with the same object.
            tempFriendList = friendList;
            createFriendList(tempFriendList);
        }
    }

    /**
     * selectNums sizes the array, and the scan stops once that many checked rows are found. Every
     * friend in friendList is scanned, whether shown or not.
     */
    @OnClick(R.id.tv_head_confirm)
    public void confirm() {
        long[] selectedIds = new long[selectNums];

        int j = 0;
        // For example, with three ticked friends selectNums is 3, the array gets three slots and
        // the loop stops at the third ticked friend.
        for (int i = 0; i < friendList.size() && selectNums > 0 && j < selectNums; i++) {
            Friend friend = (Friend) friendList.get(i);
            if (friend.isChecked()) {
                selectedIds[j++] = friend.getFriendId();
            }
        }

        // In album mode, an empty pick just closes. Otherwise the ids go to the server and the
        // screen stays open until addMembers' reply.
        if (type == TYPE_ALBUM_DETAIL_ACTIVITY) {
            if (selectedIds.length == 0) {
                finish();
                return;
            }
            addMembers(selectedIds);
        } else if (type == TYPE_TAGS_ACTIVITY) {
            if (selectedIds.length == 0) {
                UIHelper.toastMessage(this, R.string.please_select_at_least_one_friend);
                return;
            }
            // Tag mode needs at least one id and hands the ids to CreateTagActivity under
            // "selectedIds", with type "NEW_TAG".
            Intent intent = new Intent(this, CreateTagActivity.class);
            intent.putExtra("selectedIds", selectedIds);
            intent.putExtra("type", "NEW_TAG");
            startActivity(intent);
            finish();
        } else if (type == TYPE_CREATE_TAG_ACTIVITY) {
            // Create-tag mode returns the ids under "addMembers" with RESULT_OK, or
            // RESULT_CANCELED when nothing was picked.
            if (selectedIds.length > 0 ){
                Intent intent = new Intent();
                intent.putExtra("addMembers", selectedIds);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * The screen closes only when the reply list is non-empty and the request status is SUCCESS.
     * It then returns RESULT_OK with the refresh-members action. A non-success status shows the
     * server's message, a null or empty list does nothing visible, and network errors go to
     * handleVolleyError.
     */
    private void addMembers(long[] ids) {
        final AlbumPojo pojo = new AlbumPojo();
        pojo.addMemberToAlbum(TAG, new Response.Listener<List<UserPojo>>() {
                    @Override
                    public void onResponse(List<UserPojo> userPojos) {
                        if (userPojos != null && userPojos.size() != 0) {
                            if (pojo.getRequestStatus() == PojoParent.STATUS.SUCCESS) {
                                UIHelper.toastMessage(ActivityAddMembers.this, getString(R.string.add_success));
                                Intent intent = new Intent();
                                intent.setAction(UIHelper.REFRESH_MEMBERS_ACTION);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                UIHelper.toastMessage(ActivityAddMembers.this, pojo.getMessage());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UIHelper.handleVolleyError(ActivityAddMembers.this, error);
                    }
                }, albumId,
                ids);
    }


    /**
     * Finishing without setResult gives the caller RESULT_CANCELED.
     */
    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    //创建好友列表
    private void createFriendList(final List<LetterSectionListItem> friends) {
        // A new adapter replaces the old one each time the shown list changes. Because ticks are
        // stored on the shared Friend objects, they carry over to the new list.
        friendAdapter = new AddMemberAdapter(this, R.layout.activity_add_members_list_item, friends, R.layout.letter_item_row) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);

                TextView textName = (TextView) view.findViewById(R.id.txt_name);
                ImageView imgHead = (ImageView) view.findViewById(R.id.img_head);
                final ImageView imgChk = (ImageView) view.findViewById(R.id.check_box);
                final Friend friend = (Friend) getItem(position);

                textName.setText(friend.getFriendName());
                if (!MiscUtils.isEmptyOrBlank(friend.getPic())) {
                    ImageUtils.loadImageByThumborUrlAndimageOptions2(imgHead, friend.getPic());
                } else {
                    ImageUtils.loadImageByResId(imgHead, R.drawable.no_album_image);
                }
                // Rows are recycled, so the check image is set from the friend's state on every
                // bind.
                if (friend.isChecked()) {
                    imgChk.setImageDrawable(getResources().getDrawable(R.drawable.check));
                } else {
                    imgChk.setImageDrawable(getResources().getDrawable(R.drawable.un_check));
                }
                // A click flips the friend's checked flag and moves selectNums the same way, then
                // updates both the row icon and the header count. For example, two ticks and one
                // untick leave the header at 1. confirm relies on selectNums matching the number
                // of checked friends.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (friend.isChecked()) {
                            selectNums--;
                            friend.setChecked(false);
                            imgChk.setImageDrawable(getResources().getDrawable(R.drawable.un_check));
                        } else {
                            selectNums++;
                            friend.setChecked(true);
                            imgChk.setImageDrawable(getResources().getDrawable(R.drawable.check));
                        }
                        tvConfirm.setText(String.format(getString(R.string.select), selectNums));
                    }
                });

                return view;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                indexView.setItems(friends, new StringGetter<LetterSectionListItem>() {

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

        // The listener is reset on every rebuild. It scrolls to the position one past the index it
        // is given, and ignores any exception from the scroll.
        indexView.setOnIndexClickListener(new ExtendableIndexView.onIndexItemClickListener() {

            @Override
            public void onIndexClick(int index) {
                try {
                    listView.smoothScrollToPosition(index + 1);
                } catch (Exception e) {

                }
            }
        });

        // Calling notify after setAdapter runs the override above, so the index view is filled for
        // the new list.
        listView.setAdapter(friendAdapter);
        friendAdapter.notifyDataSetChanged();
    }


}

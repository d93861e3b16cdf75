/*
 * Screen for building a friend tag, either a new one from preselected friend ids or an existing
 * one loaded from the server by its id, chosen by the "type" intent extra. onCreate picks the mode
 * and fills selectUserPojos. That single list is shown by the grid adapter and changed by the
 * add-members result and the per-member delete buttons. saveTag validates the name and members,
 * sends tagId, name and ids to the server, and posts a FriendTagEvent on success. onBackPressed
 * compares the current name and members with those loaded at start to decide whether to ask before
 * leaving.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.FriendTagEvent;
import com.zennovan.widget.MemberView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * create new tag ,or edit existed tag
 */

public class CreateTagActivity extends ActivityParent{
    private static final String TAG = CreateTagActivity.class.getSimpleName();

    /**
     * create a new tag
     */
    public static final String TYPE_NEW_TAG = "NEW_TAG";

    /**
     * edit a tag that has been existed
     */
    public static final String TYPE_EDIT_TAG = "EDIT_TAG";

    @InjectView(R.id.tv_head)
    TextView tvHead;

    @InjectView(R.id.tv_head_confirm)
    TextView tvRigth;

    @InjectView(R.id.ed_tag)
    EditText edTagName;

    @InjectView(R.id.gv_members)
    GridView gvMembers;

    private GVMemberAdapter adapter;
    /**
     * Sent with the add-members request and matched again in onActivityResult to recognise its
     * result.
     */
    private static final int REQUEST_CODE_ADD_MEMBER = 365698;
    /**
     * Read by the adapter on every getView; removeFriendFromTag toggles it.
     */
    private boolean isShowDeleteButton;
    /**
     * The members shown in the grid; the adapter wraps this same list, so changes made here appear
     * after notifyDataSetChanged.
     */
    private List<UserPojo> selectUserPojos = new ArrayList<UserPojo>();
    /**
     * False only while the background cache read in getFriendsByNewTag runs; saveTag does nothing
     * until it is true again.
     */
    private boolean isReadComplete = true;

    /**
     * Overwritten in onCreate by the intent extra, which may be null.
     */
    private String type = TYPE_NEW_TAG;

    /**
     * Created while the activity is constructed, so it posts to the main thread; the background
     * read uses it to hand its result back to the UI.
     */
    private Handler handler = new Handler();

    /**
     * when we want to edit a tag, need provide a tagId to identity which tag we want to edit,
     * in addtion, it's used as the unique identify of a tag
     */
    private String tagId = null;

    /**
     * when edit a tag, need to remember the origin tagname, we will use it when we back pressed this page
     */
    private String originTagname = "";
    /**
     * when edit a tag, remember the origin users, so that we can ask the user
     * whether to leave without saving when we back pressed.
     */
    private List<UserPojo> originUsers = new ArrayList<UserPojo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tag);
        ButterKnife.inject(this);
        child = this;

        initWaitDialog();
        setCancelable(true);
        tvRigth.setText(R.string.save);
        tvRigth.setVisibility(View.VISIBLE);
        isShowDeleteButton = false;
        // A missing or unknown type matches neither branch, so no adapter is set and tagId stays
        // null.
        type = getIntent().getStringExtra("type");
        if(TYPE_NEW_TAG.equals(type)){
            tvHead.setText(R.string.save_tag);
            tagId = null;
            getFriendsByNewTag();
        }else if(TYPE_EDIT_TAG.equals(type)){
            String tagname = getIntent().getStringExtra("tagName");
            originTagname = tagname;
            // The shown name is cut to the configured maximum length; for example, with a limit of
            // 10, a 12-character name keeps its first 10 characters. originTagname keeps the full
            // name, so for such a tag the texts compared in onBackPressed start out different.
            int friendNameLength = getResources().getInteger(R.integer.tag_friend_length);
            if (tagname.length() >= friendNameLength)
                tagname = tagname.substring(0, friendNameLength);
            edTagName.setText(tagname);
            edTagName.setSelection(tagname.length());
            tvHead.setText(R.string.edit_tag);
            tagId = getIntent().getStringExtra("tagId");
            getFriendsByTag();
        }
    }

    /**
     * get users by tagId when we want to edit an existed tag
     */
    private void getFriendsByTag(){
        showWaitDialog();
        new UserPojo().getFriendsByTag(TAG, new Response.Listener<List<UserPojo>>() {
            @Override
            public void onResponse(List<UserPojo> userPojos) {
                dismissWaitDialog();
                // originUsers keeps the server list itself while selectUserPojos receives its own
                // copy of the references, so removing members later leaves the baseline for
                // onBackPressed untouched.
                if(userPojos != null && !userPojos.isEmpty()){
                    originUsers = userPojos;
                    selectUserPojos.addAll(userPojos);
                }
                initGridView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The grid is still set up on failure, showing whatever selectUserPojos holds.
                initGridView();
                dismissWaitDialog();
                UIHelper.handleVolleyError(CreateTagActivity.this, volleyError);
            }
        },tagId);
    }

    /**
     * get users by selected ids when we want to create a new tag.
     */
    private void getFriendsByNewTag(){
        long[] temp = getIntent().getLongArrayExtra("selectedIds");
        // With no preselected ids the grid starts empty and isReadComplete stays true, so saving
        // is allowed at once.
        if(temp == null || temp.length == 0){
            initGridView();
            return;
        }else{
            isReadComplete = false;
        }

        // Boxed into a list so the background filter can use contains.
        final List<Long> selectIds = new ArrayList<Long>();
        for (long t :temp){
            selectIds.add(t);
        }

        new Thread(){
            @Override
            public void run() {
                // The cached friend list is read off the main thread, and each cached friend whose
                // id is among the selected ids is kept. For example, ids {3, 7} against a cache
                // holding users 3 and 5 give only user 3. A missing cache yields no members.
                List<UserPojo> myfriends = (List<UserPojo>) MiscUtils.readObject(
                        GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId),
                        CreateTagActivity.this);
                final List<UserPojo> found = new ArrayList<UserPojo>();
                if (myfriends != null) {
                    for(UserPojo user :myfriends){
                        if(selectIds.contains(user.userId)){
                            found.add(user);
                        }
                    }
                }

                // The list, grid and flag are changed only on the main thread through the handler;
                // isReadComplete turns true after the grid is built.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        selectUserPojos.addAll(found);
                        initGridView();
                        isReadComplete = true;
                    }
                });
            }
        }.start();
    }

    public void initGridView() {
        // Builds a fresh adapter over selectUserPojos; called once members are loaded or loading
        // fails.
        adapter = new GVMemberAdapter(this, selectUserPojos);
        gvMembers.setAdapter(adapter);
    }

    @OnClick(R.id.iv_remove)
    public void removeFriendFromTag() {
        // Only flips the flag; the delete buttons show or hide when the adapter redraws its rows,
        // and before an adapter exists there is nothing to redraw.
        isShowDeleteButton = !isShowDeleteButton;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.iv_add)
    public void addFriendToTag() {
        Intent intent = new Intent(this, ActivityAddMembers.class);
        intent.putExtra("type", 13542);
        // The current member ids go to the add screen as a serializable list; its picks come back
        // as a long array under "addMembers" in onActivityResult.
        ArrayList<Long> temp = new ArrayList<Long>();
        for (UserPojo user : selectUserPojos) {
            temp.add(user.userId);
        }

        intent.putExtra("members", temp);
        startActivityForResult(intent, REQUEST_CODE_ADD_MEMBER);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for the add-members request is handled; any exception while reading the
        // extra, loading the cache or refreshing is printed and otherwise ignored.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_ADD_MEMBER == requestCode) {
            try {
                long[] addIds = data.getLongArrayExtra("addMembers");
                List<UserPojo> temp = getAddUsers(addIds);
                // New users are appended after the existing members.
                selectUserPojos.addAll(temp);
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves ids to full user objects through the cached friend list, read here on the main
     * thread. Ids not in the cache are dropped, and an empty or missing cache gives an empty list.
     */
    private List<UserPojo> getAddUsers(long[] ids) {
        List<UserPojo> myfriends = (List<UserPojo>) MiscUtils.readObject(
                GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId),
                CreateTagActivity.this);

        List<UserPojo> addFriends = new ArrayList<UserPojo>();
        if (myfriends != null && !myfriends.isEmpty()) {
            List<Long> selectIds = new ArrayList<Long>();
            for (long t : ids)
                selectIds.add(t);

            for (UserPojo user : myfriends) {
                if (selectIds.contains(user.userId)) {
                    addFriends.add(user);
                }
            }
        }
        return addFriends;
    }

    @OnClick(R.id.tv_head_confirm)
    public void saveTag() {
        // Clicks while preselected friends are still loading are ignored without a message.
        if(isReadComplete){
            String tagName = edTagName.getEditableText().toString();
            // Checks run in order: a non-empty name, at least one member, then for new tags a name
            // not already cached; each failure shows a toast and returns before any request.
            if (TextUtils.isEmpty(tagName)) {
                UIHelper.toastMessage(this, R.string.please_enter_the_tag_name);
                return;
            }

            Long[] userIds = getUserIds();
            if(userIds.length == 0){
                UIHelper.toastMessage(this,R.string.members_can_not_be_empty);
                return;
            }

            //Friend tag unique name restriction
            if(TYPE_NEW_TAG.equals(type) && tagIsExist(tagName)){
                UIHelper.toastMessage(this,R.string.the_tag_has_been_existed);
                return;
            }

            showWaitDialog();
            // tagId is null for a new tag and the loaded id when editing. On success a
            // FriendTagEvent goes on the bus and the screen closes; otherwise the server message
            // is shown and the screen stays open.
            new UserPojo().setFriendTag(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    dismissWaitDialog();
                    if(statusMessage.getStatus() == PojoParent.STATUS.SUCCESS){
                        FriendTagEvent event = new FriendTagEvent(1
                                ,null);
                        BusProvider.getInstance().post(event);
                        finish();
                    }else{
                        UIHelper.toastMessage(CreateTagActivity.this,statusMessage.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissWaitDialog();
                    UIHelper.handleVolleyError(CreateTagActivity.this,error);
                }
            }, tagId, tagName, userIds);
        }
    }

    /**
     * Matches the name against the cached tag list, case-sensitively and exactly; no cache or an
     * empty one means the name is free.
     */
    private boolean tagIsExist(String tagName) {
        List<FriendPojo> list = (List<FriendPojo>) MiscUtils.readObject(
                GlobalConstant.getMyTagsCachePath(AppContext.getUserPojo().userId),this);
        if(list == null || list.isEmpty()){
            return false;
        }

        for(FriendPojo f : list){
            if(tagName.equals(f.tagName))
                return true;
        }

        return false;
    }

    /**
     * Ids keep the order of selectUserPojos; an empty selection gives an empty array, which
     * saveTag rejects.
     */
    private Long[] getUserIds() {
        Long[] ids = new Long[selectUserPojos.size()];
        for(int i = 0; i < selectUserPojos.size(); i++){
            UserPojo user = selectUserPojos.get(i);
            ids[i] = user.userId;
        }

        return ids;
    }

    /**
     * Draws each member as a MemberView, reusing convertView when the grid passes one back.
     */
    public class GVMemberAdapter extends ArrayAdapter<UserPojo> {
        private Activity context;

        public GVMemberAdapter(Activity context, List<UserPojo> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = new MemberView(context);
            }

            MemberView memberView = (MemberView) convertView;
            final UserPojo user = getItem(position);
            // Visibility follows the activity's isShowDeleteButton flag at draw time.
            if(isShowDeleteButton){
                memberView.showDeleteButton(View.VISIBLE);
            }else{
                memberView.showDeleteButton(View.GONE);
            }
            memberView.setInformation(user.profileImage, user.username, null);
            // Listeners are set on every bind, so a reused view acts on the user now at this
            // position. The first listener opens the friend card; the second removes the user from
            // selectUserPojos and redraws.
            memberView.setListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openFriendCard(CreateTagActivity.this,user);
                }
            },new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUserPojos.remove(user);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        try{
            // Leaves without asking only in edit mode, when the name text equals the original and
            // the members match in count and by containsAll, ignoring order. Any exception while
            // comparing falls through to the dialog.
            if(TYPE_EDIT_TAG.equals(type) &&
                    (edTagName.getText().toString().equals(originTagname) &&
                            originUsers.size() == selectUserPojos.size() &&
                            originUsers.containsAll(selectUserPojos))){
                finish();
                return;
            }
        }catch (Exception e){

        }

        // In all other cases, new tags included, a dialog asks first; only the listener passed
        // here finishes the activity, and the other action has none.
        UIHelper.dialog(this,R.string.cancel,R.string.confirm,R.string.not_save,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },null);
    }

}

/*
 * Shows one album's details: cover, name, dates, description, tags and a grid of the creator plus
 * members. It lets the viewer act according to whether they are the creator, a member or a
 * visitor. onCreate reads the album id and starts getAlbumDetail. Its response fills albumPojo and
 * tagList, then setType decides mType and setViews draws the screen; every click handler
 * afterwards checks mType. Edits happen in child screens started for a result, and
 * onActivityResult patches albumPojo and the views from their replies. Changes that other screens
 * must see are posted as AlbumEvent or UserEvent on the Otto bus, and the activity also listens on
 * that bus for photo deletions.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.api.user.AlbumUploaderInfo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.UserEvent;
import com.zennovan.widget.ExpandableGridView;
import com.zennovan.widget.MemberView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends ActivityParent {

    public static final String TAG = "AlbumDetailActivity";
    /**
     * Converted from 3dp to pixels once, when the class is loaded, and applied to all four sides
     * of every tag chip.
     */
    private static final int TAG_TEXT_PADDING = ScreenUtils.dipToPixels(3f);

    @InjectView(R.id.exit_album)
    Button exitAlbum;
    @InjectView(R.id.tv_album_name)
    TextView tvAlbumName;
    @InjectView(R.id.tv_album_desc)
    TextView tvAlbumDesc;
    @InjectView(R.id.tv_date)
    TextView tvAlbumDate;
    @InjectView(R.id.tv_add)
    ImageView tvAddMember;
    @InjectView(R.id.tv_remove)
    ImageView tvRemoveMember;
    @InjectView(R.id.iv_cover)
    ImageView ivCover;
    @InjectView(R.id.ll_tag_manager)
    LinearLayout tagContainer;
    @InjectView(R.id.tv_tag_add)
    View tvTagAdd;
    @InjectView(R.id.gv_members)
    ExpandableGridView gvMembers;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;

    /**
     * -1 means no id arrived in the intent. In that case onCreate neither loads nor registers on
     * the bus, and onDestroy uses the same test so that unregister is called only when register
     * was.
     */
    private int albumId = -1;
    /**
     * Stays null until the first detail response. Until then every "mType == Type.CREATOR" check
     * fails, so edit clicks only show the no-permission toast.
     */
    private Type mType;

    private AlbumPojo albumPojo;
    /**
     * Replaced by the server's list on each detail load. Tag deletion removes an entry before the
     * request and puts it back on failure.
     */
    private ArrayList<AlbumTagsPojo> tagList = new ArrayList<>();
    /**
     * The same list object backs the grid adapter. resetData fills it with the creator at index 0
     * followed by the members, and the adapter relies on that order.
     */
    private List<UserPojo> users;

    private GVMemberAdapter adapter;
    /**
     * -1 when the caller passed no count. exitAlbum treats any value other than 0, -1 included, as
     * "album may hold photos" and asks for confirmation.
     */
    private long photoCount = -1;
    /**
     * Toggled by the remove button. When true, every grid cell except the creator's shows its
     * delete button.
     */
    private boolean isShow = false;

    public static final int REQUEST_MODIFY_NAME = 1;
    public static final int REQUEST_MODIFY_DES = 2;
    public static final int REQUEST_MODIFY_DATE = 3;
    public static final int REQUEST_MODIFY_MEMBERS = 4;
    public static final int REQUEST_MODIFY_COVER = 5;
    public static final int REQUEST_ADD_ALBUM_TAG = 546343;
    public static final int REQUEST_REFRESH = 8;

    public static final String REQUEST_TYPE = "REQUEST_TYPE";
    /**
     * Passed to setResult after a successful delete so the calling screen can tell a deletion from
     * other results.
     */
    public static final int DELETE_ALBUM = 6854654;

    /**
     * CREATOR can edit everything and delete the album, MEMBER can view uploads and leave, and
     * VISITOR only sees the details.
     */
    public enum Type {
        MEMBER,
        CREATOR,
        VISITOR
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, or the required lookups throw.
        setContentView(R.layout.activity_album_detail_new);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        tvHead.setText(getString(R.string.album_detail));
        tvHeadConfirm.setText("");
        child = this;
        initWaitDialog();
        setCancelable(true);

        albumId = getIntent().getIntExtra("album_id", -1);
        photoCount = getIntent().getLongExtra("photo_count", -1);
        users = new ArrayList<>();
        // The adapter is attached with the empty users list before the request, so the first
        // response only has to fill the list and notify.
        gvMembers.setExpanded(true);
        gvMembers.setAdapter(adapter = new GVMemberAdapter(this, users));

        // With no id there is nothing to load. The screen stays open with a toast and is never
        // registered on the bus.
        if (albumId == -1) {
            UIHelper.toastMessage(this, getString(R.string.cannot_get_detail));
        } else {
            getAlbumDetail(albumId, false);
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * Bus subscriber, active only while registered, which onCreate does for a valid id. Event code
     * 7 triggers a silent refresh: no wait dialog, and no finish on failure. Exceptions from
     * starting the refresh are swallowed so a bus post never crashes this screen.
     */
    @Subscribe
    public void deleteSomePhotosSuccess(AlbumEvent event){
        if(event.isSame(7)){
            try{
                getAlbumDetail(albumId, true);
            }catch (Exception e){}
        }
    }

    /**
     * Inflates one tag chip for tagsPojo and appends it to tagContainer. Only for the creator does
     * a long press toggle the chip's delete icon. The toggle is refused exactly when the album is
     * public and this is its only tag. Example: a private album with one tag still toggles, while
     * a public album with one tag does not.
     */
    private void addAlbumTag(final AlbumTagsPojo tagsPojo) {
        View tagLayout = LayoutInflater.from(this).inflate(R.layout.activity_create_album_tag_item, null);
        TypefaceHelper.typeface(tagLayout);
        final TextView tvTag = (TextView) tagLayout.findViewById(R.id.tv_tag);
        final ImageView ivDelete = (ImageView) tagLayout.findViewById(R.id.iv_delete);
        tvTag.setText(tagsPojo.getName());
        tvTag.setPadding(TAG_TEXT_PADDING, TAG_TEXT_PADDING, TAG_TEXT_PADDING, TAG_TEXT_PADDING);
        if (mType == Type.CREATOR) {
            tagLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //若是仅仅有一个默认tag，就不能再删除
                    if (tagList == null || albumPojo == null ||
                            tagList.size() != 1 || albumPojo.privacy != AlbumPojo.ALBUM_PRIVACY.PUBLIC) {
                        if (ivDelete.getVisibility() == View.VISIBLE) {
                            ivDelete.setVisibility(View.GONE);
                        } else {
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
            });
        }
        // The delete click is wired for every viewer, so the type is checked again here. For the
        // creator, the tag is removed from tagList first, so getTagIds sends the remaining ids; if
        // it was not in the list, no request is made.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.CREATOR) {
                    if (tagList != null) {
                        if (tagList.remove(tagsPojo)) {
                            deleteTagFromAlbum(albumId, getTagIds(), tagsPojo);
                        }
                    }
                } else {
                    UIHelper.toastMessage(AlbumDetailActivity.this, R.string.not_permission);
                }
            }
        });
        // The chip is only added here. Deletion does not remove it from the view; the container is
        // rebuilt on success instead.
        tagContainer.addView(tagLayout);
    }

    /**
     * Rebuilds all chips from tagList. Callers must have set mType first, because each chip's
     * long-press behaviour depends on it.
     */
    private void initTagsContainer() {
        tagContainer.removeAllViews();
        for (AlbumTagsPojo pojo : tagList) {
            addAlbumTag(pojo);
        }
    }

    /**
     * Copies the ids of tagList in list order. Example: tags with ids 10, 20 and 30, after 20 is
     * removed, give {10, 30}.
     */
    private Long[] getTagIds() {
        Long[] tagIds = new Long[tagList.size()];
        for (int i = 0; i < tagIds.length; i++) {
            tagIds[i] = tagList.get(i).tagId;
        }
        return tagIds;
    }

    /**
     * Sends the album's complete remaining tag set, not the deleted tag. On success the chips are
     * redrawn without the removed one. On a failed status or a network error the pojo is appended
     * back to tagList, so it reappears last after the next rebuild.
     */
    private void deleteTagFromAlbum(long albumId, Long[] tagIds, final AlbumTagsPojo pojo) {
        showWaitDialog();
        new AlbumPojo().setAlbumTags(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    initTagsContainer();
                } else {
                    tagList.add(pojo);
                    UIHelper.toastMessage(AlbumDetailActivity.this, R.string.failure);
                }
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tagList.add(pojo);
                dismissWaitDialog();
                UIHelper.handleVolleyError(AlbumDetailActivity.this, volleyError);
            }
        }, albumId, tagIds);
    }

    @Override
    protected void onDestroy() {
        if (albumId != -1) {
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Loads the album and redraws the screen. With isRefresh false, the wait dialog is shown, and
     * a null result or a network error closes the screen. With isRefresh true, those failures are
     * ignored and the current view stays. A NOT_FOUND status closes the screen in both modes.
     */
    private void getAlbumDetail(int albumId, final boolean isRefresh) {
        try {
            if (!isRefresh) showWaitDialog();
            new AlbumPojo().getAlbumDetails(TAG, new Response.Listener<AlbumPojo>() {
                @Override
                public void onResponse(AlbumPojo pojo) {
                    dismissWaitDialog();
                    if (pojo != null) {
                        if (pojo.getRequestStatus() == PojoParent.STATUS.NOT_FOUND) {
                            UIHelper.toastMessage(AlbumDetailActivity.this, R.string.album_deleted);
                            finish();
                        } else {
                            albumPojo = pojo;
                            // Null members become an empty list here, so later size(), contains()
                            // and loops in exitAlbum, setType and onClickTvAddMember do not throw.
                            if (albumPojo.members == null)
                                albumPojo.members = new ArrayList<UserPojo>();

                            tagList = pojo.albumTagslist == null ? new ArrayList<AlbumTagsPojo>() :
                                    (ArrayList<AlbumTagsPojo>) pojo.albumTagslist;
                            // setType must run before setViews, because setViews chooses
                            // visibility by mType.
                            setType();
                            setViews();
                        }
                    } else {
                        if (!isRefresh) {
                            UIHelper.toastMessage(AlbumDetailActivity.this, getString(R.string.cannot_get_detail));
                            finish();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isRefresh) {
                        dismissWaitDialog();
                        UIHelper.handleVolleyError(AlbumDetailActivity.this, error);
                        finish();
                    }
                }
            }, albumId);
        } catch (Exception e) {
            // An exception while building or queuing the request also closes the screen, even
            // during a refresh.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The current user is compared first with the creator and then with the members, using
     * UserPojo.equals. Any exception here, for example a null creator, falls back to VISITOR, the
     * most restricted type.
     */
    private void setType() {
        try {
            if (albumPojo.creator.equals(AppContext.getUserPojo())) {
                mType = Type.CREATOR;
            } else if (albumPojo.members.contains(AppContext.getUserPojo())) {
                mType = Type.MEMBER;
            } else {
                mType = Type.VISITOR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mType = Type.VISITOR;
        }
    }

    /**
     * The cover is sized to a quarter by a fifth of ImageUtils.SCREEN_SIZE; for example, 1080
     * gives 270 by 216. The image URL is requested at those same dimensions.
     */
    private void setViews() {
        LinearLayout.LayoutParams ivCoverLayoutParams = (LinearLayout.LayoutParams) ivCover.getLayoutParams();
        ivCoverLayoutParams.width = ImageUtils.SCREEN_SIZE / 4;
        ivCoverLayoutParams.height = ImageUtils.SCREEN_SIZE / 5;
        ImageUtils.loadImageByThumborUrlAndimageOptions2(ivCover, albumPojo.getThumborCustomDim(ImageUtils.SCREEN_SIZE / 4, ImageUtils.SCREEN_SIZE / 5,
                albumPojo.coverImageURL));
        tvAlbumName.setText(albumPojo.name + " (" + albumPojo.privacy.getName() + ")");
        tvAlbumDate.setText(UIHelper.dateToString(albumPojo.fromDate) + " " + getString(R.string.to) + " " + UIHelper.dateToString(albumPojo.toDate));
        tvAlbumDesc.setText(albumPojo.description);
        // The member grid is refilled before visibility is set. initTagsContainer comes last, so
        // the chips see the final mType.
        resetData();
        if (mType == Type.VISITOR) {
            tvAddMember.setVisibility(View.GONE);
            tvRemoveMember.setVisibility(View.GONE);
            exitAlbum.setVisibility(View.GONE);
            tvTagAdd.setVisibility(View.GONE);
        } else if (mType == Type.MEMBER) {
            // Members of a public album cannot add members. Because the remove button is hidden
            // for members, the add button's right margin is zeroed.
            if (albumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PUBLIC) {
                tvAddMember.setVisibility(View.GONE);
            } else {
                tvAddMember.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAddMember.getLayoutParams();
            params.rightMargin = 0;
            tvRemoveMember.setVisibility(View.GONE);
            exitAlbum.setVisibility(View.VISIBLE);
            tvTagAdd.setVisibility(View.GONE);
        } else if (mType == Type.CREATOR) {
            tvAddMember.setVisibility(View.VISIBLE);
            tvRemoveMember.setVisibility(View.VISIBLE);
            exitAlbum.setVisibility(View.VISIBLE);
            // For the creator the same button deletes the album instead of leaving it. exitAlbum
            // chooses the action by mType, not by the label.
            exitAlbum.setText(R.string.delete_album); //在不可退出的情况下，可以选择删除相册
            tvTagAdd.setVisibility(View.VISIBLE);
        }
        initTagsContainer();
    }

    /**
     * Rebuilds users as creator first, then members, and notifies the grid. Removing the creator
     * from albumPojo.members changes that list itself, so later size() checks in exitAlbum and the
     * id list in onClickTvAddMember never include the creator.
     */
    private void resetData() {
        users.clear();
        List<UserPojo> members = albumPojo.members;

        users.add(albumPojo.creator);

        if (members == null) members = new ArrayList<>();
        members.remove(albumPojo.creator);
        users.addAll(members);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a MemberView for user with the same wiring as the grid cells: the photo count from
     * uploaderInfo, a body click that opens uploads, and a delete click that refuses the creator.
     */
    private void addMember(final UserPojo user) {
        MemberView memberView = new MemberView(this);
        if (isShow) {
            memberView.showDeleteButton(View.VISIBLE);
        } else {
            memberView.showDeleteButton(View.GONE);
        }
        memberView.setInformation(user.profileImage, user.username, getPhotoCountByUser(user));
        memberView.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserUploadImages(user);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.userId == albumPojo.creator.userId) {
                    UIHelper.toastMessage(AlbumDetailActivity.this, R.string.not_delete_creator);
                } else {
                    dialogDeleteMember(user);
                }
            }
        });
    }

    /**
     * Creator only. The new name comes back in onActivityResult under "new_name" and is also
     * posted on the bus.
     */
    @OnClick(R.id.tv_album_name)
    public void modifyAlbumName() {
        if (mType == Type.CREATOR) {
            Intent intent = new Intent(this, ModifyNameOrDesActivity.class);
            intent.putExtra(REQUEST_TYPE, REQUEST_MODIFY_NAME);
            intent.putExtra("content", albumPojo.name);
            intent.putExtra("album_id", albumId);
            startActivityForResult(intent, REQUEST_MODIFY_NAME);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    //修改相册封面
    @OnClick(R.id.lin_cover)
    public void clickCover() {
        if (mType == Type.CREATOR) {
            Intent intent = new Intent(this, SetCoverActivity.class);
            intent.putExtra("album_id", (long) albumId);
            startActivityForResult(intent, REQUEST_MODIFY_COVER);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    /**
     * The current range is sent formatted as "stat_time" and "end_time". The reply uses different
     * keys, "from_date" and "to_date", which are parsed back in onActivityResult.
     */
    @OnClick(R.id.tv_date)
    public void modifyAlbumDate() {
        if (mType == Type.CREATOR) {
            Intent intent = new Intent(this, ModifyDateActivity.class);
            intent.putExtra("album_id", albumId);
            intent.putExtra("stat_time", UIHelper.dateToString(albumPojo.fromDate));
            intent.putExtra("end_time", UIHelper.dateToString(albumPojo.toDate));
            startActivityForResult(intent, REQUEST_MODIFY_DATE);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    /**
     * The text shown in tvAlbumDesc is sent as a CharSequence, not albumPojo.description.
     */
    @OnClick(R.id.tv_album_desc)
    public void modifyAlbumDesc() {
        if (mType == Type.CREATOR) {
            Intent intent = new Intent(this, ModifyNameOrDesActivity.class);
            intent.putExtra(REQUEST_TYPE, REQUEST_MODIFY_DES);
            intent.putExtra("content", tvAlbumDesc.getText());
            intent.putExtra("album_id", albumId);
            startActivityForResult(intent, REQUEST_MODIFY_DES);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    /**
     * The current tagList is sent as a Serializable list. A RESULT_OK reply carries "addTags",
     * which replaces tagList completely.
     */
    @OnClick(R.id.tv_tag_add)
    public void onClickTvAddTag() {
        if (mType == Type.CREATOR) {
            Intent intent = new Intent(AlbumDetailActivity.this, ActivityAlbumTags.class);
            intent.putExtra("alreadTags", tagList);
            intent.putExtra("type", "detail");
            intent.putExtra("albumId", albumId);
            intent.putExtra("privacy", albumPojo.privacy.value());

            startActivityForResult(intent, REQUEST_ADD_ALBUM_TAG);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    /**
     * This handler has no type check. Access is controlled only by setViews hiding the button for
     * visitors, and for members of public albums. The ids come from albumPojo.members, which no
     * longer holds the creator after resetData.
     */
    @OnClick(R.id.tv_add)
    public void onClickTvAddMember() {
        Intent intent = new Intent(this, ActivityAddMembers.class);
        Bundle b = new Bundle();
        b.putInt("album_id", albumId);
        b.putInt("type", 13412);
        ArrayList<Long> membersIds = new ArrayList<>();
        for (UserPojo pojo : albumPojo.members) {
            membersIds.add(pojo.userId);
        }
        b.putSerializable("members", membersIds);
        intent.putExtras(b);
        startActivityForResult(intent, REQUEST_MODIFY_MEMBERS);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Only flips the flag. notifyDataSetChanged makes getView redraw every cell with the new
     * delete-button state.
     */
    @OnClick(R.id.tv_remove)
    public void onClickTvRemoveMember() {
        isShow = !isShow;
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog's views are looked up after show(). Confirming dismisses the dialog first, then
     * sends the delete request. Cancel only dismisses it.
     */
    public void dialogDeleteMember(final UserPojo userPojo) {
        final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
        dialog.setContentView(R.layout.simple_dialog_yes_no);
        dialog.show();

        dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
        dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
        dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);

        dialog.btnOK.setText(getResources().getString(R.string.sure));
        dialog.btnCancel.setText(getResources().getString(R.string.cancel));
        dialog.txtDesc.setText(getResources().getString(R.string.delete_member_tip));

        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteMember(albumId, userPojo.userId);
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Creators and members only. A user whose count is "0" gets a toast naming them by remark, or
     * by username if the remark is empty. Otherwise the uploads screen opens with REQUEST_REFRESH,
     * so coming back reloads the album.
     */
    public void showUserUploadImages(UserPojo user) {
        if (user != null) {
            if (mType != Type.CREATOR && mType != Type.MEMBER)
                UIHelper.toastMessage(this, R.string.not_permission);
            else {
                if (getPhotoCountByUser(user).equals("0")) {
                    String name = TextUtils.isEmpty(user.remark) ? user.username : user.remark;
                    UIHelper.toastMessage(this, String.format(getString(R.string.not_upload), name));
                } else {
                    Intent intent = new Intent(this, ActivityMyUploads.class);
                    Bundle b = new Bundle();
                    b.putSerializable("album_pojo", albumPojo);
                    b.putLong("user_pojo_id", user.userId);
                    b.putString("KEY_FLAG", user.username);
                    intent.putExtras(b);
                    startActivityForResult(intent, REQUEST_REFRESH);
                }
            }
        }
    }

    /**
     * Only RESULT_OK replies are handled. Each case is wrapped so that a missing extra or a null
     * data intent leaves the screen unchanged instead of crashing it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String newName;
            String newDes;
            String newFrom;
            String newTo;
            ArrayList<AlbumTagsPojo> addTags;
            switch (requestCode) {
                case REQUEST_MODIFY_NAME:   //修改相册名称
                    try {
                        newName = data.getStringExtra("new_name");
                        albumPojo.name = newName;
                        tvAlbumName.setText(albumPojo.name + " (" + albumPojo.privacy.getName() + ")");
                        BusProvider.getInstance().post(new AlbumEvent(albumPojo, 1));//修改名称之后通知主界面刷新
                    } catch (Exception ignored) {
                    }
                    break;
                case REQUEST_MODIFY_DES:    //修改相册描述
                    try {
                        newDes = data.getStringExtra("new_des");
                        albumPojo.description = newDes;
                        tvAlbumDesc.setText(albumPojo.description);
                    } catch (Exception ignored) {
                    }
                    break;
                case REQUEST_MODIFY_DATE:
                    try {
                        newFrom = data.getStringExtra("from_date");
                        newTo = data.getStringExtra("to_date");
                        albumPojo.fromDate = UIHelper.stringToDate(newFrom);
                        albumPojo.toDate = UIHelper.stringToDate(newTo);
                        tvAlbumDate.setText(UIHelper.dateToString(albumPojo.fromDate) + " " + getString(R.string.to) + " " + UIHelper.dateToString(albumPojo.toDate));
                    } catch (Exception ignored) {
                    }
                    break;
                case REQUEST_MODIFY_MEMBERS:
                    try {
                        // The members screen signals a change through the intent action, not
                        // through an extra. Only that action triggers the silent reload and the
                        // bus post.
                        if (UIHelper.REFRESH_MEMBERS_ACTION.equals(data.getAction())) {
                            getAlbumDetail(albumId, true);
                            BusProvider.getInstance().post(new AlbumEvent(null, 11));//修改成员之后通知主界面刷新
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case REQUEST_MODIFY_COVER:
                    try {
                        newName = data.getStringExtra("new_cover_url");
                        albumPojo.coverImageURL = newName;
                        ImageUtils.loadImageByThumborUrlAndimageOptions2(ivCover, albumPojo.getThumborCustomDim(ImageUtils.SCREEN_SIZE / 4,
                                ImageUtils.SCREEN_SIZE / 5, newName));
                        BusProvider.getInstance().post(new AlbumEvent(albumPojo, 8));//修改封面之后通知主界面刷新
                    } catch (Exception ignored) {
                    }
                    break;
                case REQUEST_REFRESH://刷新相册照片信息
                    try {
                        // albumPojo.id is narrowed to int to match getAlbumDetail. A failure here
                        // breaks out and skips the tag handling below.
                        getAlbumDetail(new Long(albumPojo.id).intValue(), true);
                    } catch (Exception ignored) {
                        break;
                    }
                    // 刷新成功后继续处理返回的标签
                case REQUEST_ADD_ALBUM_TAG:
                    try {
                        addTags = (ArrayList<AlbumTagsPojo>) data.getSerializableExtra("addTags");
                        tagList.clear();
                        tagList.addAll(addTags);
                        initTagsContainer();
                    } catch (Exception ignored) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Also bound to ll_back. Before leaving, albumPojo.members is replaced with the displayed
     * list, creator first, so the event 9 post carries what the grid showed. If the details never
     * loaded, the screen just closes.
     */
    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        if (albumPojo != null) {
            albumPojo.members = users;
            BusProvider.getInstance().post(new AlbumEvent(albumPojo, 9));
        }
        finish();
    }

    @OnClick(R.id.exit_album)
    public void exitAlbum() {
        //创建者有权限退出或者删除，需要有很多情况
        //1.若相册中有成员存在，无权退出或者删除
        //2.若相册中无成员存在，但有照片或者视频
        //3.若相册中无成员存在，亦无照片和视频
        if (mType == Type.CREATOR && albumPojo.members.size() == 0) {
            // adapter.getCount() includes the creator, so more than 1 means other people are
            // listed. Example: with no members and photoCount 0, the album is deleted without
            // asking; with photoCount -1 the confirmation dialog is shown.
            if (photoCount != 0 || adapter.getCount() > 1) {
                UIHelper.dialog(this, R.string.cancel, R.string.yes, R.string.delete_album_dialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAlbum();
                    }
                }, null);
            } else {
                deleteAlbum();
            }
        } else if (mType == Type.CREATOR && albumPojo.members.size() > 0) {
            UIHelper.toastMessage(this, R.string.album_have_other_member);
        } else if (!AppContext.getUserPojo().equals(albumPojo.creator) && albumPojo.members.contains(AppContext.getUserPojo())) {
            UIHelper.dialog(this, R.string.cancel, R.string.yes, R.string.confirm_leave_album, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leaveAlbum();
                }
            }, null);
        } else {
            UIHelper.toastMessage(this, R.string.not_a_member);
        }
    }

    /**
     * On success the result is set to GlobalConstant.EXIT. If this album was the user's saved
     * default upload album, the default is reset to -100 with the "none" label, the album is
     * reported on the bus, and the screen closes. A failed status shows the server's message and
     * the screen stays open.
     */
    private void leaveAlbum() {
        new AlbumPojo().leaveAlbum(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage status) {
                if (PojoParent.STATUS.SUCCESS == status.getStatus()) {
                    UIHelper.toastMessage(AlbumDetailActivity.this, getString(R.string.exit_success));
                    setResult(GlobalConstant.EXIT);
                    if (PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(AppContext.getUserPojo().userId)) == albumId) {
                        PreferenceUtil.saveDefaultAlbum(String.valueOf(AppContext.getUserPojo().userId), -100, getString(R.string.none));
                    }
                    BusProvider.getInstance().post(new AlbumEvent(albumPojo, 2));//退出成功的话告诉主界面删除相册
                    finish();
                } else {
                    UIHelper.toastMessage(AlbumDetailActivity.this, status.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.handleVolleyError(AlbumDetailActivity.this, error);
            }
        }, albumId);
    }

    /**
     * Same success path as leaving, but with the DELETE_ALBUM result. The wait dialog is dismissed
     * in every outcome before anything else is done.
     */
    private void deleteAlbum() {
        showWaitDialog();
        new AlbumPojo().deleteEmptyAlbum(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                dismissWaitDialog();
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    UIHelper.toastMessage(AlbumDetailActivity.this, R.string.delete_member_success);
                    BusProvider.getInstance().post(new AlbumEvent(albumPojo, 6));//删除之后通知主界面刷新
                    setResult(DELETE_ALBUM);
                    if (PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(AppContext.getUserPojo().userId)) == albumId) {
                        PreferenceUtil.saveDefaultAlbum(String.valueOf(AppContext.getUserPojo().userId), -100, getString(R.string.none));
                    }
                    finish();
                } else {
                    UIHelper.toastMessage(AlbumDetailActivity.this, statusMessage.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(AlbumDetailActivity.this, volleyError);
            }
        }, albumId);
    }

    /**
     * Creator only. On success, the member is removed from albumPojo.members by using a UserPojo
     * that holds only userId. That match works only if UserPojo equality compares userId.
     * resetData then redraws the grid, and a UserEvent is posted.
     */
    private void deleteMember(int albumId, final long userId) {
        if (mType == Type.CREATOR) {
            new AlbumPojo().deleteAlbumMember(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage status) {
                    if (status.getStatus() == PojoParent.STATUS.SUCCESS) {
                        UIHelper.toastMessage(AlbumDetailActivity.this, getString(R.string.delete_member_success));
                        if (albumPojo != null && albumPojo.members != null) {
                            UserPojo pojo = new UserPojo();
                            pojo.userId = userId;
                            albumPojo.members.remove(pojo);
                        }
                        BusProvider.getInstance().post(new UserEvent(7, null));
                        resetData();
                    } else {
                        UIHelper.toastMessage(AlbumDetailActivity.this, status.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UIHelper.handleVolleyError(AlbumDetailActivity.this, error);
                }
            }, albumId, userId);
        } else {
            UIHelper.toastMessage(this, R.string.not_permission);
        }
    }

    /**
     * Shares the activity's users list, so resetData changes appear after notifyDataSetChanged.
     * Recycled cells are reused as MemberView, and position 0, the creator, never shows a delete
     * button.
     */
    public class GVMemberAdapter extends ArrayAdapter<UserPojo> {

        private Activity context;

        public GVMemberAdapter(Activity context, List<UserPojo> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = new MemberView(context);
            }
            MemberView memberView = (MemberView) convertView;

            final UserPojo pojo = getItem(position);

            if (isShow && position != 0) {
                memberView.showDeleteButton(View.VISIBLE);
            } else {
                memberView.showDeleteButton(View.GONE);
            }
            // The viewer's remark for a person is shown when set; otherwise their username is.
            String username = TextUtils.isEmpty(pojo.remark) ? pojo.username : pojo.remark;
            String profileImage = pojo.profileImage;
            memberView.setInformation(profileImage, username, getPhotoCountByUser(pojo));

            memberView.setListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserUploadImages(pojo);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pojo.userId == albumPojo.creator.userId) {
                        UIHelper.toastMessage(AlbumDetailActivity.this, R.string.not_delete_creator);
                    } else {
                        dialogDeleteMember(pojo);
                    }
                }
            });

            // Tapping the bottom area of a cell opens that person's card instead of their uploads.
            memberView.setOnBottomListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openFriendCard(AlbumDetailActivity.this, pojo);
                }
            });

            return convertView;
        }

    }

    /**
     * Scans uploaderInfo for an entry whose id equals user.userId and returns its photo count as
     * text. It returns "0" when there is no uploader info or no match, which showUserUploadImages
     * compares against.
     */
    public String getPhotoCountByUser(UserPojo user) {
        if (albumPojo.uploaderInfo != null) {
            for (AlbumUploaderInfo info : albumPojo.uploaderInfo) {
                if (info.id == user.userId) {
                    return String.valueOf(info.photoCount);
                }
            }
        } else {
            return "0";
        }
        return "0";
    }
}

/*
 * Shows another user's profile card: avatar, name, phone or email, gender, remark and up to three
 * album covers. A button either sends a friend request or removes the friend. onCreate reads the
 * UserPojo passed under "KEY-POJO", draws it at once, and starts a profile fetch whose response
 * replaces userPojo and draws the card again. Friendship is decided from the friend list cached on
 * disk for the signed-in user. Remark edits go through ActivityEdit and come back in
 * onActivityResult, which writes them into that cache and into a shared id-to-remark map.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zennovan.adapter.LvUserAlbumAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.UserEvent;
import com.zennovan.widget.RoundedImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.HashMap;
import java.util.List;

public class ActivityCardFriend extends ActivityParent {

    @InjectView(R.id.img_head)
    RoundedImageView imgHead;
    @InjectView(R.id.scan_txt)
    TextView scantxt;
    @InjectView(R.id.img_sex)
    ImageView imgSex;
    @InjectView(R.id.textView6)
    TextView textView6;
    @InjectView(R.id.txt_remark_value)
    TextView txtRemarkValue;
    @InjectView(R.id.btn_delete)
    Button btnDelete;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;

    @InjectView(R.id.img_pictures_1)
    ImageView imgPictures1;
    @InjectView(R.id.img_pictures_2)
    ImageView imgPictures2;
    @InjectView(R.id.img_pictures_3)
    ImageView imgPictures3;

    private UserPojo userPojo;
    private String TAG = "ActivityCardFriend";

    /**
     * Chooses what the bottom button does: true means delete after a confirmation, false means
     * open the friend request dialog. Change it only through setFriend so that the label and the
     * action stay matched.
     */
    boolean isFriend = false;

    private String request_text;
    private static final int EDIT_REMARK = 100;

    /**
     * The three album-cover views in display order; displayUserData fills this array before
     * calling getUserTimeline, whose callback indexes it by album position.
     */
    ImageView[] ivs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_friend);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        setCancelable(true);
        // RESULT_CANCELED is the default result, and only a successful delete switches it to
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        // The caller must supply a UserPojo under this key; refreshUserData and displayUserData
        // dereference it without a null check.
        userPojo = (UserPojo) intent.getExtras().getSerializable("KEY-POJO");
        try {
            // The signed-in user's own card gets the personal-info title and anyone else gets the
            // friend title. Any exception thrown during the comparison falls back to the friend
            // title.
            if (userPojo != null && userPojo.userId == AppContext.getUserPojo().userId)
                tvHeadMiddle.setText(R.string.personal_info_titile);
            else
                tvHeadMiddle.setText(getString(R.string.friend_info));
        } catch (Exception e) {
            tvHeadMiddle.setText(getString(R.string.friend_info));
        }
        // Gives the button a defined label and action even when displayUserData takes the own-card
        // branch, which never calls setFriend.
        setFriend(false);
        // The fetch is asynchronous, so the next line draws the passed-in copy right away and the
        // response draws the card again with the fetched data.
        refreshUserData();
        displayUserData();

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFriend) {
                    UIHelper.dialog(ActivityCardFriend.this, R.string.cancel, R.string.yes, R.string.are_you_sure_you_want_to_delete_friends,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteFriend();
                                }
                            }, null);

                } else {
                    UIHelper.showRequestDialog(ActivityCardFriend.this, R.string.add_friend_title, new UIHelper.OnSendListener() {
                        @Override
                        public void send(final String request_text) {
                            sendFriendRequest(request_text);
                        }
                    });

                }
            }
        });

    }

    private void deleteFriend() {
        // Only a SUCCESS status flips the button back to add, removes the user from the local
        // friend cache, posts a UserEvent carrying the user, and sets RESULT_OK. Any other status
        // only shows a toast.
        AppContext.getUserPojo().deleteFriend(TAG, new Response.Listener<StatusMessage>() {

            @Override
            public void onResponse(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    setFriend(false);
                    GlobalConstant.deleteFriend(userPojo, ActivityCardFriend.this);
                    UIHelper.toastMessage(ActivityCardFriend.this, R.string.delete_member_success);
                    BusProvider.getInstance().post(new UserEvent(6, userPojo));
                    setResult(RESULT_OK);
                }else
                    UIHelper.toastMessage(ActivityCardFriend.this, R.string.delete_failure);

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIHelper.handleVolleyError(ActivityCardFriend.this, volleyError);
            }
        }, userPojo.userId);

    }

    private void sendFriendRequest(final String request_text) {
        // Sends the text typed in the dialog. Success only shows a confirmation toast, and
        // isFriend stays false either way.
        AppContext.getUserPojo().AddFriend(TAG, new Response.Listener<StatusMessage>() {

            @Override
            public void onResponse(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS){
                    UIHelper.toastMessage(ActivityCardFriend.this, R.string.send_request_success);
                }else{
                    UIHelper.toastMessage(ActivityCardFriend.this, R.string.unknown_error_msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIHelper.toastMessage(ActivityCardFriend.this, R.string.unknown_error_msg);
            }
        }, userPojo.userId, request_text);
    }

    private void refreshUserData() {
        // A non-null response replaces userPojo entirely, so the later delete, remark and album
        // calls use the fetched copy. A null response or a network error keeps the passed-in copy
        // and shows a generic error toast.
        userPojo.getUserProfile(TAG, new Response.Listener<UserPojo>() {

            @Override
            public void onResponse(UserPojo loginResponse) {
                if (loginResponse != null) {
                    userPojo = loginResponse;
                    displayUserData();
                } else
                    UIHelper.toastMessage(ActivityCardFriend.this, R.string.unknown_error_msg);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIHelper.toastMessage(ActivityCardFriend.this, R.string.unknown_error_msg);
                volleyError.printStackTrace();
            }
        }, "" + userPojo.userId);
    }

    private void displayUserData() {
        // The button is hidden first; the branches below show it again only when the card is not
        // the signed-in user's.
        btnDelete.setVisibility(View.GONE);

        // Both a null remark and the literal text "null" count as no remark. In that case the
        // label keeps whatever text it already had.
        if (userPojo.remark != null && !"null".equals(userPojo.remark)) {
            txtRemarkValue.setText(userPojo.remark);
        }

        ivs = new ImageView[3];
        ivs[0] = imgPictures1;
        ivs[1] = imgPictures2;
        ivs[2] = imgPictures3;

        ImageUtils.loadImageByThumborUrl(imgHead, userPojo.profileImage, ImageUtils.imageOptions);

        getUserTimeline();

        scantxt.setText(userPojo.username);
        // The contact line prefers the phone, then the email, and is blank otherwise. For example,
        // a phone of "null" with a real email shows the email.
        if (!TextUtils.isEmpty(userPojo.phoneNumber) && !userPojo.phoneNumber.equals("null")) {
            textView6.setText(userPojo.phoneNumber);
        } else if (!TextUtils.isEmpty(userPojo.email) && !userPojo.email.equals("null")) {
            textView6.setText(userPojo.email);
        } else
            textView6.setText("");

        if (userPojo.gender == UserPojo.GENDER.MALE) {
            imgSex.setVisibility(View.VISIBLE);
            imgSex.setImageResource(R.drawable.user_male_);
        } else if (userPojo.gender == UserPojo.GENDER.FEMALE) {
            imgSex.setVisibility(View.VISIBLE);
            imgSex.setImageResource(R.drawable.user_female);
        } else {
            imgSex.setVisibility(View.GONE);
        }

        // contains relies on UserPojo.equals, the same test the next branch uses to recognise the
        // user's own card.
        List<UserPojo> friends = (List<UserPojo>) MiscUtils.readObject(
                GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);

        if (userPojo.equals(AppContext.getUserPojo())) {
            btnDelete.setVisibility(View.GONE);
        } else if (friends!=null && !friends.isEmpty()){
            btnDelete.setVisibility(View.VISIBLE);
            if (friends.contains(userPojo)) {
                setFriend(true);
            } else {
                setFriend(false);
            }
        }else {
            btnDelete.setVisibility(View.VISIBLE);
            setFriend(false);
        }

    }

    /**
     * Keeps isFriend, the button background and its label in step: the red remove style when true,
     * the blue add style when false.
     */
    private void setFriend(boolean isFriend){
        this.isFriend = isFriend;
        if (isFriend) {
            btnDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.big_red_btn_selector));
            btnDelete.setText(getStringRes(R.string.card_remove_friend));
        } else {
            btnDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_blue));
            btnDelete.setText(getStringRes(R.string.card_add_friend));
        }
    }

    private String getPictureFromAlbum(AlbumPojo albumPojo) {
        return albumPojo.photosInAlbum.size() > 0 ? albumPojo.photosInAlbum.get(0).getThumbnailPictureURLIfAvailable() : "";
    }

    @OnClick({R.id.img_pictures_1, R.id.img_pictures_2, R.id.img_pictures_3})
    public void openAlbum(View view) {
        // Each picture view opens the same all-albums screen for this user; neither the clicked
        // view nor its tag is used here.
        IntentUtils.openUserAllAlbum(this, String.valueOf(userPojo.userId));
    }

    @OnClick(R.id.lin_remarks)
    public void makeRemark() {
        // Remarks can be edited only for other users; a tap on one's own card does nothing.
        if (userPojo.userId != AppContext.getUserPojo().userId) {

            Intent intent = new Intent(this, ActivityEdit.class);
            Bundle b = new Bundle();
            b.putString("title", getStringRes(R.string.settings_edit_remark));
            b.putString("help", getStringRes(R.string.settings_edit_remark_help));
            b.putLong("userId", userPojo.userId);
            b.putString("type", "TYPE_FROM_ACTIVITY_CARD_FRIEND");
            b.putString("data", userPojo.remark);
            intent.putExtras(b);
            startActivityForResult(intent, EDIT_REMARK);


        }
    }


    private void getUserTimeline() {
        // Fills the cover views in the order the albums are listed. With five albums, i runs 0, 1,
        // 2 and the loop breaks at 3, so only the first three appear. With one album, the other
        // two views keep what they already had.
        new AlbumPojo().getAlbumWithUploadPermission(TAG, new Response.Listener<List<AlbumPojo>>() {
            @Override
            public void onResponse(List<AlbumPojo> albumPojos) {
                if (albumPojos != null) {
                    for (int i = 0; i < albumPojos.size(); i++) {

                        if (i >= ivs.length)
                            break;

                        String coverImageURL = albumPojos.get(i).coverImageURL;
                        // Only URLs that start with "http" are loaded: first as given, then as a
                        // resized variant sized to the album list item width. Any other value,
                        // null included, shows the no-album placeholder.
                        if (coverImageURL != null && coverImageURL.startsWith("http")) {

                            ImageUtils.loadImageByThumborUrl(ivs[i], coverImageURL);
                            ImageUtils.loadImageByThumborUrl(ivs[i], new AlbumPojo().getThumborCustomDim(
                                    LvUserAlbumAdapter.ITEM_WIDTH, 0, coverImageURL
                            ));
                        } else
                            ImageUtils.loadImageByResId(ivs[i], R.drawable.no_album_image);
                        ivs[i].setTag(albumPojos.get(i));

                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so the cover views stay as they were.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, -1, null, String.valueOf(userPojo.userId), 5);
    }
    @OnClick(R.id.lin_pictures)
    public void viewTimeLine() {
        IntentUtils.openUserAllAlbum(this, String.valueOf(userPojo.userId));
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles any non-cancelled result from the remark editor. The new text from the "string"
        // extra goes into userPojo, then into the caches, then into the label.
        if (resultCode != RESULT_CANCELED && requestCode == EDIT_REMARK) {
            Bundle b = data.getExtras();
            final String remark = b.getString("string");
            userPojo.remark = remark;

            modifyRemark(remark);
            txtRemarkValue.setText(remark);

        }
    }

    /**
     * Updates the cached friend entry, saves the list, then records the remark in the shared
     * id-to-remark map, which is created on first use, and finally posts a UserEvent with the
     * user. When the friend cache is missing or empty, it returns before touching the map or
     * posting the event.
     */
    public void modifyRemark(String remark) {
        try {
            List<UserPojo> friends = (List<UserPojo>) MiscUtils.readObject(
                    GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);
            if (friends == null || friends.isEmpty())
                return;
            // Only the first entry with a matching id changes. If none matches, the list is saved
            // back unchanged.
            for (UserPojo pojo : friends) {
                if (pojo.userId == userPojo.userId) {
                    pojo.remark = remark;
                    break;
                }

            }

            MiscUtils.saveObject(friends, GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), this);

            HashMap<Long, String> idRemarks = (HashMap<Long, String>) MiscUtils.readObject(
                    GlobalConstant.getAllRemark(), this);
            if (idRemarks == null) {
                idRemarks = new HashMap<>();
            }
            idRemarks.put(userPojo.userId, remark);
            MiscUtils.saveObject(idRemarks, GlobalConstant.getAllRemark(), this);
            BusProvider.getInstance().post(new UserEvent(5, userPojo));


        } catch (Exception e) {
        }
    }
}

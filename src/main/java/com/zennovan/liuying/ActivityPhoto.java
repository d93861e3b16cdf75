/*
 * Shows the photos of one album full-screen in a swipeable pager, with a sliding panel holding the
 * current photo's likes line and comments, plus like, comment, reply, delete and download actions.
 * onCreate takes the album left in AppContext.ALBUM_POJO_HOLDER, wraps each photo in a
 * PhotoWrapper and builds the pager. Every page selection runs applyPhotoChange, which redraws the
 * counter, info bar, comment list and likes line from that wrapper. Volley replies reach the
 * screen through getCurrentPhoto, praiseUserChanged and notifyCommentAdapter, which act on the
 * photo on screen when the reply arrives. A successful like, comment, comment deletion or details
 * result switches the activity result from RESULT_CANCELED to RESULT_OK.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.CommentAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.widget.LikedPersonMenu;
import com.zennovan.widget.WithIconImageView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.polites.GestureImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityPhoto extends ActivityParent {

    /**
     * Tag on every Volley request made here. fetchComments cancels all pending requests with this
     * tag, not only earlier comment fetches.
     */
    private String TAG = ActivityPhoto.class.getSimpleName();
    /**
     * Holds one wrapper per photo in album order, so a pager position is also an index into this
     * list. createPhotoWrappers replaces the whole list rather than editing it.
     */
    private List<PhotoWrapper> photoWrappers = null;
    /**
     * Same object as this, set in onCreate. The pager adapter and the likes-line callback use it.
     */
    private Context context;
    @InjectView(R.id.acitivty_6_0_action_bar)
    RelativeLayout actionBar;
    @InjectView(R.id.lin_add_comment)
    LinearLayout lincomment;
    @InjectView(R.id.iv_download)
    ImageView iv_download;
    @InjectView(R.id.et_add_comment)
    EditText etAddComment;
    /**
     * Declared as View rather than a layout class, so the injector stores it without a cast.
     */
    @InjectView(R.id.lin_header)
    View lin_header;
    @InjectView(R.id.tv_reply_name)
    TextView tvReplyName;
    @InjectView(R.id.lin_reply)
    LinearLayout linReply;
    @InjectView(R.id.image_pager)
    ViewPager photoPager;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.ll_head)
    RelativeLayout rlRight;
    @InjectView(R.id.iv_head_right)
    ImageView ivRight;
    @InjectView(R.id.tvPhotoCount)
    TextView mTvPhotoCount;
    /**
     * Rebuilt by every setUpPhotoPager call; getCurrentPhoto reads through it.
     */
    private PhotoPagerAdapter photoPagerAdapter;
    @InjectView(R.id.activity_photo_img_main)
    ImageView imgMain;
    @InjectView(R.id.activity_photo_topPanel)
    LinearLayout topPanel;
    @InjectView(R.id.activity_photo_info_bar_thumbnail)
    WithIconImageView infoBarThumbnail;
    @InjectView(R.id.activity_photo_info_bar_details_txt)
    TextView infoBarDetailsTxt;
    @InjectView(R.id.activity_photo_infor_bar_more_details_btn)
    ImageButton inforBarMoreDetailsBtn;
    @InjectView(R.id.activity_photo_info_bar)
    RelativeLayout infoBar;
    @InjectView(R.id.activity_photo_action_bar_fav_btn)
    ImageButton actionBarFavBtn;
    @InjectView(R.id.activity_photo_action_bar_like_btn)
    ImageButton actionBarLikeBtn;
    @InjectView(R.id.activity_photo_action_bar_comment_btn)
    ImageButton actionBarCommentBtn;
    @InjectView(R.id.activity_photo_action_bar_like_txt)
    TextView actionBarLikeTxt;
    @InjectView(R.id.activity_photo_action_bar_comment_txt)
    TextView actionBarCommentTxt;
    @InjectView(R.id.activity_photo_comment_listview)
    ListView commentListview;
    @InjectView(R.id.activity_photo_bottom_panel)
    LinearLayout bottomPanel;
    @InjectView(R.id.activity_photo_sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @InjectView(R.id.tv_like)
    TextView tvLike;

    @InjectView(R.id.empty)
    TextView tvEmptyView;

    /**
     * Replaced on every page change. The overridden notifyDataSetChanged and the long-click
     * handler both read this field, so they use whichever adapter is newest.
     */
    private CommentAdapter commentAdapter;
    private List<UserPojo> members;
    /**
     * Wraps tvLike so it can sit in the comment list as the header at position 0.
     */
    private LinearLayout commentHeader;
    private AlbumPojo albumPojo;
    private LikedPersonMenu likedPersonMenu;
    /**
     * True while the header, bottom panel, counter and download icon are shown; onPictureClicked
     * flips it on each tap.
     */
    boolean showing = true;

    /**
     * Attached to every page's image. Taps are ignored while the sliding panel is expanded.
     * Otherwise the four overlay views fade out or back in over 400 ms, and they keep their final
     * alpha because MyAnimation sets fill-after.
     */
    private View.OnClickListener onPictureClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (slidingLayout.isPanelExpanded())
                return;
            if (showing)
            {
                showing = false;
                MyAnimation myAnimation = new MyAnimation(1f, 0f, lin_header);
                MyAnimation myAnimation1 = new MyAnimation(1f, 0f, bottomPanel);
                MyAnimation myAnimation2 = new MyAnimation(1f, 0f, mTvPhotoCount);
                MyAnimation myAnimation3 = new MyAnimation(1f, 0f, iv_download);
                lin_header.startAnimation(myAnimation);
                bottomPanel.startAnimation(myAnimation1);
                mTvPhotoCount.startAnimation(myAnimation2);
                iv_download.startAnimation(myAnimation3);
            }
            else
            {
                showing = true;
                MyAnimation myAnimation = new MyAnimation(0f, 1f, lin_header);
                MyAnimation myAnimation1 = new MyAnimation(0f, 1f, bottomPanel);
                MyAnimation myAnimation2 = new MyAnimation(0f, 1f, bottomPanel);
                MyAnimation myAnimation3 = new MyAnimation(0f, 1f, bottomPanel);
                lin_header.startAnimation(myAnimation);
                bottomPanel.startAnimation(myAnimation1);
                mTvPhotoCount.startAnimation(myAnimation2);
                iv_download.startAnimation(myAnimation3);
            }
        }
    };

    /**
     * The order of steps matters. The layout must be set before ButterKnife.inject, and tvLike is
     * turned into a list header before updateCommentListView later calls setAdapter. getAlbumPojo
     * must fill albumPojo before the selected index is checked against its photo count.
     * RESULT_CANCELED stays the result until an action succeeds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        context = this;
        child = this;
        initWaitDialog();
        tvHeadMiddle.setVisibility(View.GONE);
        rlRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_details);
        setResult(Activity.RESULT_CANCELED);
        addHeaderToCommentListView();
        getAlbumPojo();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Example: with 5 photos, a "selected" extra of 7 and a missing extras bundle (which
        // leaves -1) both end at index 0. Bundle.getInt returns 0 when the key is absent.
        int selectedPhoto = -1;
        if (b != null) {
            selectedPhoto = b.getInt("selected");
        }
        if (selectedPhoto < 0 || selectedPhoto >= albumPojo.photosInAlbum.size()) {
            selectedPhoto = 0;
        }
        setUpPhotoPager(selectedPhoto);
        likedPersonMenu = new LikedPersonMenu(this, null);

    }

    /**
     * Reached when the number in the likes line is tapped. It does nothing until onCreate has
     * created the menu.
     */
    public void updateLikePersonMenu(List<UserPojo> list) {
        if (likedPersonMenu != null) {
            likedPersonMenu.update(tvHeadMiddle, list);
        }
    }

    /**
     * While the liked-person menu is open, the first touch anywhere only closes it and is
     * consumed, so it never reaches the pager or the buttons underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (likedPersonMenu != null && likedPersonMenu.isShowing()) {
            likedPersonMenu.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the largest picture URL of the page on screen. The toast follows the downloadFile call
     * directly.
     */
    @OnClick(R.id.iv_download)
    public void downloadImage() {
        ImageUtils.downloadFile(getCurrentPhoto().photoPojo.getLargestPictureURLAvailable());
        UIHelper.toastMessage(this, "在下载");
    }

    /**
     * Reloads the album by id, then rebuilds the wrappers and pager, keeping the current page if
     * it still exists. Example: on index 4 when the album now has 3 photos, the pager reopens at
     * index 2. With 0 photos the index becomes -1 and setUpPhotoPager finishes the activity
     * because the list is empty. A null album or a network error only shows a toast and keeps the
     * old data.
     */
    private void refreshAll() {
        albumPojo.getAlbum(TAG, new Response.Listener<AlbumPojo>() {
            @Override
            public void onResponse(AlbumPojo albumPojo) {
                if (albumPojo != null) {
                    ActivityPhoto.this.albumPojo = albumPojo;
                    createPhotoWrappers(albumPojo);
                    setUpPhotoPager(photoPager.getCurrentItem() >= albumPojo.photosInAlbum.size() ? albumPojo.photosInAlbum
                            .size() - 1 : photoPager.getCurrentItem());
                } else {
                    UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
            }
        }, albumPojo.id);
    }

    /**
     * Removes tvLike from its layout parent first, because a view that already has a parent cannot
     * be added elsewhere; the cast assumes that parent is a LinearLayout. Margins are the
     * horizontal activity margin on the sides and 6 raw pixels at top and bottom. The header takes
     * list position 0, which is why the long-click handler subtracts one.
     */
    private void addHeaderToCommentListView() {
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int dimension = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        llParams.setMargins(dimension, 6,
                dimension, 6);
        ((LinearLayout) tvLike.getParent()).removeView(tvLike);
        tvLike.setLayoutParams(llParams);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        commentHeader = new LinearLayout(this);
        commentHeader.setLayoutParams(params);
        commentHeader.addView(tvLike);
        commentListview.addHeaderView(commentHeader);
    }

    /**
     * Takes the album from the static AppContext holder and clears the holder, so the same album
     * is not picked up again. A missing album makes createPhotoWrappers throw. The empty lists
     * created here are replaced by createPhotoWrappers.
     */
    private void getAlbumPojo() {
        if (photoWrappers == null) {
            photoWrappers = new ArrayList<PhotoWrapper>();
        }
        members = new ArrayList<UserPojo>();

        AlbumPojo tempAlbumPojo = AppContext.ALBUM_POJO_HOLDER;
        AppContext.ALBUM_POJO_HOLDER = null;
        createPhotoWrappers(tempAlbumPojo);
    }

    /**
     * Throws NullPointerException when no album was handed over, which ends onCreate. Otherwise it
     * sets albumPojo and rebuilds photoWrappers and members as fresh lists sized to the album,
     * copying the photos in order.
     */
    private void createPhotoWrappers(AlbumPojo tempAlbumPojo) {
        if (tempAlbumPojo == null) {
            throw new NullPointerException("ActivityPhoto  : No data in intent");
        }
        albumPojo = tempAlbumPojo;
        int totalPhotosInAlbum = tempAlbumPojo.photosInAlbum.size();
        photoWrappers = new ArrayList<PhotoWrapper>(totalPhotosInAlbum);
        for (int i = 0; i < totalPhotosInAlbum; i++) {
            photoWrappers.add(new PhotoWrapper(tempAlbumPojo.photosInAlbum.get(i)));
        }
        int totalMembers = tempAlbumPojo.members.size();
        members = new ArrayList<UserPojo>(totalMembers);
        for (int i = 0; i < totalMembers; i++) {
            members.add(tempAlbumPojo.members.get(i));
        }
    }

    /**
     * Sets a new adapter and page listener on each call. selected must be below the photo count,
     * and callers clamp it. applyPhotoChange is also called directly so the opening page's details
     * are drawn even when setCurrentItem raises no onPageSelected, as when selected equals the
     * pager's current item. An empty album finishes the activity.
     */
    private void setUpPhotoPager(final int selected) {
        photoPagerAdapter = new PhotoPagerAdapter();
        photoPager.setAdapter(photoPagerAdapter);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            /**
             * 当页面因为滑动而改变时此方法会被调用，方法参数滑动的距离
             */
            @Override
            public void onPageScrolled(int arg0, float arg1, int pixle) {
            }

            @Override
            public void onPageSelected(int pos) {
                applyPhotoChange(photoPagerAdapter.getItem(pos));
            }
        });
        if (photoWrappers.size() > 0) {
            if (selected > -1) {
                photoPager.setCurrentItem(selected);
                applyPhotoChange(photoWrappers.get(selected));
            } else {
                photoPager.setCurrentItem(0);
                applyPhotoChange(photoWrappers.get(0));
            }
        } else {
            finish();
        }
    }

    /**
     * The counter is 1-based and taken from the pager's current index: index 2 of 5 photos reads
     * "3/5". The other calls read from the given wrapper, and fitSlidingLayout resizes the panel
     * each time.
     */
    private void applyPhotoChange(PhotoWrapper photoWrapper) {
        mTvPhotoCount.setText(photoPager.getCurrentItem() + 1 + "/" + albumPojo.photosInAlbum.size());
        updatePhotoInfoBar(photoWrapper);
        updateCommentListView(photoWrapper);
        praiseUserChanged(photoWrapper);
        fitSlidingLayout();
    }

    /**
     * The adapter displays the wrapper's own comment list, so fetchComments and deletion edit that
     * list in place and then notify. The override switches between the list and the empty text
     * only when notifyDataSetChanged runs, not when the adapter is first set.
     */
    private void updateCommentListView(PhotoWrapper photoWrapper) {
        commentAdapter = new CommentAdapter(this, (ArrayList<CommentPojo>) photoWrapper.commentPojos) {

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (commentAdapter.getCount() < 1) {
                    commentListview.setVisibility(View.GONE);
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    commentListview.setVisibility(View.VISIBLE);
                    tvEmptyView.setVisibility(View.GONE);
                }
            }
        };
        commentListview.setAdapter(commentAdapter);
        commentListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the likes header
                if (position < 1) {
                    return false;
                }
                // Example: the row at position 3 is adapter item 2. Long-pressing your own comment
                // opens the delete dialog; anyone else's comment opens the reply bar with that
                // comment as the target.
                CommentPojo commentPojo = commentAdapter.getItem(position - 1);
                if (commentPojo.userWhoCommented.equals(AppContext.getUserPojo())) {
                    showCommentDialog(commentPojo);
                } else {
                    showAddCommentBar(commentPojo);
                }
                return true;
            }
        });
    }

    /**
     * Only shows a hint toast: the delete hint for your own comment, otherwise the reply hint with
     * the author's name appended. The real actions happen on long press.
     */
    public void onCommentClick(View v, CommentPojo commentPojo) {
        if (commentPojo.userWhoCommented.equals(AppContext.getUserPojo())) {
            UIHelper.toastMessage(ActivityPhoto.this, getString(R.string.long_press_to_delete));
        } else {
            UIHelper.toastMessage(ActivityPhoto.this, getString(R.string.long_press_to_reply_to)
                    + commentPojo.userWhoCommented.username);
        }
    }

    /**
     * Opens a chooser dialog with no title in which only Delete is visible; Edit is hidden and
     * would just close the dialog. Delete closes the chooser after 100 ms and opens a yes/no
     * confirmation, and only confirming sends the delete request.
     */
    private void showCommentDialog(final CommentPojo commentPojo) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.popup_comment, null);
        TypefaceHelper.typeface(view);
        dialog.setContentView(view);
        TextView tvDelete = (TextView) dialog.findViewById(R.id.tv_delete);
        TextView tvEdit = (TextView) dialog.findViewById(R.id.tv_edit);
        tvEdit.setVisibility(View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.hideDialogAfterDelay(dialog, 100);
                final YesNoDialog dialog1 = new YesNoDialog(ActivityPhoto.this, R.style.SimpleDialog);
                dialog1.setContentView(R.layout.simple_dialog_yes_no);
                dialog1.show();
                dialog1.txtDesc = (TextView) dialog1.findViewById(R.id.two_btn_dialog_text);
                dialog1.btnOK = (Button) dialog1.findViewById(R.id.two_btn_dialog_yes);
                dialog1.btnCancel = (Button) dialog1.findViewById(R.id.two_btn_dialog_no);
                dialog1.btnCancel.setText(R.string.cancel);
                dialog1.txtDesc.setText("你确定你要删除这个朋友吗");
                dialog1.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                        commentPojo.delCommentOnPhoto(TAG, new Response.Listener<StatusMessage>() {
                            @Override
                            public void onResponse(StatusMessage statusMessage) {
                                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                                    UIHelper.toastMessage(ActivityPhoto.this, statusMessage.getMessage());
                                    // Make sure the array is updated
                                    getCurrentPhoto().commentPojos.remove(commentPojo);
                                    // The count text is parsed back to an int, so it must hold a
                                    // plain number: "5" becomes "4". The notify that follows
                                    // redraws the list and may swap in the empty text.
                                    actionBarCommentTxt.setText(""
                                            + (Integer.valueOf(actionBarCommentTxt.getText().toString()) - 1));
                                    setResult(Activity.RESULT_OK);
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    UIHelper.toastMessage(ActivityPhoto.this, statusMessage.getMessage());
                                }
                                dialog1.dismiss();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                UIHelper.handleVolleyError(ActivityPhoto.this, volleyError);
                                volleyError.printStackTrace();
                                dialog1.dismiss();
                            }
                        }, commentPojo.commendId, null, null);

                    }
                });
                dialog1.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });

            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.hideDialogAfterDelay(dialog, 100);
            }
        });
        dialog.show();
    }

    /**
     * Makes the info-bar button the only drag handle of the sliding panel. It sets the bottom
     * panel height to screen height / 1.9, truncated: a 1920 px tall screen gives 1010. It also
     * replaces the debounced click listener on that button with a plain one that calls expandHide.
     * Runs on every page change.
     */
    @SuppressWarnings({
            "ResourceType",
            "deprecation"
    })
    private void fitSlidingLayout() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        infoBar.measure(spec, spec);

        slidingLayout.setDragView(inforBarMoreDetailsBtn);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int bottomPanelHeight = new Float(screenHeight / 1.9f).intValue();
        bottomPanel.getLayoutParams().height = bottomPanelHeight;

        inforBarMoreDetailsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                expandHide();
            }
        });
    }

    /**
     * The avatar falls back to a default image when the owner's profile image is empty or blank,
     * and tapping it opens the owner's timeline. The like and comment counts are written as bare
     * numbers because the like and delete handlers parse this text back with Integer.valueOf. The
     * heart icon follows isPraised.
     */
    private void updatePhotoInfoBar(final PhotoWrapper photoWrapper) {
        if (!MiscUtils.isEmptyOrBlank(photoWrapper.photoPojo.owner.profileImage)) {

            ImageUtils.loadImageByThumborUrl(infoBarThumbnail.getBigIconIv(), photoWrapper.photoPojo.owner.profileImage);
        } else {
            infoBarThumbnail.getBigIconIv().setImageDrawable(getResources().getDrawable(R.drawable.user_male_));
        }
        infoBarThumbnail.getBigIconIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openUserTimeLine(ActivityPhoto.this, photoWrapper.photoPojo.owner);

            }
        });
        infoBarDetailsTxt.setText(photoWrapper.photoPojo.description);
        actionBarLikeTxt.setText(photoWrapper.photoPojo.praiseCount + "");
        actionBarCommentTxt.setText(photoWrapper.photoPojo.commentCount + "");
        actionBarCommentBtn.setImageDrawable(getResources().getDrawable(R.drawable.comment_empty));
        if (photoWrapper.photoPojo.isPraised) {
            actionBarLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart));
        } else {
            actionBarLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart_white));
        }
    }

    /**
     * Acts only when the wrapper is the page on screen, so a late reply for another photo cannot
     * overwrite tvLike. The list is copied so the callbacks keep the users shown now, even if
     * praiseUsers changes later. If there are no likers, tvLike is hidden.
     */
    private void praiseUserChanged(PhotoWrapper photoWrapper) {
        if (photoPagerAdapter.getItem(photoPager.getCurrentItem()) == photoWrapper) {
            final List<UserPojo> userPojos = new ArrayList<UserPojo>(photoWrapper.photoPojo.praiseUsers);
            if (userPojos.size() == 0) {
                tvLike.setVisibility(View.GONE);
            } else {
                tvLike.setVisibility(View.VISIBLE);
                SpanableStringUtil.setTvLikeText(tvLike, userPojos, new SpanableStringUtil.OnClickWordCallBack() {
                    @Override
                    public void onClickWord(View v, UserPojo userPojo) {
                        IntentUtils.openFriendCard((Activity) context, userPojo);
                    }

                    @Override
                    public void onClickNumber(View v, int number) {
                        updateLikePersonMenu(userPojos);
                    }
                });
            }
        }
    }

    /**
     * Resolved at call time. Inside a network callback it gives the page on screen when the reply
     * arrives, not the page shown when the request was sent.
     */
    private PhotoWrapper getCurrentPhoto() {
        return photoPagerAdapter.getItem(photoPager.getCurrentItem());
    }

    /**
     * Toggles the comment bar for a plain comment with no reply target.
     */
    @OnClick(R.id.activity_photo_action_bar_comment_btn)
    public void commentBtnClicked() {
        showAddCommentBar(null);
    }

    /**
     * Toggles the comment input bar; a non-null comment opens it as a reply to that comment.
     * 
     * @param replyCommentPojo
     */
    public void showAddCommentBar(CommentPojo replyCommentPojo) {
        // The reply target travels to postcomment as the tag on tvReplyName, and opening without a
        // target clears that tag. Closing hides the bar and makes the comment button background
        // transparent, but leaves the tag as it was.
        if (lincomment.getVisibility() == View.GONE) {
            lincomment.setVisibility(View.VISIBLE);
            tvReplyName.requestFocus();
            if (replyCommentPojo != null) {
                tvReplyName.setText(replyCommentPojo.userWhoCommented.username);
                tvReplyName.setTag(replyCommentPojo);
                linReply.setVisibility(View.VISIBLE);
            } else {
                tvReplyName.setText("");
                tvReplyName.setTag(null);
                linReply.setVisibility(View.GONE);
            }
        } else {
            lincomment.setVisibility(View.GONE);
            actionBarCommentBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Empty input is ignored, but whitespace is not. The reply target's id is sent as a string, or
     * null for a plain comment. On success the bar closes, the text is cleared and the current
     * photo's comments are fetched again, which also updates the count through
     * notifyCommentAdapter.
     */
    @OnClick(R.id.btn_add_comment)
    public void postcomment() {
        if (!etAddComment.getText().toString().equals("")) {
            final CommentPojo originalComment = (CommentPojo) tvReplyName.getTag();
            new CommentPojo().commentOnPhoto(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                        lincomment.setVisibility(View.GONE);
                        etAddComment.setText("");
                        setResult(Activity.RESULT_OK);
                        getCurrentPhoto().fetchComments();
                    } else {
                        UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
                    volleyError.printStackTrace();
                }
            }, getCurrentPhoto().photoPojo.id, etAddComment.getText().toString(), originalComment != null ? originalComment.commendId
                    + "" : null);
        }
    }

    // 喜欢按钮
    boolean faved = false;

    /**
     * Only swaps the icon and flips the faved field; nothing is sent to a server. The state starts
     * as false in each new activity.
     */
    @OnClick(R.id.activity_photo_action_bar_fav_btn)
    public void onFavClicked() {
        if (faved) {
            actionBarFavBtn.setImageDrawable(getResources().getDrawable(R.drawable.fav));
            faved = false;
        } else {
            actionBarFavBtn.setImageDrawable(getResources().getDrawable(R.drawable.fav_empty));
            faved = true;
        }
    }

    // 喜欢按钮被点击
    @OnClick(R.id.activity_photo_action_bar_like_btn)
    public void onLikeBtnClicked() {
        // On success, the previous state comes from whether the current user is in praiseUsers,
        // not from isPraised, and it is then flipped. The icon and count text change by one, and
        // the list, isPraised and praiseCount are written back so the page shows the same values
        // when revisited. Example: a count of "3" on a photo not yet liked becomes "4" and the
        // user is added. Any non-success status or network error only shows a toast.
        getCurrentPhoto().photoPojo.likeDislikePhoto(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                boolean liked = false;
                if (getCurrentPhoto().photoPojo.praiseUsers.contains(AppContext.getUserPojo())) {
                    liked = true;
                }
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    setResult(Activity.RESULT_OK);
                    if (liked)// 喜欢
                    {
                        liked = false;
                    } else {
                        liked = true;
                    }
                    if (liked) {

                        actionBarLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                        actionBarLikeTxt.setText((Integer.valueOf(actionBarLikeTxt.getText().toString()) + 1) + "");
                        getCurrentPhoto().photoPojo.praiseUsers.add(AppContext.getUserPojo());
                    } else {
                        actionBarLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart_white));
                        actionBarLikeTxt.setText((Integer.valueOf(actionBarLikeTxt.getText().toString()) - 1) + "");
                        // Unliking from "0" would give -1, so the text is reset to "0".
                        if (Integer.valueOf(actionBarLikeTxt.getText().toString().trim()) < 0) {
                            actionBarLikeTxt.setText("0");
                        }
                        getCurrentPhoto().photoPojo.praiseUsers.remove(AppContext.getUserPojo());
                    }
                    getCurrentPhoto().photoPojo.isPraised = liked;
                    getCurrentPhoto().photoPojo.praiseCount = Long.parseLong(actionBarLikeTxt.getText().toString());
                    praiseUserChanged(getCurrentPhoto());
                } else {
                    UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
            }
        }, getCurrentPhoto().photoPojo.id);
    }

    /**
     * Shared by the back key and the ll_back view. It first closes an open comment bar, else
     * collapses an expanded panel, and only then finishes.
     */
    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        if (lincomment.getVisibility() == View.VISIBLE) {
            lincomment.setVisibility(View.GONE);
        } else if (slidingLayout.isPanelExpanded()) {
            expandHide();
        } else {
            finish();
        }
    }

    /**
     * Expanding darkens the info bar only when the photo has a non-blank description, and it
     * refreshes the current photo's comments. Collapsing restores the translucent background.
     */
    @OnClick(R.id.activity_photo_infor_bar_more_details_btn)
    public void expandHide() {
        if (!slidingLayout.isPanelExpanded()) {
            slidingLayout.expandPanel();
            if (!MiscUtils.isEmptyOrBlank(getCurrentPhoto().photoPojo.description)) {
                infoBar.setBackgroundColor(getResources().getColor(R.color.black_font));
            }
            inforBarMoreDetailsBtn.setImageDrawable(getResources().getDrawable(R.drawable.more_details_btn_selector));
            getCurrentPhoto().fetchComments();
        } else {
            slidingLayout.collapsePanel();
            infoBar.setBackgroundColor(getResources().getColor(R.color.transparent_black));
        }
    }

    /**
     * Passes the whole album, as a Serializable, and the current index to the details screen with
     * request code 0; onActivityResult handles its result.
     */
    @OnClick(R.id.ll_head)
    void showOptions() {
        Intent intent = new Intent(this, ActivityPhotoDetails.class);
        Bundle b = new Bundle();
        b.putSerializable("album_pojo", albumPojo);
        b.putInt("selected", photoPager.getCurrentItem());
        intent.putExtras(b);
        startActivityForResult(intent, 0);
    }

    /**
     * The result codes are the plain numbers 200 and 100, not RESULT_OK. 200 shows the
     * delete-success toast and closes this screen, and 100 reloads the album. Both report
     * RESULT_OK to this activity's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            setResult(Activity.RESULT_OK);
            UIHelper.toastMessage(this, R.string.delete_success);
            finish();
        }
        if (resultCode == 100) {
            setResult(Activity.RESULT_OK);
            refreshAll();
        }
    }

    /**
     * Called when a fetchComments reply arrives, and ignores wrappers that are not on screen. The
     * comment count is set from the adapter's item count, which does not include the list header.
     */
    private void notifyCommentAdapter(PhotoWrapper photoWrapper) {
        if (getCurrentPhoto() == photoWrapper && commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
            actionBarCommentTxt.setText(commentAdapter.getCount() + "");
        }
    }

    /**
     * Reads photoWrappers live, so it must be replaced together with that list, as setUpPhotoPager
     * does. Each page is a new GestureImageView that also serves as the page key, which is why
     * isViewFromObject compares identity.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoWrappers.size();
        }

        public PhotoWrapper getItem(int position) {
            return photoWrappers.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GestureImageView imageView = new GestureImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);

            ImageUtils.loadImageByThumborUrl(imageView, getItem(position).photoPojo.getLargestPictureURLAvailable());
            container.addView(imageView);
            imageView.setOnClickListener(onPictureClicked);
            container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            return imageView;
        }

        /**
         * Removes the image that instantiateItem created; the cast assumes the page object is that
         * GestureImageView.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((GestureImageView) object);
        }
    }

    /**
     * Pairs a photo with its comment list. The list object lasts as long as the wrapper and is
     * displayed directly by the comment adapter. The constructor makes praiseUsers non-null so the
     * later contains, add and remove calls on it work.
     */
    public class PhotoWrapper {
        PhotoPojo photoPojo;
        List<CommentPojo> commentPojos = new ArrayList<CommentPojo>();

        public PhotoWrapper() {
        }

        public PhotoWrapper(PhotoPojo photoPojo) {
            this.photoPojo = photoPojo;
            if (photoPojo.praiseUsers == null) {
                photoPojo.praiseUsers = new ArrayList<UserPojo>();
            }
        }

        /**
         * Loads the album's photos and appends the praise users of the first photo with the same
         * id to this photo's list. It then redraws the likes line if this photo is on screen.
         */
        public void updatePraiseUsers() {
            new AlbumPojo().getAlbum(TAG, new Response.Listener<List<PhotoPojo>>() {
                @Override
                public void onResponse(List<PhotoPojo> photos) {
                    for (PhotoPojo photo : photos) {
                        if (photo.id == photoPojo.id) {
                            photoPojo.praiseUsers.addAll(photo.praiseUsers);
                            praiseUserChanged(PhotoWrapper.this);
                            break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    UIHelper.toastMessage(ActivityPhoto.this, R.string.unknown_error_msg);
                }
            }, albumPojo.id, Integer.MAX_VALUE, 200, null);
        }

        /**
         * First cancels all pending requests tagged TAG, so an older fetch cannot land after this
         * one. The reply replaces the list contents in place, treating null as no comments, and
         * the adapter is notified only if this photo is on screen.
         */
        public void fetchComments() {
            AppContext.requestQueue.cancelAll(TAG);
            (new CommentPojo()).getCommentsOnPhoto(TAG, new Response.Listener<List<CommentPojo>>() {
                @Override
                public void onResponse(List<CommentPojo> comments) {
                    commentPojos.clear();
                    if (comments != null) {
                        commentPojos.addAll(comments);
                    }
                    notifyCommentAdapter(PhotoWrapper.this);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    UIHelper.handleVolleyError(ActivityPhoto.this, volleyError);
                }
            }, photoPojo.id, 0, 200);
        }

    }

    /**
     * Alpha fade from v1 to v2 over 400 ms. Fill-after keeps the end alpha after the animation
     * stops.
     */
    class MyAnimation extends AlphaAnimation {
        View v;

        public MyAnimation(float v1, float v2, View v) {
            super(v1, v2);
            this.v = v;
            this.setDuration(400);
            this.setFillAfter(true);
        }
    }
}

/*
 * Shows an album's photos full screen in a swipeable pager, with a header and footer showing the
 * current photo's owner, description, date and counts, plus like, comment, share, download, copy
 * and details actions. onCreate takes the album handed over through AppContext.ALBUM_POJO_HOLDER,
 * wraps each photo, and opens the pager at the "selected" extra. photoWrappers mirrors
 * albumPojo.photosInAlbum index for index. applyPhotoChange reads the pager's current index to
 * redraw the counter and info bar after page, album or photo changes. Bus events and screen
 * results edit the shared PhotoPojo objects in place, then redraw.
 */
package com.zennovan.liuying;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ShareUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.widget.ClickPhotoMenu;
import com.zennovan.widget.PhotoViewViewPager;
import com.zennovan.widget.RelativeTimeTextView;
import com.zennovan.widget.photoview.PhotoView;
import com.zennovan.widget.photoview.PhotoViewAttacher;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityPhotoNew extends ActivityParent {

    /**
     * Request code for the copy-to-album flow. onActivityResult branches only on result codes, so
     * this value is not checked there.
     */
    private final static int REQUEST_COPY_PHOTO = 87766;

    /**
     * The size of user photo thumbnail
     */
    public static int userPhotoSize = 0;

    private static final String TAG = ActivityPhotoNew.class.getSimpleName();

    private AlbumPojo albumPojo;
    private List<PhotoWrapper> photoWrappers = null;
    private PhotoPagerAdapter photoPagerAdapter;

    /**
     * Controls whether the share icon is shown. getAlbumPojo sets it to true for non-private
     * albums and, for private ones, only when the current user is the creator or a member.
     */
    private boolean haveSharePrivacy = false;
    /**
     * Maps user ids to locally stored remark names, which changePhotoInformation shows instead of
     * the owner's username. It is replaced by the stored map in onCreate and kept non-null.
     */
    private HashMap<Long, String> idRemarks = new HashMap<>();

    private boolean processing = false;
    /**
     * Tracks whether the header and footer are currently visible and is toggled by photo taps. It
     * starts true because both are laid out visible.
     */
    private boolean showing = true;
    /**
     * Created lazily by getClickPhotoMenu on the first long press and reused afterwards.
     */
    private ClickPhotoMenu clickPhotoMenu;
    private Context context;

    @InjectView(R.id.image_pager)
    PhotoViewViewPager photoPager;
    @InjectView(R.id.activity_photo_info_bar_thumbnail)
    ImageView ivUserPhoto; // 用户头像
    @InjectView(R.id.tv_photo_desc)
    TextView tvPhotoDesc;   // 照片描述
    @InjectView(R.id.view_line)
    View viewLine;  //空行
    @InjectView(R.id.tv_name)
    TextView tvUserName; // 用户名
    @InjectView(R.id.rtv_date)
    RelativeTimeTextView tvDate; // 时间
    @InjectView(R.id.iv_like)
    ImageView ivLike; //like图标
    @InjectView(R.id.tv_like_count)
    TextView tvLikeCount;  //点赞数量
    @InjectView(R.id.iv_comment)
    ImageView ivComment; //comment图标
    @InjectView(R.id.tv_comment_count)
    TextView tvCommentCount; //评论数量
    @InjectView(R.id.ll_bottom)
    View vBottom; //底部视图
    @InjectView(R.id.iv_share)
    ImageView ivShare;
    @InjectView(R.id.lin_header)
    View lin_header;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.ll_head)
    RelativeLayout rlRight;
    @InjectView(R.id.iv_head_right)
    ImageView ivRight;
    @InjectView(R.id.ll_back)
    View vBack; //返回按钮
    @InjectView(R.id.tvPhotoCount)
    TextView mTvPhotoCount; //用来显示照片数量的


    @OnClick(R.id.iv_comment)
    public void comment() {
        // Opens the comment screen for the photo at the pager's current index.
        PhotoPojo pojo = photoPagerAdapter.getItem(photoPager.getCurrentItem()).photoPojo;
        IntentUtils.openComment(this, 1, pojo);
    }

    /**
     * Copies only the comment count onto the wrapped photo with the same id, and redraws the info
     * bar only if that photo is the one on screen. An id that is not in the list changes nothing.
     */
    public void updatePhotoComment(PhotoPojo photoPojo) {
        for (int i = 0; i < photoWrappers.size(); i++) {
            if (photoWrappers.get(i).photoPojo.id == photoPojo.id) {
                photoWrappers.get(i).photoPojo.commentCount = photoPojo.commentCount;
                if (photoPager.getCurrentItem() == i) {
                    changePhotoInformation(photoPojo);
                }
                break;
            }
        }
    }

    /**
     * Copies privacy level and description onto the wrapped photo with the same id. When tag is
     * 23093, that photo is also removed from both photoWrappers and the album list, and the pager
     * is rebuilt. The method returns right after the first match and does nothing if the wrappers
     * are not built yet.
     */
    public void update(PhotoPojo photoPojo, int tag) {
        if (photoWrappers == null)
            return;
        boolean isContain = false;
        for (int i = 0; i < photoWrappers.size(); i++) {
            PhotoWrapper wrapper = photoWrappers.get(i);
            PhotoPojo temp = wrapper.photoPojo;
            if (temp.id == photoPojo.id) {
                isContain = true;
                temp.openLevel = photoPojo.openLevel;
                temp.description = photoPojo.description;
                if (tag == 23093) {
                    photoWrappers.remove(wrapper);
                    albumPojo.photosInAlbum.remove(temp);
                    // Reopens one page back from the removed photo. Removing index 3 of 10 shows
                    // index 2 of 9, while at index 0 the resulting -1 falls back to
                    // setUpPhotoPager's default of page 0.
                    setUpPhotoPager(photoPager.getCurrentItem() - 1);
                    mTvPhotoCount.setText((photoPager.getCurrentItem() + 1) + "/" + albumPojo.photosInAlbum.size());
                }
            }
            if (isContain)
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup lands in the catch. The catch still registers with the bus
        // before finishing, so the unregister in onDestroy has a matching registration.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_photo_new);
            // ShareSDK is initialised here and stopped in onDestroy, covering the whole period in
            // which share can run.
            ShareSDK.initSDK(this);
            TypefaceHelper.typeface(this);
            // Views must be injected before the lines below touch tvHeadMiddle, rlRight and the
            // other bound fields.
            ButterKnife.inject(this);

            this.context = this;
            child = this;
            showing = true;
            initWaitDialog();
            setCancelable(true);
            // Read once so every owner thumbnail is resized to the same pixel size, shared through
            // the static field.
            userPhotoSize = (int) getResources().getDimension(R.dimen.activity_photo_info_bar_thumbnail_width);
            tvHeadMiddle.setVisibility(View.GONE);
            rlRight.setVisibility(View.VISIBLE);
            // The back and options areas get a fully transparent background and the header a
            // semi-transparent black one, so the photo shows through them.
            vBack.setBackgroundColor(Color.parseColor("#00000000"));
            rlRight.setBackgroundColor(Color.parseColor("#00000000"));
            lin_header.setBackgroundColor(Color.parseColor("#7f000000"));
            ivRight.setImageResource(R.drawable.icon_details);
            vBottom.setOnClickListener(null);

            // A null result from the stored remark map falls back to an empty map, so later
            // containsKey calls never see null.
            idRemarks = (HashMap<Long, String>) MiscUtils.readObject(GlobalConstant.getAllRemark(), context);
            if (idRemarks == null)
                idRemarks = new HashMap<>();
            // Must run before the range check below, because it fills albumPojo and photoWrappers.
            getAlbumPojo();
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            int selectedPhoto = -1;
            if (b != null)
                selectedPhoto = b.getInt("selected");
            // A missing bundle leaves -1, and an out-of-range index such as 12 for a 10-photo
            // album is reset to the first photo.
            if (selectedPhoto < 0 || selectedPhoto >= albumPojo.photosInAlbum.size())
                selectedPhoto = 0;
            setUpPhotoPager(selectedPhoto);
            // Registration comes last, so bus events are only delivered once the pager and
            // wrappers exist.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            BusProvider.getInstance().register(this);
            finish();
        }
    }

    /**
     * The long-press menu's callbacks route to the same methods as the download and copy buttons.
     */
    private ClickPhotoMenu getClickPhotoMenu() {
        if (clickPhotoMenu == null) {
            clickPhotoMenu = new ClickPhotoMenu(this, new ClickPhotoMenu.ClickEvent() {
                @Override
                public void save() {
                    downloadImage();
                }

                @Override
                public void copy() {
                    copyPhotoToAlbum();
                }
            });
        }
        return clickPhotoMenu;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        ShareSDK.stopSDK(this);
    }

    /**
     * Handles three kinds of bus event, and each branch swallows its own exceptions. Kind 4 copies
     * a comment count, kind 8 removes the photo and rebuilds the pager the same way update does
     * with its removal tag, and kind 2 copies a new description and redraws the current page.
     */
    @Subscribe
    public void photoEvent(PhotoEvent event) {
        if (event.isSame(4)) {
            try {
                PhotoPojo pojo = event.photoPojo;
                if (pojo != null)
                    updatePhotoComment(pojo);
            } catch (Exception e) {
            }
        } else if (event.isSame(8)) {
            try {
                if (photoWrappers != null) {
                    boolean isContain = false;
                    PhotoPojo pojo = event.photoPojo;
                    for (int i = 0; i < photoWrappers.size(); i++) {
                        PhotoWrapper wrapper = photoWrappers.get(i);
                        PhotoPojo temp = wrapper.photoPojo;
                        if (temp.id == pojo.id) {
                            isContain = true;
                            temp.openLevel = pojo.openLevel;
                            temp.description = pojo.description;
                            photoWrappers.remove(wrapper);
                            albumPojo.photosInAlbum.remove(temp);
                            setUpPhotoPager(photoPager.getCurrentItem() - 1);
                            mTvPhotoCount.setText((photoPager.getCurrentItem() + 1) + "/" + albumPojo.photosInAlbum.size());
                        }
                        if (isContain)
                            return;
                    }
                }
            } catch (Exception e) {
            }
        } else if (event.isSame(2)) {
            try {
                PhotoPojo pojo = event.photoPojo;
                // The description is matched by id. The redraw below runs even when no wrapper
                // matched and refreshes whichever page is current.
                for (PhotoWrapper wrapper : photoWrappers) {
                    if (wrapper.photoPojo.id == pojo.id) {
                        wrapper.photoPojo.description = pojo.description;
                        break;
                    }
                }
                applyPhotoChange(photoPagerAdapter.getItem(photoPager.getCurrentItem()));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks the server for a share id for the current photo, then passes the original image URL,
     * album name and that id to ShareUtil. Access denied shows a permission toast. Other statuses
     * and network errors only close the wait dialog.
     */
    @OnClick(R.id.iv_share)
    public void share() {
        final PhotoPojo pojo = getCurrentPhoto().photoPojo;
        if (pojo != null) {
            showWaitDialog();
            new AlbumPojo().getPhotoShareURL(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    dismissWaitDialog();
                    if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                        try {
                            String shareId = statusMessage.getPhotoShareUrl();
                            ShareUtil.share(ActivityPhotoNew.this, pojo.photoOriginalUrl, ActivityPhotoNew.this, albumPojo.name, shareId);
                        } catch (Exception e) {
                            UIHelper.toastMessage(ActivityPhotoNew.this, R.string.unknown_error_msg);
                        }
                    } else if (statusMessage.getStatus() == PojoParent.STATUS.ACCESS_DENIED) {
                        UIHelper.toastMessage(ActivityPhotoNew.this, R.string.not_permission);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitDialog();
                }
            }, pojo.id);
        }
    }

    /**
     * Updates the photo optimistically: it flips isPraised, adjusts the count and the current
     * user's entry in praiseUsers, redraws, and only then sends the request. The values captured
     * beforehand let the error listener restore the prior state. For example, a liked photo at 5
     * drops to 4 at once, then returns to 5 with isPraised true if the request fails.
     */
    @OnClick(R.id.iv_like)
    public void like() {
        final PhotoPojo pojo = getCurrentPhoto().photoPojo;
        final boolean wasPraised = pojo.isPraised;
        final long oldPraiseCount = pojo.praiseCount;
        if (pojo.isPraised) {
            pojo.isPraised = false;
            // The floor at 1 keeps the count from going negative if it was already 0.
            if (pojo.praiseCount >= 1)
                pojo.praiseCount--;
            pojo.praiseUsers.remove(AppContext.getUserPojo());
        } else {
            pojo.isPraised = true;
            pojo.praiseCount++;
            pojo.praiseUsers.add(AppContext.getUserPojo());
        }
        changePhotoInformation(pojo);
        pojo.likeDislikePhoto(TAG, new Response.Listener<StatusMessage>() {

            @Override
            public void onResponse(StatusMessage statusMessage) {
                processing = false;
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    // Marks the result as RESULT_OK so the calling screen learns that like data
                    // changed.
                    setResult(RESULT_OK);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pojo.isPraised = wasPraised;
                pojo.praiseCount = oldPraiseCount;
                if (wasPraised)
                    pojo.praiseUsers.add(AppContext.getUserPojo());
                else
                    pojo.praiseUsers.remove(AppContext.getUserPojo());
                // The bar is redrawn only if the user is still on this photo. Otherwise the
                // restored values appear when that page is selected again, since applyPhotoChange
                // reads the same pojo.
                if (getCurrentPhoto().photoPojo == pojo)
                    changePhotoInformation(pojo);
                UIHelper.toastMessage(ActivityPhotoNew.this, R.string.unknown_error_msg);
            }
        }, pojo.id);
    }

    @OnClick(R.id.iv_download)
    public void downloadImage() {
        // Requests the largest available size of the current photo. The toast only reports that
        // the download started.
        ImageUtils.downloadFile(getCurrentPhoto().photoPojo.getLargestPictureURLAvailable());
        UIHelper.toastMessage(this, R.string.start_download);
    }

    @OnClick(R.id.iv_copy)
    public void copyPhotoToAlbum() {
        // Opens ActivitySelect for result, passing the current photo's id and a flag naming this
        // screen as the origin.
        Intent intent = new Intent(this, ActivitySelect.class);
        intent.putExtra("KEY", "SET_DEFAULT");
        intent.putExtra("isFromActivityPhotoNew", true);
        long photoId = getCurrentPhoto().photoPojo.id;
        intent.putExtra("photoId", photoId);
        startActivityForResult(intent, REQUEST_COPY_PHOTO);
    }

    /**
     * Redraws the info bar from pojo. The thumbnail and name change only when an owner is present,
     * and the description and its divider are hidden together when the text is empty. The date,
     * counts, heart icon and share visibility are always set. A null pojo leaves the bar
     * unchanged.
     */
    public void changePhotoInformation(PhotoPojo pojo) {
        if (pojo == null) return;
        if (pojo.owner != null) {
            ImageUtils.resizeImage(pojo.owner.profileImage, ivUserPhoto, userPhotoSize, userPhotoSize);

            if (idRemarks.containsKey(pojo.owner.userId)) {
                tvUserName.setText(idRemarks.get(pojo.owner.userId));
            } else
                tvUserName.setText(pojo.owner.username);
        }
        if (TextUtils.isEmpty(pojo.description)) {
            tvPhotoDesc.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            tvPhotoDesc.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvPhotoDesc.setText(pojo.description);
        }

        // updateDate is dereferenced without a check, so every photo shown needs one.
        tvDate.setReferenceTime(pojo.updateDate.getTime());
        tvLikeCount.setText(String.valueOf(pojo.praiseCount));
        tvCommentCount.setText(String.valueOf(pojo.commentCount));
        ivLike.setImageResource(pojo.isPraised ? R.drawable.heart : R.drawable.heart_white);
        if (haveSharePrivacy)
            ivShare.setVisibility(View.VISIBLE);
        else
            ivShare.setVisibility(View.GONE);
    }

    /**
     * Reloads the album from the server, then rebuilds the wrappers and pager. The current index
     * is kept unless the album shrank past it: at index 9 with 7 photos left, the pager reopens
     * index 6. A null album or network error only shows a toast and keeps the old data.
     */
    private void refreshAll() {
        albumPojo.getAlbum(TAG, new Response.Listener<AlbumPojo>() {
            @Override
            public void onResponse(AlbumPojo tempAlbumPojo) {
                if (tempAlbumPojo != null) {
                    albumPojo = tempAlbumPojo;
                    createPhotoWrappers(albumPojo);
                    setUpPhotoPager(photoPager.getCurrentItem()>=tempAlbumPojo.photosInAlbum.size()?tempAlbumPojo.photosInAlbum.size()-1:photoPager.getCurrentItem());
                } else {
                    UIHelper.toastMessage(ActivityPhotoNew.this, R.string.unknown_error_msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                UIHelper.toastMessage(ActivityPhotoNew.this, R.string.unknown_error_msg);
            }
        }, albumPojo.id);
    }

    /**
     * Takes the album from AppContext.ALBUM_POJO_HOLDER and clears the holder, so the handover is
     * used once. A private album lacking its creator or member list is refetched to decide share
     * permission; otherwise permission comes from the held copy. Both paths then build the
     * wrappers from the held copy right away.
     */
    private void getAlbumPojo() {
        if (photoWrappers == null)
            photoWrappers = new ArrayList<PhotoWrapper>();
        AlbumPojo tempAlbumPojo = AppContext.ALBUM_POJO_HOLDER;
        AppContext.ALBUM_POJO_HOLDER = null;
        haveSharePrivacy = false;
        if (tempAlbumPojo == null || (tempAlbumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PRIVATE && (tempAlbumPojo.creator == null || tempAlbumPojo.members == null))) {
            tempAlbumPojo.getAlbum(TAG, new Response.Listener<AlbumPojo>() {
                @Override
                public void onResponse(AlbumPojo album) {
                    // The fetched album replaces albumPojo, but photoWrappers are not rebuilt
                    // here, so the pager keeps the held copy's photos.
                    albumPojo = album;
                    if (albumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PRIVATE) {
                        if (albumPojo.members == null)
                            albumPojo.members = new ArrayList<>();
                        if (AppContext.getUserPojo().equals(albumPojo.creator) || albumPojo.members.contains(AppContext.getUserPojo()))
                            haveSharePrivacy = true;
                        else
                            haveSharePrivacy = false;
                    } else {
                        haveSharePrivacy = true;
                    }
                    // When the fetch returns after the pager exists, this redraws the current page
                    // so the share icon matches the new permission.
                    try {
                        applyPhotoChange(photoPagerAdapter.getItem(photoPager.getCurrentItem()));
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, tempAlbumPojo.id);

        } else {
            if (tempAlbumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PRIVATE) {
                if (tempAlbumPojo.members == null)
                    tempAlbumPojo.members = new ArrayList<>();
                if (AppContext.getUserPojo().equals(tempAlbumPojo.creator) || tempAlbumPojo.members.contains(AppContext.getUserPojo()))
                    haveSharePrivacy = true;
                else
                    haveSharePrivacy = false;
            } else {
                haveSharePrivacy = true;
            }
            // During onCreate the adapter is still null here, so this call throws and is ignored.
            // setUpPhotoPager draws the bar afterwards using the permission set just above.
            try {
                applyPhotoChange(photoPagerAdapter.getItem(photoPager.getCurrentItem()));
            } catch (Exception e) {
            }
        }
        createPhotoWrappers(tempAlbumPojo);
    }

    /**
     * Makes tempAlbumPojo the current album and wraps its photos in a new list of the same order
     * and size, so pager index i maps to photosInAlbum index i. A null album finishes the
     * activity.
     */
    private void createPhotoWrappers(final AlbumPojo tempAlbumPojo) {
        if (tempAlbumPojo != null) {
            albumPojo = tempAlbumPojo;
            int totalPhotosInAlbum = tempAlbumPojo.photosInAlbum.size();
            photoWrappers = new ArrayList<PhotoWrapper>(totalPhotosInAlbum);
            for (int i = 0; i < totalPhotosInAlbum; i++) {
                photoWrappers.add(new PhotoWrapper(tempAlbumPojo.photosInAlbum.get(i)));
            }
        } else {
            finish();
        }
    }

    /**
     * Installs a fresh adapter and page listener on every call, which is how removals and
     * refreshes reach the pager. A valid selected index is shown, any other value such as -1 shows
     * page 0, and an empty album finishes the activity.
     */
    private void setUpPhotoPager(int selected) {
        photoPagerAdapter = new PhotoPagerAdapter();
        photoPager.setAdapter(photoPagerAdapter);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                applyPhotoChange(photoPagerAdapter.getItem(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if (photoWrappers.size() > 0) {
            if (selected > -1 && selected < photoWrappers.size()) {
                photoPager.setCurrentItem(selected);
                // Draws the bar directly instead of relying on the page listener for the initial
                // page.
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
     * Sets the counter to the one-based pager index over the album size, so the third of ten
     * photos shows 3/10, then redraws the info bar. The index comes from the pager, not from
     * photoWrapper.
     */
    private void applyPhotoChange(PhotoWrapper photoWrapper) {
        mTvPhotoCount.setText((photoPager.getCurrentItem() + 1) + "/" + albumPojo.photosInAlbum.size());
        changePhotoInformation(photoWrapper.photoPojo);
    }

    /**
     * The pager index is also an index into photoWrappers, because the adapter reads that list
     * directly.
     */
    private PhotoWrapper getCurrentPhoto() {
        return photoPagerAdapter.getItem(photoPager.getCurrentItem());
    }


    /**
     * A tap first closes the long-press menu if it is open. Otherwise it fades the header and
     * footer in or out according to showing.
     */
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float v, float v1) {
            if (clickPhotoMenu != null && clickPhotoMenu.isShowing()) {
                clickPhotoMenu.dismiss();
            } else {
                if (!showing) {
                    showing = true;
                    MyAnimation myAnimation = new MyAnimation(0, 1, lin_header);
                    MyAnimation myAnimation1 = new MyAnimation(0, 1, vBottom);
                    lin_header.startAnimation(myAnimation);
                    vBottom.startAnimation(myAnimation1);
                } else {
                    hideHeaderFooter();
                }
            }
        }

    };

    /**
     * Both the back control and the system back key only finish. Any result already set by like or
     * the detail screen still applies.
     */
    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens the details screen with the whole album and the current index under the same
     * "selected" key that onCreate reads. Its outcome returns through onActivityResult.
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
     * Result codes are checked independently rather than as alternatives. 200 shows the
     * delete-success toast and closes the viewer, 100 reloads the album from the server, and
     * ActivityPhotoDetails.RESULT_CODE only redraws the current page from the shared photo
     * objects.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200) {
            setResult(RESULT_OK);
            UIHelper.toastMessage(this, R.string.delete_success);
            finish();
        }
        if (resultCode == 100) {
            setResult(RESULT_OK);
            refreshAll();
        }
        if (resultCode == ActivityPhotoDetails.RESULT_CODE) {
            applyPhotoChange(photoPagerAdapter.getItem(photoPager.getCurrentItem()));
        }

    }

    /**
     * An alpha fade of 400 ms that keeps its final alpha after ending, so a faded-out header and
     * footer stay invisible.
     */
    class MyAnimation extends AlphaAnimation {
        View view;

        public MyAnimation(float fromAlpha, float toAlpha, View view) {
            super(fromAlpha, toAlpha);
            this.view = view;
            this.setDuration(400);
            this.setFillAfter(true);
        }
    }

    private void hideHeaderFooter() {
        showing = false;
        MyAnimation myAnimation = new MyAnimation(1, 0, this.lin_header);
        MyAnimation myAnimation1 = new MyAnimation(1, 0, this.vBottom);
        lin_header.startAnimation(myAnimation);
        vBottom.startAnimation(myAnimation1);
    }

    /**
     * Holds one photo for the pager. The one-argument constructor guarantees a non-null
     * praiseUsers list, so like can add and remove the current user without checks.
     */
    public class PhotoWrapper {
        PhotoPojo photoPojo;

        public PhotoWrapper() {
        }

        public PhotoWrapper(PhotoPojo photoPojo) {
            this.photoPojo = photoPojo;
            if (this.photoPojo.praiseUsers == null) {
                this.photoPojo.praiseUsers = new ArrayList<>();
            }
        }

        /**
         * Fetches the album's photos and appends the praise users of the photo with the same id.
         * Entries are added, not replaced, so each call appends again.
         */
        public void updatePraiseUsers() {
            AlbumPojo pojo = new AlbumPojo();
            pojo.getAlbum(TAG, new Response.Listener<List<PhotoPojo>>() {
                @Override
                public void onResponse(List<PhotoPojo> photoPojos) {
                    for (PhotoPojo photoPojo : photoPojos) {
                        if (photoPojo.id == PhotoWrapper.this.photoPojo.id) {
                            PhotoWrapper.this.photoPojo.praiseUsers.addAll(photoPojo.praiseUsers);
                            break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    UIHelper.toastMessage(ActivityPhotoNew.this, R.string.unknown_error_msg);
                }
            }, albumPojo.id, Integer.MAX_VALUE, 200, null);
        }
    }


    /**
     * Reads photoWrappers directly on every call. Removals therefore go through setUpPhotoPager,
     * which installs a new adapter rather than changing the list under this one.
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
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the PhotoView itself, so an identity comparison is enough.
            return view == (View) o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a zoomable PhotoView loaded from the photo's currentLoadedPhotoURL.
            // Taps toggle the bars and a long press opens the save and copy menu.
            PhotoView imageView = new PhotoView(container.getContext());
            PhotoWrapper photoWrapper = getItem(position);
            ImageUtils.loadPhotoNew(imageView, photoWrapper.photoPojo,
                    photoWrapper.photoPojo.currentLoadedPhotoURL);
            imageView.setOnPhotoTapListener(onPhotoTapListener);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    getClickPhotoMenu().showAtLocation(photoPager, Gravity.NO_GRAVITY, 0, Gravity.END);
                    return true;
                }
            });
            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem when the pager drops that page.
            container.removeView((View) object);
        }

    }

}

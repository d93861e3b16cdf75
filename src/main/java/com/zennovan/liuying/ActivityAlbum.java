/*
 * Screen for one album: a header with title, description, counts, like, comment and favourite
 * controls sits above a grid of the album's photos. The album arrives in the launching intent.
 * Photos load a page at a time through refreshPhoto, triggered first in onCreate and then by
 * scrolling to the end, and updateAlbum restarts paging from scratch. Cached photos from the
 * previous visit are shown until the first page arrives and are saved again in onDestroy. The
 * screen stays in step with other screens through Otto bus events, reloading or patching mAlbum
 * and the header views by event code.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.GvAlbumAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.event.UserEvent;
import com.zennovan.widget.HeaderGridView;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityAlbum extends ActivityParent implements View.OnClickListener {
    private static final String TAG = ActivityAlbum.class.getSimpleName();
    /**
     * Request code used to recognise the result of AlbumDetailActivity in onActivityResult.
     */
    private static final int REQUEST_ALBUM_INFO_CHANGE = 54662;
    /**
     * Request code used to recognise the photo selector's result in onActivityResult.
     */
    private static final int UPLOAD_IMAGE_REQUEST_CODE = 3654;
    /**
     * Page size sent with every photo request.
     */
    private static final int limit = 20;
    private List<PhotoPojo> mPhotos = new ArrayList<PhotoPojo>();
    /**
     * True only from a cache hit in onCreate until the first successful page, which then replaces
     * the cached photos instead of appending to them.
     */
    private boolean hasPhotosCache = false;
    /**
     * Set only when getAlbumInfo gets a server copy of the album; the long-press cover action
     * requires it.
     */
    private boolean isLoadSuccess = false;
    private String usid = null;
    /**
     * Paging cursor passed with each photo request: Integer.MAX_VALUE for the first page, then the
     * id of the last photo in the most recent non-empty page.
     */
    private int maxPhotoId;
    @InjectView(R.id.gv_album)
    HeaderGridView mGvAlbum;
    @InjectView(R.id.bottom)
    View mBottomView;
    @InjectView(R.id.loading_view)
    View mLoadingView;
    private Handler mHandler = new Handler();
    /**
     * True while a page request is pending; refreshPhoto uses it to refuse a second request.
     */
    private boolean isUpdate;
    /**
     * Set when a page comes back empty, which stops scroll-triggered loading until updateAlbum
     * resets it.
     */
    private boolean isLoadFinished = false;
    /**
     * Bumped by each updateAlbum; responses tagged with an older value are ignored.
     */
    private int mLoadGeneration = 0;
    private AlbumPojo mAlbum;

    private GvAlbumAdapter mAdapter;
    ImageView mIvComment;
    TextView mTvLikeCount;
    TextView mTvCommentCount;
    ImageView mIvLike;
    ImageView mIvFav;
    TextView mTvAlbumTitle;
    TextView mTvAlbumDesc;
    TextView mTvMemberCount;
    TextView mTvPhotoCount;
    Button mBtAddPhoto;
    View mViewBack, mViewMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        TypefaceHelper.typeface(this);
        // The album must be passed under "KEY-POJO"; without it the activity finishes before any
        // views, bus registration or requests are set up.
        mAlbum = (AlbumPojo) getIntent().getSerializableExtra("KEY-POJO");
        mPhotos = new ArrayList<PhotoPojo>();
        maxPhotoId = Integer.MAX_VALUE;
        if (mAlbum == null) {
            System.out.println("ActivityAlbum params error");
            finish();
            return;
        }

        // Injection must come before initHeaderAndFooter, which hides mBottomView, and before the
        // grid is given its header and adapter.
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        setCancelable(true);
        initHeaderAndFooter();

        // The header needs mAlbum already set, since building it reads isLiked and fills the album
        // info.
        View v = initGridViewHeader();
        addHeaderViewIntoGridView(v);
        addListener();

        // Any cached photo list for this album id is shown at once, and hasPhotosCache makes the
        // first network page replace it.
        List<PhotoPojo> temp = (List<PhotoPojo>) MiscUtils.readObject(GlobalConstant.getAlbumPhotosCache(mAlbum.id), ActivityAlbum.this);
        if (temp == null) {
            hasPhotosCache = false;
        } else {
            hasPhotosCache = true;
            mPhotos.addAll(temp);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        refreshPhoto();
        // Registration happens only on this path, after the null-album check, which is why
        // onDestroy unregisters only when mAlbum is set.
        BusProvider.getInstance().register(this);
        // Runs alongside the first page request; its reply replaces mAlbum and refreshes the
        // header.
        getAlbumInfo();
    }

    /**
     * Otto delivers each AlbumEvent to every subscriber method taking that type, so each of these
     * handlers filters on its own code; this one closes the screen for code 2.
     */
    @Subscribe
    public void deleteAlbum(AlbumEvent event) {
        if (event.isSame(2)) {
            finish();
        }
    }

    /**
     * Code 11 refetches the album's details; code 9 copies name, description and members from the
     * event's album and redraws the header.
     */
    @Subscribe
    public void albumEvent(AlbumEvent event) {
        if (event.isSame(11)) {
            getAlbumDetail((int) mAlbum.id);
        } else if (event.isSame(9)) {
            try {
                mAlbum.name = event.albumPojo.name;
                mAlbum.description = event.albumPojo.description;
                mAlbum.members = event.albumPojo.members;
                initAlbumInfo();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Code 7 refetches the details and restarts photo paging from the first page.
     */
    @Subscribe
    public void deleteSomePhotosSuccess(AlbumEvent event) {
        if (event.isSame(7)) {
            try {
                getAlbumDetail((int) mAlbum.id);
                updateAlbum();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Code 4 updates the comment count only when the event's album has this album's id.
     */
    @Subscribe
    public void albumCommentChange(AlbumEvent event) {
        if (event.isSame(4)) {
            try {
                AlbumPojo pojo = event.albumPojo;
                if (pojo != null && pojo.id == mAlbum.id) {
                    mAlbum.commentCount = pojo.commentCount;
                    setTvCommentContent();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Code 7 redraws the member count as one less than the members list size, floored at zero: 3
     * members show 2 and an empty or null list shows 0.
     */
    @Subscribe
    public void userEvent(UserEvent event) {
        if (event.isSame(7)) {
            try {
                int total = mAlbum.members == null ? 0 : mAlbum.members.size();
                if (total > 0) {
                    total = total - 1;
                }
                mTvMemberCount.setText(String.valueOf(total));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches photo events by code; most branches swallow exceptions so a malformed event
     * leaves the screen as it was.
     */
    @Subscribe
    public void photoEvent(PhotoEvent event) {
        // Code 7 adds one to the photo count, but only for a photo in this album.
        if (event.isSame(7)) {
            try {
                long albumId = event.photoPojo.albumId;
                if (mAlbum != null && mAlbum.id == albumId) {
                    mAlbum.photoCount++;
                    mTvPhotoCount.setText(String.valueOf(mAlbum.photoCount));
                }
            } catch (Exception e) {

            }
        } else if (event.isSame(1)) {
            // Code 1 refetches the details and reloads the photos from the first page.
            getAlbumDetail((int) mAlbum.id);
            updateAlbum();
        } else if (event.isSame(8)) {
            // Code 8 removes the photo from the adapter whatever its album, but lowers the shown
            // count only when the album ids match, never below zero.
            try {
                PhotoPojo photoPojo = event.photoPojo;
                if (mAdapter != null)
                    mAdapter.deletePhoto(photoPojo);
                if (mAlbum != null && mAlbum.id == photoPojo.albumId) {
                    mAlbum.photoCount--;
                    if (mAlbum.photoCount < 0) {
                        mAlbum.photoCount = 0;
                    }
                    mTvPhotoCount.setText(String.valueOf(mAlbum.photoCount));
                }
            } catch (Exception e) {

            }
        } else if (event.isSame(2)) {
            try {
                updateAlbum();
            } catch (Exception e) {

            }
        } else if (event.isSame(5)) {
            // Code 5 passes the new description and photo id on to the adapter; code 2 above
            // simply reloads.
            try {
                String photoDesc = event.photoPojo.description;
                long photoId = event.photoPojo.id;
                updatePhotoDesc(photoDesc, photoId);
            } catch (Exception e) {

            }
        } else if (event.isSame(6)) {
            // Code 6, for a photo in this album, adds one to the count and reloads the grid.
            try {
                long albumId = event.photoPojo.albumId;
                if (albumId == mAlbum.id) {
                    mAlbum.photoCount = mAlbum.photoCount + 1;
                    mTvPhotoCount.setText(String.valueOf(mAlbum.photoCount));
                    updateAlbum();
                }

            } catch (Exception e) {

            }
        }
    }

    private void updatePhotoDesc(String description, long photoId) {
        if (mAdapter != null) {
            mAdapter.updatePhotoDesc(description, photoId);
        }
    }

    /**
     * get album info
     */
    private void getAlbumInfo() {
        // Fetches the full album by id; a NOT_FOUND status shows a toast and closes the screen,
        // any other non-null reply replaces mAlbum and redraws the header. Null replies and errors
        // change nothing.
        mAlbum.getAlbum(TAG, new Response.Listener<AlbumPojo>() {
            @Override
            public void onResponse(AlbumPojo resp) {
                if (resp != null) {
                    if (resp.getRequestStatus() == PojoParent.STATUS.NOT_FOUND) {
                        UIHelper.toastMessage(ActivityAlbum.this, R.string.album_deleted);
                        finish();
                    } else {
                        isLoadSuccess = true;
                        mAlbum = resp;
                        initAlbumInfo();

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }
                , mAlbum.id);
    }

    private void getAlbumDetail(int albumId) {
        // A fresh AlbumPojo issues the request and only description, members, name and photo count
        // are copied into mAlbum, so like, favourite and comment state stay as they are.
        AlbumPojo mTempAlbum = new AlbumPojo();
        mTempAlbum.getAlbum(TAG, new Response.Listener<AlbumPojo>() {
            @Override
            public void onResponse(AlbumPojo resp) {
                mAlbum.description = resp.description;
                mAlbum.members = resp.members;
                mAlbum.name = resp.name;
                mAlbum.photoCount = resp.photoCount;
                initAlbumInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }, albumId);
    }

    /**
     * Starts with the load-more indicator hidden; it is shown only while a scroll-triggered page
     * is pending.
     */
    private void initHeaderAndFooter() {
        setLoadMoreViewVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The loaded photos are cached under this album's id only when there is at least one, so
        // an empty list never overwrites an earlier cache.
        if (mPhotos != null && mAlbum != null && !mPhotos.isEmpty()) {
            MiscUtils.saveObject(mPhotos, GlobalConstant.getAlbumPhotosCache(mAlbum.id), ActivityAlbum.this);
        }
        super.onDestroy();
        if (mAlbum != null) {
            BusProvider.getInstance().unregister(this);
        }
    }

    /**
     * Inflates the grid header, wires every header control to onClick and fills it from mAlbum; it
     * must run after mAlbum is known.
     */
    private View initGridViewHeader() {
        View view = LayoutInflater.from(ActivityAlbum.this).inflate(R.layout.activity_album_header, null, false);
        TypefaceHelper.typeface(view);

        // top
        ButterKnife.findById(view, R.id.ll_top).setBackgroundResource(GlobalConstant.randomGenerateBg());
        mIvFav = (ImageView) ButterKnife.findById(view, R.id.iv_fav);
        mIvFav.setOnClickListener(this);
        mTvAlbumTitle = (TextView) ButterKnife.findById(view, R.id.tv_album_title);
        mTvAlbumDesc = (TextView) ButterKnife.findById(view, R.id.tv_desc);
        mTvMemberCount = (TextView) ButterKnife.findById(view, R.id.tv_member_count);
        mTvPhotoCount = (TextView) ButterKnife.findById(view, R.id.tv_photo_count);
        mBtAddPhoto = (Button) ButterKnife.findById(view, R.id.bt_add_photo);
        mBtAddPhoto.setOnClickListener(this);

        // middle
        mIvLike = (ImageView) ButterKnife.findById(view, R.id.iv_like);
        mIvLike.setImageResource(mAlbum.isLiked ? R.drawable.heart : R.drawable.heart_empty);
        mIvLike.setOnClickListener(this);
        mIvComment = (ImageView) ButterKnife.findById(view, R.id.iv_comment);
        mIvComment.setOnClickListener(this);
        mTvLikeCount = (TextView) ButterKnife.findById(view, R.id.tv_like);
        mTvLikeCount.setOnClickListener(this);

        mTvCommentCount = (TextView) ButterKnife.findById(view, R.id.tv_comment);
        mTvCommentCount.setOnClickListener(this);

        mViewBack = ButterKnife.findById(view, R.id.iv_head_left);
        mViewMenu = ButterKnife.findById(view, R.id.iv_head_right);

        // Widens the touch area of the back and menu views by 40 on each side, so they are easier
        // to hit than their drawn size.
        ScreenUtils.expandViewTouchDelegate(mViewBack, 40, 40, 40, 40);
        ScreenUtils.expandViewTouchDelegate(mViewMenu, 40, 40, 40, 40);

        mViewBack.setOnClickListener(this);
        mViewMenu.setOnClickListener(this);

        // The header's views are all assigned above, which initAlbumInfo needs before it can write
        // to them.
        initAlbumInfo();
        return view;
    }

    /**
     * The header is added before the adapter is set, and the adapter is built on mPhotos, the list
     * that paging and the cache fill.
     */
    private void addHeaderViewIntoGridView(View view) {
        mGvAlbum.addHeaderView(view);
        mAdapter = new GvAlbumAdapter(this, mPhotos);
        mGvAlbum.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each header control is routed by view id; the like count opens the list of people who
        // liked the album and both comment controls open the comment screen.
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            // The detail screen is started for a result so that leaving, deleting or editing there
            // can be handled in onActivityResult.
            case R.id.iv_head_right:
                Intent i = new Intent(this, AlbumDetailActivity.class);
                i.putExtra("album_id", (int) mAlbum.id);
                i.putExtra("photo_count", mAlbum.photoCount);
                startActivityForResult(i, REQUEST_ALBUM_INFO_CHANGE);
                break;
            case R.id.bt_add_photo:
                addMorePhoto();
                break;
            case R.id.iv_like:
                likeAlbum();
                break;
            case R.id.iv_comment:
                commentAlbum();
                break;
            case R.id.iv_fav:
                favAlbum();
                break;
            case R.id.tv_like:
                IntentUtils.openLikedPerson(this, 0, mAlbum);
                break;
            case R.id.tv_comment:
                commentAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the favourite flag and icon at once, then sends the add or remove request; only a
     * successful reply posts an AlbumEvent, code 13 for added and 12 for removed, and errors leave
     * the new state in place.
     */
    private void favAlbum() {
        if (mAlbum.isFav) {
            mAlbum.isFav = false;
        } else {
            mAlbum.isFav = true;
        }

        mIvFav.setImageResource(mAlbum.isFav ? R.drawable.fav : R.drawable.fav_empty);

        if (mAlbum.isFav) {
            new AlbumPojo().addAlbumToFavorites(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage resp) {
                    BusProvider.getInstance().post(new AlbumEvent(mAlbum, 13));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {

                }
            }, mAlbum.id);
        } else {
            new AlbumPojo().removeAlbumFromFavorites(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage resp) {
                    BusProvider.getInstance().post(new AlbumEvent(mAlbum, 12));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {

                }
            }, mAlbum.id);
        }
    }

    @Override
    public void onBackPressed() {
        // Raises the photo count to the number of loaded photos when more are loaded than it says:
        // a count of 5 with 8 loaded becomes 8.
        if (mAdapter != null && mAlbum != null && mAlbum.photoCount < mAdapter.getCount()) {
            mAlbum.photoCount = mAdapter.getCount();
        }

        // The album, with any corrected count, is posted as code 10 before the screen closes.
        BusProvider.getInstance().post(new AlbumEvent(mAlbum, 10));
        finish();
    }

    public void addMorePhoto() {
        // Checks in order: no network, mobile data without permission to upload over it, creator
        // not yet known, then membership. An unknown creator, or an error while checking
        // membership, refetches the album and asks the user to wait.
        if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
            UIHelper.toastMessage(this, R.string.network_down);
        } else if (!AppContext.isMobileDataUploadEnabled() && AppContext.getNetWorkType() == AppContext.NetWorkType.MOB) {
            UIHelper.toastMessage(this, R.string.plz_check_setting);
        } else if (mAlbum.creator == null) {
            getAlbumInfo();
            UIHelper.toastMessage(this, R.string.plz_wait);
        } else if (checkPermission() == 0) {
            // Only the creator or a member reaches the photo selector, limited to
            // AppContext.MAX_PHOTO_UPLOAD photos.
            CommonUtils.launchActivityForResult(this, PhotoSelectorActivity.class, UPLOAD_IMAGE_REQUEST_CODE, AppContext.MAX_PHOTO_UPLOAD);
        } else if (checkPermission() == 1) {
            showRequestdialog();
        } else {
            getAlbumInfo();
            UIHelper.toastMessage(this, R.string.plz_wait);
        }
    }

    /**
     * Collects the join message from the user and hands it to sendAlbumJoinRequest.
     */
    private void showRequestdialog() {
        UIHelper.showRequestDialog(this, R.string.add_album_title, new UIHelper.OnSendListener() {
            @Override
            public void send(String content) {
                sendAlbumJoinRequest(content);
            }
        });
    }

    /**
     * Shows the wait dialog for the join request and dismisses it on every reply and error path,
     * mapping SUCCESS and CONFLICT to their own toasts and any other status to a failure toast.
     */
    private void sendAlbumJoinRequest(final String content) {
        showWaitDialog();
        new AlbumPojo().sendAlbumJoinRequest(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage resp) {
                if (resp.getStatus() == PojoParent.STATUS.SUCCESS) {
                    UIHelper.toastMessage(ActivityAlbum.this, R.string.send_album_request_success);
                } else if (resp.getStatus() == PojoParent.STATUS.CONFLICT) {
                    UIHelper.toastMessage(ActivityAlbum.this, R.string.already_send_request);
                } else {
                    UIHelper.toastMessage(ActivityAlbum.this, R.string.failure);
                }
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIHelper.handleVolleyError(ActivityAlbum.this, arg0);
                dismissWaitDialog();
            }
        }, mAlbum.id, content);
    }

    /**
     * Returns 0 for the creator or a member, 1 for anyone else and 2 if the check throws, for
     * example with no current user; each call also sets the add button's label to match.
     */
    private int checkPermission() {
        int flag = 0;
        try {
            // Membership uses the members list's contains, so it depends on how the user object
            // defines equality.
            if (mAlbum.creator != null && (mAlbum.creator.userId == AppContext.getUserPojo().userId)) {
                mBtAddPhoto.setText(R.string.add_more_photos);
            } else if (mAlbum.members != null && mAlbum.members.contains(AppContext.getUserPojo())) {
                mBtAddPhoto.setText(R.string.add_more_photos);
            } else {
                mBtAddPhoto.setText(R.string.join_album);
                flag = 1;
            }
        } catch (Exception e) {
            // On an exception the button still offers adding photos; addMorePhoto treats code 2 as
            // not yet known and refetches.
            mBtAddPhoto.setText(R.string.add_more_photos);
            flag = 2;
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are checked before request codes, so a DELETE_ALBUM result closes the
        // screen whichever request produced it.
        if (resultCode == AlbumDetailActivity.DELETE_ALBUM) {
            finish();
        } else if (resultCode == GlobalConstant.EXIT) {
            // On EXIT the current user is dropped from the local members list and the details are
            // refetched; nothing happens when the list is null.
            if (mAlbum.members != null) {
                mAlbum.members.remove(AppContext.getUserPojo());
                getAlbumDetail((int) mAlbum.id);
            }
        } else if (resultCode == RESULT_OK) {
            // Selected photos go on to ActivityEditSelectedPhotos together with the album; an
            // empty or missing selection only shows a toast.
            if (requestCode == UPLOAD_IMAGE_REQUEST_CODE) {
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && !photos.isEmpty()) {
                        try {
                            Intent i = new Intent(this, ActivityEditSelectedPhotos.class);
                            Bundle b = new Bundle();
                            b.putSerializable("album_pojo", mAlbum);
                            b.putSerializable("photos", (Serializable) photos);
                            // The selector's "compressed" flag is passed on, defaulting to true
                            // when absent.
                            b.putBoolean("compressed", data.getBooleanExtra("compressed", true));
                            i.putExtras(b);
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UIHelper.toastMessage(this, R.string.no_photo_selected);
                    }
                }
            } else if (requestCode == REQUEST_ALBUM_INFO_CHANGE) {
                getAlbumDetail((int) mAlbum.id);
            }
        }
    }

    /**
     * Updates the like flag, count and icon at once, then sends the new state; the reply and any
     * error are ignored.
     */
    private void likeAlbum() {

        // The count moves by one with the flag and is floored at zero on unlike: a count of 0
        // stays 0.
        if (!mAlbum.isLiked) {
            mAlbum.isLiked = true;
            mAlbum.praiseCount = mAlbum.praiseCount + 1;
        } else {
            mAlbum.isLiked = false;
            mAlbum.praiseCount = mAlbum.praiseCount - 1;
            if (mAlbum.praiseCount < 0) {
                mAlbum.praiseCount = 0;
            }
        }

        mIvLike.setImageResource(mAlbum.isLiked ? R.drawable.heart : R.drawable.heart_empty);
        setTvLikeContent();

        mAlbum.likeDislikeAlbum(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage resp) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }
                , mAlbum.id, mAlbum.isLiked);
    }

    private void commentAlbum() {
        IntentUtils.openComment(ActivityAlbum.this, 0, mAlbum);
    }

    /**
     * Resets paging so the next request starts from the first page: cursor back to
     * Integer.MAX_VALUE, end-of-data cleared, generation bumped and both the adapter and mPhotos
     * emptied.
     */
    private void updateAlbum() {
        maxPhotoId = Integer.MAX_VALUE;
        isLoadFinished = false;
        mLoadGeneration++;
        // Clearing isUpdate lets the new request start even while an older one is still pending;
        // the bumped generation makes that older reply be ignored.
        isUpdate = false;
        mAdapter.clear();
        mPhotos.clear();
        refreshPhoto();
    }

    private void refreshPhoto() {
        // Allows only one page request at a time. Scroll triggers that arrive while one is
        // pending are dropped, and updateAlbum supersedes a pending one.
        if (isUpdate) {
            return;
        } else {
            isUpdate = true;
        }
        // Example: request A is sent in generation 0, updateAlbum moves to 1 and sends B; when A
        // answers, 0 differs from 1, so it returns without touching isUpdate or the list, which
        // belong to B.
        final int generation = mLoadGeneration;
        mAlbum.getAlbum(TAG, new Response.Listener<List<PhotoPojo>>() {
            @Override
            public void onResponse(List<PhotoPojo> resp) {
                if (generation != mLoadGeneration) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                isUpdate = false;
                // The first successful page after a cache hit clears the cached photos before
                // appending, so nothing is shown twice.
                if (hasPhotosCache) {
                    hasPhotosCache = false;
                    mPhotos.clear();
                }
                if (resp != null && !resp.isEmpty()) {
                    // The last photo's id becomes the cursor for the next page; a page of 20
                    // ending at id 500 makes the next request carry 500.
                    maxPhotoId = (int) resp.get(resp.size() - 1).id;
                    mPhotos.addAll(resp);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null page marks the end, so later scrolls to the bottom no
                    // longer request.
                    isLoadFinished = true;
                }

                setLoadMoreViewVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stale errors are dropped in the same way as stale replies.
                if (generation != mLoadGeneration) {
                    return;
                }
                isUpdate = false;
                // The UI work is posted through mHandler, created with the activity, so it runs on
                // that handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        // An error is reported only when nothing is shown; with cached or earlier
                        // pages on screen it is silent.
                        if (mPhotos.isEmpty()) {
                            UIHelper.handleVolleyError(ActivityAlbum.this, error);
                        }
                        setLoadMoreViewVisibility(View.GONE);
                    }
                });
            }
        }
                , mAlbum.id
                , maxPhotoId
                , limit
                , usid
        );
    }

    /**
     * Writes every header view from mAlbum; it runs from the header build and from network and bus
     * callbacks, and any exception is printed rather than thrown.
     */
    private void initAlbumInfo() {
        try {
            mTvAlbumTitle.setText(mAlbum.name);
            // A null or blank description hides the description view completely.
            if (mAlbum.description == null || mAlbum.description.trim().isEmpty()) {
                mTvAlbumDesc.setText(R.string.album_no_desc);
                mTvAlbumDesc.setVisibility(View.GONE);
            } else {
                mTvAlbumDesc.setVisibility(View.VISIBLE);
                mTvAlbumDesc.setText(mAlbum.description);
            }

            // avoid a null members list
            if (mAlbum.members == null) {
                mAlbum.members = new ArrayList<>();
            }

            // The members list is never null here, so this shows its size.
            mTvMemberCount.setText(mAlbum.members == null ? "0" : String.valueOf(mAlbum.members.size()));
            mTvPhotoCount.setText(String.valueOf(mAlbum.photoCount));
            setTvCommentContent();
            setTvLikeContent();

            mIvFav.setImageResource(mAlbum.isFav ? R.drawable.fav : R.drawable.fav_empty);
            mIvLike.setImageResource(mAlbum.isLiked ? R.drawable.heart : R.drawable.heart_empty);

            // Widens the comment and like icons' touch areas by 20 on each side.
            ScreenUtils.expandViewTouchDelegate(mIvComment, 20, 20, 20, 20);
            ScreenUtils.expandViewTouchDelegate(mIvLike, 20, 20, 20, 20);
            // Called only to update the add button's label; the returned code is ignored.
            checkPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts of 1 or less use the singular format with 1 or 0, so a negative count shows 0; higher
     * counts use the plural format, e.g. 5 with likes.
     */
    private void setTvLikeContent() {
        if (mAlbum.praiseCount <= 1) {
            mTvLikeCount.setText(String.format(getString(R.string.like_formatted), (mAlbum.praiseCount == 1) ? 1 : 0));
        } else {
            mTvLikeCount.setText(String.format(getString(R.string.likes), mAlbum.praiseCount));
        }
    }

    /**
     * Same rule for comments: 1 gives the singular with 1, 0 or less gives it with 0, and 3 gives
     * comments with 3.
     */
    private void setTvCommentContent() {
        if (mAlbum.commentCount <= 1) {
            mTvCommentCount.setText(String.format(getString(R.string.comment_formatted), mAlbum.commentCount == 1 ? 1 : 0));
        } else {
            mTvCommentCount.setText(String.format(getString(R.string.comments), mAlbum.commentCount));
        }
    }

    private void addListener() {
        // Paging is triggered only when scrolling stops with the grid's last position visible.
        mGvAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Make sure the last visible item is the last one
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Check if there is more data to load
                        if (isLoadFinished) {
                            // End of the data, do nothing here
                            return;
                        }
                        // The indicator is shown before refreshPhoto; if a request is already
                        // pending the call does nothing and that request's reply hides it.
                        setLoadMoreViewVisibility(View.VISIBLE);
                        refreshPhoto();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        mGvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer gets the whole loaded list and the photo's index; as for the long-press,
                // the header's 3 cells come first in the grid position.
                mAlbum.photosInAlbum = mPhotos;
                IntentUtils.openPhoto(ActivityAlbum.this, mAlbum, position - 3);
            }
        });
        // Lets the creator set a photo as the cover, once the album has been fetched from the
        // server and the adjusted position is inside the adapter; everyone else gets a
        // not-permitted toast.
        mGvAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    position = position - 3;
                    // The creator test uses the current user object's equals against
                    // mAlbum.creator.
                    if (isLoadSuccess && (AppContext.getUserPojo().equals(mAlbum.creator)) && position >= 0 && position < mAdapter.getCount()) {
                        final PhotoPojo temp = (PhotoPojo) mAdapter.getItem(position);

                        UIHelper.dialog(ActivityAlbum.this, R.string.cancel, R.string.yes, R.string.are_you_sure_to_set_this_photo_as_the_cover,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        modifyCover(temp);
                                    }
                                }
                                , null);

                    } else {
                        UIHelper.toastMessage(ActivityAlbum.this, R.string.not_permission);
                    }
                } catch (Exception e) {

                }
                // Returning true consumes the long press, so the item click does not also open the
                // photo.
                return true;
            }
        });
    }

    /**
     * Sends the cover change with a wait dialog dismissed on both paths; only a SUCCESS status
     * updates the local cover URL and posts the album as code 8.
     */
    public void modifyCover(final PhotoPojo photo) {
        showWaitDialog();
        new AlbumPojo().setAlbumCover(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage resp) {
                dismissWaitDialog();
                if (PojoParent.STATUS.SUCCESS == (resp.getStatus())) {
                    UIHelper.toastMessage(ActivityAlbum.this, R.string.modify_success);
                    // The cover is stored as the photo's original-size URL.
                    mAlbum.coverImageURL = photo.photoOriginalUrl;
                    BusProvider.getInstance().post(new AlbumEvent(mAlbum, 8));
                } else {
                    UIHelper.toastMessage(ActivityAlbum.this, R.string.failure);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissWaitDialog();
                UIHelper.toastMessage(ActivityAlbum.this, R.string.failure);
            }
        }

                , mAlbum.id
                , photo.id
                , null
        );
    }

    /**
     * Shows or hides the bottom view used as the load-more indicator.
     */
    private void setLoadMoreViewVisibility(int visibility) {
        // mBottomView comes from view injection, so this must not run before ButterKnife.inject in
        // onCreate.
        mBottomView.setVisibility(visibility);
    }
}

/*
 * Lets the user pick an album that accepts uploads and either returns the choice, a description
 * and a privacy value to the caller or, when opened for an existing photo, copies that photo into
 * the chosen album on the server. onCreate reads the intent extras, injects the views, puts a
 * placeholder at index 0 of the list and loads the first page. refreshData fetches pages of up to
 * LIMIT albums below mAlbumIdCursor, filtered by mQuery; scrolling to the bottom loads more, while
 * a search or a newly created album restarts the list. confirm ends the flow.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LvSelectAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.widget.VisibilitySelectorView;
import com.zennovan.widget.WithSearchEditText;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelect extends ActivityParent {
    public static final String TYPE_UPLOAD = "UPLOAD";

    public static final String TYPE_SET_DEFAULT_ALBUM = "SET_DEFAULT";
    public static final String KEY = "KEY";
    public static final String KEY_PHOTO = "CAMERA_PICTURE";
    public static final String TAG = ActivitySelect.class.getSimpleName();

    @InjectView(R.id.tv_head_confirm)
    TextView mTvRight;
    @InjectView(R.id.tv_head)
    TextView mTvMiddle;
    @InjectView(R.id.gv_select_album)
    GridView mGvAlbum;
    @InjectView(R.id.loading_view)
    View mLoadingView;
    @InjectView(R.id.et_search)
    WithSearchEditText mEtSearch;
    @InjectView(R.id.iv_current_image)
    ImageView ivCurrentImageIfAny;
    @InjectView(R.id.visibility_selector)
    VisibilitySelectorView vs;
    @InjectView(R.id.rl_privacy_controls)
    RelativeLayout rlPrivacyControls;
    @InjectView(R.id.ed_photo_desc)
    EditText etDesc;
    /**
     * Set from the intent in onCreate; when true, confirm copies photoId into the selected album
     * instead of returning a result.
     */
    private boolean isFromActivityPhotoNew;

    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.tv_head_confirm)
    public void confirm() {
        if (isFromActivityPhotoNew) {
            copyPhotoToAlbum();
        } else {
            Intent intent = new Intent();
            intent.putExtra("albumName", selectAlbumName);
            intent.putExtra("albumId", selectAlbumId);
            intent.putExtra("photo_desc", etDesc.getEditableText().toString());
            // Maps the selector to an integer for the caller: FRIENDS gives 0, any other checked
            // value gives 1.
            intent.putExtra("privacy", vs.getChecked() == PojoParent.PRIVACY.FRIENDS ? 0 : 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void copyPhotoToAlbum() {
        showWaitDialog();
        // The wait dialog is dismissed in both the success and the error callback, so it never
        // stays up after the request ends.
        new AlbumPojo().copyPhotoToAlbum(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                dismissWaitDialog();
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    UIHelper.toastMessage(ActivitySelect.this, R.string.copy_success);
                    PhotoPojo temp = new PhotoPojo();
                    temp.albumId = selectAlbumId;
                    // Posts a PhotoEvent carrying only the target album id, with 6 as the second
                    // argument, so bus subscribers learn about the copy before this screen closes
                    // with RESULT_OK.
                    BusProvider.getInstance().post(new PhotoEvent(temp, 6));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UIHelper.toastMessage(ActivitySelect.this, R.string.copy_failed);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivitySelect.this, volleyError);
            }
        }, photoId, selectAlbumId);
    }

    private String type = TYPE_SET_DEFAULT_ALBUM;
    private String photoPathifAny = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        TypefaceHelper.typeface(this);
        child = this;
        initWaitDialog();
        setCancelable(true);

        // Without a KEY extra, type is replaced by null here, overriding its
        // TYPE_SET_DEFAULT_ALBUM initializer.
        type = getIntent().getStringExtra(KEY);
        photoPathifAny = getIntent().getStringExtra(KEY_PHOTO);
        isFromActivityPhotoNew = getIntent().getBooleanExtra("isFromActivityPhotoNew", false);
        if (isFromActivityPhotoNew) {
            // photoId stays -1 unless the caller came from the photo screen, and copyPhotoToAlbum
            // sends it as is.
            photoId = getIntent().getLongExtra("photoId", -1);
        }
        child = this;
        initWaitDialog();

        // Injection must come before initHeadView and every later step, since they all dereference
        // the injected views.
        ButterKnife.inject(this);
        initHeadView();
        setShowLoadingView(View.GONE);
        mGvAlbum.setAdapter(mAdapter = new LvSelectAdapter(ActivitySelect.this, albums, onClickAlbumListener));
        addListener();
        // The placeholder is added before the first refreshData so that fetched albums are
        // appended after it and index 0 always means "create a new album".
        addEmptyAlbum();
        refreshData();

        // A photo path turns on the thumbnail and the privacy controls, with the selector starting
        // at the friends option.
        if (photoPathifAny != null) {
            ImageUtils.loadImageByThumborUrl(ivCurrentImageIfAny, "file://" + photoPathifAny);
            vs.changeBackground();
            vs.setFriendChecked();
            rlPrivacyControls.setVisibility(View.VISIBLE);
            vs.setVisibility(View.VISIBLE);
        }


    }

    // 显示一个空的相册以便创建新相册
    private void addEmptyAlbum() {
        albums.add(new AlbumPojo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6548 is the request code used when the placeholder album is tapped; only a successful
        // return from that screen is handled.
        if (resultCode == RESULT_OK && requestCode == 6548) {
            int albumId = data.getIntExtra("albumId", -1);
            String albumName = data.getStringExtra("albumName");
            selectAlbumId = albumId;
            selectAlbumName = albumName;
            if (albumId != -1) {
                UIHelper.toastMessage(this, R.string.create_album_success);
            }
            // The returned id is kept in selectAlbumId before the reload, so when the new album
            // arrives in refreshData's loop it becomes the selected position.
            isCreateNewAlbum = true;
            isLoadFinished = false;
            resetData();

        }

    }


    // 相册id游标
    private int mAlbumIdCursor = -1;
    // 是否已经加载完所有相册
    private boolean isLoadFinished = false;
    // 搜索关键字
    private String mQuery = null;
    // 显示数量，默认一页20个
    private static final int LIMIT = 20;
    // 相册列表的适配器
    private LvSelectAdapter mAdapter;
    private int selectAlbumId = -1;
    private String selectAlbumName = "";

    // 相册列表数据源
    private List<AlbumPojo> albums = new ArrayList<>();

    /**
     * Position 0 is always the placeholder, so taps there open album creation; other positions
     * select or deselect an album according to isSelect.
     */
    private LvSelectAdapter.OnClickAlbumListener onClickAlbumListener = new LvSelectAdapter.OnClickAlbumListener() {
        /**
         * @param isSelect  true: 选择相册; false: 选择无相册
         */
        @Override
        public void clickAlbum(AlbumPojo albumPojo, int position, boolean isSelect) {
            if (position == 0) {
                Intent intent = new Intent(ActivitySelect.this, ActivityCreateAlbum.class);
                intent.putExtra(ActivitySelect.class.getSimpleName(), true);
                startActivityForResult(intent, 6548);
                mTvRight.setVisibility(View.GONE);
            } else if (isSelect) {
                selectAlbumName = albumPojo.name;
                selectAlbumId = (int) albumPojo.id;
                mTvRight.setVisibility(View.VISIBLE);
                // Public albums allow the public privacy option; for other albums it is hidden and
                // a public choice falls back to friends.
                if (albumPojo.privacy == AlbumPojo.ALBUM_PRIVACY.PUBLIC) {
                    if (vs != null) vs.showPrivacyPublic(true);
                } else {
                    if (vs != null) {
                        vs.showPrivacyPublic(false);
                        if (vs.getChecked() == PojoParent.PRIVACY.PUBLIC) {
                            vs.setFriendChecked();
                        }
                    }
                }

            } else {
                // Deselecting stores "none" with id -100 as the default album only in the plain
                // set-default flow, not during upload or photo copying.
                if (!isFromActivityPhotoNew && !type.equals(TYPE_UPLOAD)) {
                    PreferenceUtil.saveDefaultAlbum(String.valueOf(AppContext.getUserPojo().userId),
                            -100, getString(R.string.none));
                }

                selectAlbumName = getString(R.string.none);
                selectAlbumId = -1;
                mTvRight.setVisibility(View.GONE);
                if (vs != null) {
                    vs.showPrivacyPublic(false);
                    if (vs.getChecked() == PojoParent.PRIVACY.PUBLIC) {
                        vs.setFriendChecked();
                    }
                }
            }
        }
    };

    private boolean isCreateNewAlbum = false;
    private long photoId = -1;

    /**
     * 重置列表
     */
    private void resetData() {
        // Clearing isRefresh lets the refreshData call below start even if a page is still
        // loading; that older response is then ignored through mRequestSeq.
        mAlbumIdCursor = -1;
        mQuery = null;
        isRefresh = false;
        albums.clear();
        mAdapter.setSelectPosition(-1);
        addEmptyAlbum();
        refreshData();
    }

    /**
     * 搜索数据
     */
    private void searchAlbumByName(String query) {
        // Same restart as resetData, except that mQuery keeps the search text, so every later page
        // request stays filtered by it.
        mAlbumIdCursor = -1;
        mQuery = query;
        isRefresh = false;
        albums.clear();
        mAdapter.setSelectPosition(-1);
        addEmptyAlbum();
        refreshData();
    }

    private boolean isRefresh = false;
    private int mRequestSeq = 0;

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Blocks a second load while one is in flight, so repeated scroll-to-bottom events do not
        // fetch the same page twice.
        if (isRefresh) return;
        isRefresh = true;
        // Each request captures its own sequence number; a callback whose number is no longer
        // current was overtaken by a reset or search and is dropped.
        final int seq = ++mRequestSeq;
        new AlbumPojo().getAlbumWithUploadPermission(TAG, new com.android.volley.Response.Listener<List<AlbumPojo>>() {
            @Override
            public void onResponse(List<AlbumPojo> data) {
                if (seq != mRequestSeq) return;
                try {
                    dismissWaitDialog();
                    isRefresh = false;
                    setShowLoadingView(View.GONE);
                    // An empty or null page marks the list as fully loaded, which stops the scroll
                    // listener from requesting more until a reset or search clears the flag.
                    if (data == null || data.isEmpty()) {
                        isLoadFinished = true;
                    }
                    if (data == null || data.isEmpty()) return;

                    // The cursor is moved to the smallest id in this page before appending, so the
                    // next request asks for albums after it.
                    updateAlbumIdCursor(data);
                    albums.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // Searches the whole adapter for the remembered album id, so a selection
                    // survives paging and is restored after a reload.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (((AlbumPojo) mAdapter.getItem(i)).id == selectAlbumId) {
                            mAdapter.setSelectPosition(i);
                            mTvRight.setVisibility(View.VISIBLE);
                            if (((AlbumPojo) mAdapter.getItem(i)).privacy == AlbumPojo.ALBUM_PRIVACY.PUBLIC) {
                                if (vs != null) vs.showPrivacyPublic(true);

                            } else {
                                if (vs != null) {
                                    vs.showPrivacyPublic(false);
                                    if (vs.getChecked() == PojoParent.PRIVACY.PUBLIC) {
                                        vs.setFriendChecked();
                                    }
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Stale failures are ignored too, so they cannot hide the loading view or clear
                // isRefresh for a newer request.
                if (seq != mRequestSeq) return;
                dismissWaitDialog();
                setShowLoadingView(View.GONE);
                isRefresh = false;
            }
        }, mAlbumIdCursor, mQuery, null, LIMIT);
    }

    // 遍历相册最小id，更新游标
    public void updateAlbumIdCursor(List<AlbumPojo> data) {
        // Starts from Integer.MAX_VALUE and keeps the minimum id; for ids 40, 35 and 52 the cursor
        // becomes 35.
        long temp = Integer.MAX_VALUE;
        for (AlbumPojo album : data) {
            if (temp >= album.id) {
                temp = album.id;
            }
        }
        mAlbumIdCursor = (int) temp;
    }

    private void setShowLoadingView(int visibility) {
        mLoadingView.setVisibility(visibility);
    }

    private void addListener() {
        mGvAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last item visible; with 21 items, the
                // placeholder plus one page of 20, the last visible position must be 20.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 滑动到底部
                    if (!isLoadFinished) {
                        setShowLoadingView(View.VISIBLE);
                        refreshData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 设置搜索按钮监听器
        mEtSearch.setOnSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtSearch.getContent();
                showWaitDialog();
                if (content == null || TextUtils.isEmpty(content)) {
                    resetData();
                } else {
                    searchAlbumByName(content);
                }
                // Reset after starting the reload so the new list can page again even if the old
                // one had reached its end.
                isLoadFinished = false;
            }
        });


        // Each privacy option simply checks itself in the selector.
        vs.setOnFriendsClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vs.setChecked(PojoParent.PRIVACY.FRIENDS);
            }
        });
        vs.setOnMembersClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vs.setChecked(PojoParent.PRIVACY.MEMBERS);
            }
        });

    }


    // 初始化页头
    private void initHeadView() {
        // The confirm button stays hidden until an album is selected.
        mTvRight.setVisibility(View.GONE);
        if (type.equals(TYPE_UPLOAD))
            mTvMiddle.setText(R.string.select_album);
        else
            mTvMiddle.setText(R.string.my_albums);
        // The photo-copy title overrides whichever title the type chose above.
        if (isFromActivityPhotoNew) {
            mTvMiddle.setText(R.string.copy_photo);
        }
        if (type.equals(TYPE_SET_DEFAULT_ALBUM))
            mTvRight.setText(R.string.confirm);
        else
            mTvRight.setText(R.string.upload);
    }

}

/*
 * Shows the albums of the friend passed as the "friendPojo" extra in a list that loads the next
 * page when scrolled to the bottom. onCreate binds the views, builds the adapter whose page
 * listener calls refreshData, sends the first request and registers on the event bus, which
 * onDestroy undoes. refreshData sends the cursor held in dateUtil and moves it to each page's last
 * entry, and the isUpdate flag allows one request at a time. Bus events and the public update
 * methods patch rows already in the adapter.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.DateUtil;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LVMyFriendAlbumAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityFriendAlbumNew extends ActivityParent {
    private static final String TAG = ActivityFriendAlbumNew.class.getSimpleName();

    private LVMyFriendAlbumAdapter adapter;
    private List<AlbumPojo> albums = new ArrayList<>();
    private DateUtil dateUtil = new DateUtil();
    private UserPojo friendPojo;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.empty_layout)
    View emptyView;
    @InjectView(R.id.tv_desc_information)
    TextView tvEmptyInfo;
    @InjectView(R.id.bt_create_album_or_invite_friend)
    Button btEmpty;
    @InjectView(R.id.ll_top)
    View loadingView;
    @InjectView(R.id.lv_album_)
    InfiniteScrollListView lvAlbum;
    /**
     * True from the moment refreshData sends a request until its response or error arrives; while
     * it is set, refreshData sends nothing.
     */
    public boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_friend_album_new);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        btEmpty.setVisibility(View.GONE);
        tvEmptyInfo.setText(R.string.no_visibility_album);
        // A missing or wrongly typed extra closes the screen before the bus registration below,
        // which is why onDestroy only unregisters when friendPojo is set.
        try {
            friendPojo = (UserPojo) getIntent().getSerializableExtra("friendPojo");
            if (friendPojo == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        tvHead.setText(friendPojo.username);
        lvAlbum.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
        LayoutInflater myInflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Sets the cursor for the first page; update resets it the same way.
        dateUtil.init(String.valueOf(2015));
        // This local view shadows the injected loadingView field: it becomes the list footer shown
        // while a page loads, whereas the field is the top view that showEmptyView hides.
        View loadingView = myInflate.inflate(R.layout.loading_view_demo, null);
        TypefaceHelper.typeface(loadingView);
        lvAlbum.setLoadingView(loadingView);
        albums = new ArrayList<>();
        lvAlbum.setAdapter(
                adapter = new LVMyFriendAlbumAdapter(
                        this,
                        albums,
                        new LVMyFriendAlbumAdapter.NewPageListener() {
                            @Override
                            public void onScrollNext() {
                                refreshData();
                            }
                        })
        );
        refreshData();
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void alubmPhotosChange(PhotoEvent event) {
        // Only events for which isSame(7) holds reach the adapter, and any exception thrown while
        // updating the count is swallowed.
        if (event.isSame(7)) {
            try {
                adapter.addPhotoCount(event.photoPojo.albumId, event.photoPojo);
            } catch (Exception e) {
            }
        }
    }

    @Subscribe
    public void albumInfoChange(AlbumEvent event) {
        if (event.isSame(9) && adapter != null) {
            adapter.changeEntries(event.albumPojo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (friendPojo != null) {
            BusProvider.getInstance().unregister(this);
        }
    }

    /**
     * Reloads from the first page: the empty view is hidden and the top loading view shown until
     * the response's showEmptyView, and the cursor is reset and the rows cleared before the
     * request.
     */
    public void update() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        dateUtil.init(String.valueOf(2015));
        adapter.clearEntries();
        refreshData();
    }

    public void updateProfileImage() {
        adapter.updateMyPhoto();
    }

    public void updateAlbum(AlbumPojo albumPojo) {
        adapter.changeEntries(albumPojo);
    }

    public void addPhotoCount(long albumId, PhotoPojo pojo) {
        adapter.addPhotoCount(albumId, pojo);
    }

    /**
     * Each request sends the friend's userId with dateUtil's fromDate, creationTime and
     * beforeDate; a non-empty page is appended and reported as possibly having more, while a null
     * or empty page tells the adapter the list has ended.
     */
    public void refreshData() {
        if (!isUpdate) {
            new AlbumPojo().getAlbumTimelineOfUser(TAG,
                    new Response.Listener<List<AlbumPojo>>() {
                        @Override
                        public void onResponse(List<AlbumPojo> albumEntries) {
                            if (albumEntries != null && !albumEntries.isEmpty()) {
                                adapter.notifyHasMore();
                                // For a page of 10 albums, the entry at index 9 supplies the dates
                                // for the next request.
                                AlbumPojo albumEntry = albumEntries.get(albumEntries.size() - 1);
                                dateUtil.change(albumEntry.fromDate, albumEntry.creationDate);
                                adapter.addEntriesToBottom(albumEntries);
                            } else {
                                adapter.notifyEndOfList();
                            }
                            // Both callbacks clear the flag and refresh the empty and loading
                            // views, so scrolling again can retry after a failed page.
                            isUpdate = false;
                            showEmptyView();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            UIHelper.handleVolleyError(ActivityFriendAlbumNew.this, error);
                            isUpdate = false;
                            showEmptyView();
                        }
                    },
                    friendPojo.userId,
                    dateUtil.fromDate,
                    dateUtil.creationTime,
                    dateUtil.beforeDate
            );
            // Set after the call returns; Volley delivers its callbacks later on the main thread,
            // so the flag is already true when they clear it.
            isUpdate = true;
        }
    }

    /**
     * The empty view shows whenever the adapter has no rows, including after an error on the first
     * page; the top loading view is hidden once any response arrives.
     */
    private void showEmptyView() {
        if (adapter != null && adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_head)
    public void seeFriendInformation() {
        IntentUtils.openFriendCard(this, friendPojo);
    }

	@OnClick(R.id.ll_back)
	@Override
	public void onBackPressed() {
		finish();		
	}
	
}

/*
 * Shows the friends' album feed in an infinite-scroll list. onCreateView inflates and binds the
 * layout, then reads a per-user cache file on a background thread and passes the cached albums to
 * the adapter on the UI thread through the MainActivity handler. Scrolling to the bottom,
 * pull-to-refresh and refresh all route into refreshData, and refresh clears the adapter first. On
 * destroy the adapter's entries are written back to the same cache path, so the next onCreateView
 * starts from them. The public update methods forward single album or photo changes to the
 * adapter.
 */
package com.zennovan.liuying;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.adapter.InfiniteScrollLVAdapter;
import com.zennovan.adapter.LVFriendAlbumAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class FragmentFriendAlbumNew extends Fragment {

    private static final String TAG = "FragmentFriendAlbum";
    @InjectView(R.id.ll_back)
    RelativeLayout rlBack;
    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.ll_head)
    RelativeLayout rlRight;
    @InjectView(R.id.iv_head_right)
    ImageView ivRight;

    @InjectView(R.id.lv_friend_album)
    InfiniteScrollListView lvFriendAlbum;
    @InjectView(R.id.empty_layout)
    LinearLayout llEmptyLayout;
    @InjectView(R.id.tv_desc_information)
    TextView tvDescInfo;
    @InjectView(R.id.bt_create_album_or_invite_friend)
    Button btInviteFriend;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    /**
     * Holds the lastUpdateDate of the last cached album, or the current time after a refresh, a
     * swipe or a fresh view.
     */
    private Date lastUpdateTime = new Date();

    private LVFriendAlbumAdapter adapter;
    /**
     * The background thread replaces this list with the one read from the cache, and the posted
     * Runnable then reads it on the UI thread.
     */
    private List<AlbumPojo> albums = new ArrayList<AlbumPojo>();
    /**
     * While this is true, the scroll-to-bottom callback does not call refreshData; swipeUpdate
     * sets it.
     */
    private boolean swipeRefresh = false;
    private boolean isUpdate = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_friend_album, container,
                false);
        TypefaceHelper.typeface(v);
        ButterKnife.inject(this, v);

        initSwipeLayout();

        lastUpdateTime = new Date();

        tvHeadMiddle.setText(getString(R.string.friend_album));
        rlRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.add_friend_white);

        // Infinite scroll: load more when scrolled to the bottom
        lvFriendAlbum.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
        // A separate footer view that the list shows while the next page loads; the typeface is
        // applied to it so its text matches the rest of the screen.
        final LayoutInflater inflater2 = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater2.inflate(R.layout.loading_view_demo, null);
        TypefaceHelper.typeface(view);
        lvFriendAlbum.setLoadingView(view);

        albums = new ArrayList<>();
        // The adapter wraps the albums list, and its NewPageListener fires when the user reaches
        // the bottom of the list.
        lvFriendAlbum.setAdapter(adapter = new LVFriendAlbumAdapter(
                getActivity(), albums,
                new InfiniteScrollLVAdapter.NewPageListener() {

                    @Override
                    public void onScrollNext() {
                        if (!swipeRefresh) {
                            refreshData();
                        }
                    }
                }));

        rlBack.setVisibility(View.GONE);
        tvDescInfo.setText(getString(R.string.there_are_no_friends_released_album));
        btInviteFriend.setText(getString(R.string.invite_friends_to_join_liuyin));
        lvFriendAlbum.setOnItemClickListener(null);

        // The path and the activity are captured as finals before the thread starts, so the worker
        // uses them without calling getActivity off the UI thread.
        final String cachePath = GlobalConstant.getFriendAlbumCachePath(AppContext.getUserPojo().userId);
        final MainActivity activity = (MainActivity) getActivity();
        new Thread() {
            public void run() {
                // The cache is read off the UI thread. The list and adapter are only touched
                // inside the posted Runnable. The hosting activity must be a MainActivity, or the
                // cast above throws.
                albums = (ArrayList) MiscUtils.readObject(cachePath,
                        activity);
                activity.getHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {

                                // A null result means the cache could not be read, so the list
                                // starts empty and a load is requested.
                                if (albums == null) {
                                    albums = new ArrayList<>();

                                    refreshData();
                                } else {
                                    try {
                                        // Example: a cached list of three albums takes
                                        // lastUpdateTime from the third album. An empty cached
                                        // list makes get(-1) throw, and the catch below treats it
                                        // the same as a missing cache.
                                        lastUpdateTime = albums.get(
                                                albums.size() - 1).lastUpdateDate;
                                        adapter.addEntriesToBottom(albums);
                                        adapter.notifyHasMore();

                                        // The empty layout is hidden only after the entries were
                                        // added, so the placeholder stays visible if anything
                                        // above throws.
                                        llEmptyLayout.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        albums = new ArrayList<>();
                                        refreshData();
                                    }
                                }
                            }
                        });
            }
        }.start();

        return v;
    }

    public void initSwipeLayout() {
        // Setup refresh listener which triggers new data loading
        swipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeUpdate();
                    }
                });

        // Configure the refreshing colors
        swipeLayout.setColorScheme(R.color.blue);
    }

    /**
     * Pull-to-refresh resets lastUpdateTime to now and raises swipeRefresh before loading, so
     * scroll-triggered loads are held back meanwhile.
     */
    public void swipeUpdate() {
        // 执行刷新更新
        lastUpdateTime = new Date();
        swipeRefresh = true;

        refreshData();
    }

    @Override
    public void onDestroy() {
        // Saves what the adapter currently shows, including pages added after the cache read, to
        // the path the next onCreateView reads from.
        MiscUtils.saveObject(adapter.getEntries(), GlobalConstant.getFriendAlbumCachePath(AppContext.getUserPojo().userId),
                getActivity());
        super.onDestroy();
    }

    /**
     * Unlike swipeUpdate, this drops the adapter's entries before loading and leaves swipeRefresh
     * as it is.
     */
    public void refresh() {
        adapter.clearEntries();
        lastUpdateTime = new Date();

        refreshData();
    }

    /**
     * The generated injector also calls this for both ids through a debouncing listener.
     */
    @OnClick({R.id.ll_head, R.id.bt_create_album_or_invite_friend})
    public void addFriends() {
        Intent i = new Intent(getActivity(), ActivityAddFriends.class);
        startActivity(i);
    }



    public void updateCommentCount(AlbumPojo pojo) {
        adapter.changeCommentCount(pojo);
    }

    public void updateAlbum(AlbumPojo pojo) {
        adapter.changeEntries(pojo);
    }

    public void addPhotoCount(long id, PhotoPojo pojo) {
        adapter.addPhotoCount(id, pojo);
    }

    public void refreshData() {

        if (!isUpdate) {
            isUpdate = true;
        }
    }

}

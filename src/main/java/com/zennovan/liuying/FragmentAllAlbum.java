/*
 * Shows the user's albums that accept uploads in a grid, with a placeholder tile at position 0 for
 * creating an album. On view creation the cached list is shown, then resetData asks the server for
 * the first page. Scrolling to the end asks for the next page, using the smallest album id loaded
 * so far as the cursor. Search and pull-to-refresh restart from the first page. Otto bus events
 * patch single albums or reload the list. refreshData and its two listeners share the cursor,
 * query, clear flag, in-flight flag and request sequence. Only the newest request's response is
 * applied.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.adapter.LvUserAlbumAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.widget.WithSearchEditText;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllAlbum extends Fragment {
    private final static String TAG = FragmentAllAlbum.class.getSimpleName();
    /**
     * Page size passed with every album request.
     */
    private final static int LIMIT = 20;
    @InjectView(R.id.ll_back)
    View viewBack;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.ll_head)
    RelativeLayout rlRight;
    @InjectView(R.id.tv_head_confirm)
    TextView tvRight;
    @InjectView(R.id.gv_select_album)
    GridView mGvAlbum;
    @InjectView(R.id.loading_view)
    View mLoadingView;
    @InjectView(R.id.et_search)
    WithSearchEditText mEtSearch;
    @InjectView(R.id.tv__choose_album)
    TextView tvChooseAlbum;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    private LvUserAlbumAdapter mAdapter;
    /**
     * -1 asks for the first page and also decides, in refreshData, whether a response overwrites
     * the cache or is appended to it.
     */
    private int mAlbumIdCursor = -1;
    /**
     * The same list object is handed to the adapter in init, so in-place clear, add and remove
     * change what the grid shows after notifyDataSetChanged.
     */
    private List<AlbumPojo> mAlbums = new ArrayList<AlbumPojo>();
    private String userId;
    /**
     * Set once a page comes back empty; while set, reaching the bottom of the grid sends no
     * request.
     */
    private boolean isLoadFinished = false;
    private String mQuery = null;
    /**
     * When set, the next applied response clears mAlbums before adding its page, and refreshData
     * sends even while another request is in flight.
     */
    private boolean isClearData = false;
    /**
     * True while a request is in flight. refreshData returns without sending while it is set unless
     * a reset or search is pending, and both listeners clear it.
     */
    private boolean isRefresh = false;
    /**
     * Incremented per request; listeners of an older request ignore their response.
     */
    private int mRequestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_album, container, false);
        TypefaceHelper.typeface(v);
        // The fields must be injected before the calls below, since each of them dereferences a
        // bound view.
        ButterKnife.inject(this, v);
        setHeader();
        initSwipeLayout();
        init();
        addListener();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus registration lives from onCreate to onDestroy, so events can arrive while no
        // view exists, which is why the handlers test mAdapter or mGvAlbum or catch exceptions.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    public void initSwipeLayout() {
        if (swipeLayout != null) {

            swipeLayout.setColorScheme(
                    R.color.blue
            );

            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh drops any search query but, unlike resetData, leaves
                    // isLoadFinished and the loading view as they are.
                    searchAlbumByName(null);
                }
            });
        }
    }


    private void init() {
        mAlbumIdCursor = -1;
        // Albums from the disk cache are shown at once and stay until the first response, since
        // resetData below sets isClearData.
        mAlbums = (List<AlbumPojo>) MiscUtils.readObject(GlobalConstant.getMyAlbumCachePath(), getActivity());
        if(mAlbums == null) {
            mAlbums = new ArrayList<>();
        }else {
            updateAlbumIdCursor(mAlbums);
        }
        isLoadFinished = false;

        // The placeholder is inserted before the adapter is built, so it sits at position 0 where
        // onItemClick expects it.
        addEmptyAlbum();
        userId = String.valueOf(AppContext.getUserPojo().userId);
        mAdapter = new LvUserAlbumAdapter(getActivity(), mAlbums,0);
        mGvAlbum.setAdapter(mAdapter);
        resetData();
    }

    @Subscribe
    public void changeCover(AlbumEvent event) {
        if (event.isSame(8)) {
            try {
                // A negative position from the adapter means nothing was changed, so no cell is
                // redrawn. Exceptions, including a null mAdapter before the view exists, are
                // ignored.
                int position = mAdapter.changeCover((int) event.albumPojo.id, event.albumPojo.coverImageURL);
                if (position >= 0) {
                    updateItem(position);
                }
            } catch (Exception e) {
            }

        }
    }

    @Subscribe
    public void albumInfoChange(AlbumEvent event) {
        if (event.isSame(9)) {
            if (mAdapter != null) {
                mAdapter.changeAlbumInfo(event.albumPojo);
            }
        }
    }

    @Subscribe
    public void delteAlbumSuccess(AlbumEvent event) {
        if (event.isSame(6)) {
            try {
                int id = (int) event.albumPojo.id;
                if (mAdapter != null) {
                    mAdapter.deleteAlbum(id);
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe
    public void alubmPhotosChange(PhotoEvent event) {
        if (event.isSame(7)) {
            resetData();
        }
    }

    /**
     * Redraws one cell in place when it is on screen. Position 12 with the first visible item at 9
     * reuses child 3. An off-screen position gives a null child and falls back to a full refresh.
     */
    private void updateItem(int position) {
        if (mGvAlbum == null) {
            return;
        }
        View view = mGvAlbum.getChildAt(position - mGvAlbum.getFirstVisiblePosition());
        if (view == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mGvAlbum.getAdapter().getView(position, view, mGvAlbum);
        }

    }

    // Placeholder entry at position 0 that opens album creation
    private void addEmptyAlbum() {
        AlbumPojo emptyAlbum = new AlbumPojo();
        emptyAlbum.id = -6354;
        // The placeholder is added only when the list has no entry equal to it, so repeated calls
        // do not stack tiles.
        if (mAlbums != null && !mAlbums.contains(emptyAlbum)) {
            mAlbums.add(0, emptyAlbum);
        }
    }

    private void addListener() {
        mGvAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The count includes the placeholder, so paging starts when the very last tile
                    // is visible. If refreshData skips the call because a request is in flight,
                    // that request's listener hides the loading view.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadFinished) {
                        setShowLoadingView(View.VISIBLE);
                        refreshData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });

        mEtSearch.setOnSearchListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String input = mEtSearch.getContent();
                // Clearing the search box reloads the unfiltered list instead of searching for an
                // empty name.
                if (input == null || TextUtils.isEmpty(input)) {
                    resetData();
                } else {
                    searchAlbumByName(input);
                }
                // Any new search or reset makes paging possible again, even after an earlier page
                // came back empty.
                isLoadFinished = false;
            }
        });

        mGvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is always the placeholder, which opens album creation with
                // ActivitySelect's simple name set true as an extra and waits for a result.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), ActivityCreateAlbum.class);
                    intent.putExtra(ActivitySelect.class.getSimpleName(), true);
                    startActivityForResult(intent, 6548);
                    return;
                } else {
                    IntentUtils.openAlbumNew(getActivity(), (AlbumPojo) mAdapter.getItem(position));
                }
            }
        });
    }


    /**
     * Starts a first-page request for the query without clearing the grid. Old albums stay visible
     * until the response arrives and isClearData makes it replace them.
     */
    private void searchAlbumByName(String query) {
        mAlbumIdCursor = -1;
        mQuery = query;
        isClearData = true;
        mAdapter.notifyDataSetChanged();
        refreshData();
    }

    /**
     * Public entry used by onResume and several bus events. It also re-enables paging and shows
     * the loading view before asking for the first unfiltered page.
     */
    public void resetData() {
        isLoadFinished = false;
        setShowLoadingView(View.VISIBLE);
        mAlbumIdCursor = -1;
        mQuery = null;
        isClearData = true;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        refreshData();
    }

    private void refreshData() {
        // A paging request that arrives while one is in flight is dropped. A pending reset or
        // search still goes out, and the increment below makes the older response ignored.
        if(isRefresh && !isClearData){
            return;
        }
        isRefresh = true;
        final int seq = ++mRequestSeq;
        AlbumPojo albumPojo = new AlbumPojo();
        albumPojo.getAlbumWithUploadPermission(TAG, new Response.Listener<List<AlbumPojo>>() {
            @Override
            public void onResponse(List<AlbumPojo> albumPojos) {
                if (seq != mRequestSeq) {
                    return;
                }
                isRefresh = false;
                setShowLoadingView(View.GONE);
                // An empty or null page ends paging, but with isClearData set it still clears the
                // old albums below.
                if (albumPojos == null || albumPojos.isEmpty()) {
                    isLoadFinished = true;
                }
                // A reset or search replaces the old albums even when it finds none.
                if (isClearData) {
                    isClearData = false;
                    mAlbums.clear();
                    addEmptyAlbum();
                    if (mGvAlbum != null && mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (albumPojos != null && !albumPojos.isEmpty()) {
                    isLoadFinished = false;
                    mAlbums.addAll(albumPojos);
                    if (mGvAlbum != null && mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only the unfiltered list is cached: its first page overwrites the cache, and
                    // later pages are appended unless all their albums are already there, so two
                    // full pages of LIMIT 20 leave 40 albums cached.
                    if(mQuery == null && mAlbumIdCursor == -1){
                        // A first unfiltered page replaces the whole cache, so init on the next
                        // launch shows only that page.
                        MiscUtils.saveObject(albumPojos,GlobalConstant.getMyAlbumCachePath(),getActivity());
                    }else if(mQuery == null) {
                        ArrayList<AlbumPojo> temp = (ArrayList<AlbumPojo>) MiscUtils.readObject(GlobalConstant.getMyAlbumCachePath(), getActivity());
                        if (temp != null) {
                            if(!temp.containsAll(albumPojos)) {
                                temp.addAll(albumPojos);
                                MiscUtils.saveObject(temp, GlobalConstant.getMyAlbumCachePath(), getActivity());
                            }

                        }
                    }
                    // The cursor comes from this page alone, for example ids 57, 42 and 90 give 42
                    // for the next request.
                    updateAlbumIdCursor(albumPojos);
                }
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (seq != mRequestSeq) {
                    return;
                }
                // On error the cursor, the list and isClearData are left unchanged, so scrolling
                // again retries the same page. A failed reset still clears the list once a later
                // request succeeds.
                setShowLoadingView(View.GONE);
                isRefresh = false;
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }
        }, mAlbumIdCursor, mQuery, userId, LIMIT);
    }

    private void setShowLoadingView(int visibility) {
        if(mLoadingView != null){
            mLoadingView.setVisibility(visibility);
        }
    }

    // Cursor for the next page is the smallest album id loaded so far
    public void updateAlbumIdCursor(List<AlbumPojo> list) {

        // Starting at Integer.MAX_VALUE means an empty list leaves the cursor there. The long ids
        // are narrowed to int when stored.
        long tmp = Integer.MAX_VALUE;

        for (AlbumPojo albumPojo : list) {
            if (tmp >= albumPojo.id) {
                tmp = albumPojo.id;
            }
        }
        mAlbumIdCursor = (int)tmp;
    }

    @Subscribe
    public void photoEvent(PhotoEvent photoEvent) {
        // Events 6 and 8 reload the whole list, and event 1 is accepted without any action.
        if (photoEvent.isSame(6)) {
            try {
                resetData();
            } catch (Exception e) {
            }

        } else if (photoEvent.isSame(1)) {

        } else if (photoEvent.isSame(8)) {
            resetData();
        }
    }

    @Subscribe
    public void deleteAlbum(AlbumEvent albumEvent) {
        if (albumEvent.isSame(2)) {
            try {
                if (mAlbums != null) {
                    mAlbums.remove(albumEvent.albumPojo);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The album is taken out of the shown list and the cache. If no cache exists,
                // readObject's null result throws inside the try and is ignored after the grid has
                // already been updated.
                List<AlbumPojo> temp = (List<AlbumPojo>) MiscUtils.readObject(GlobalConstant.getMyAlbumCachePath(), getActivity());
                if (temp.contains(albumEvent.albumPojo)) {
                    temp.remove(albumEvent.albumPojo);
                    MiscUtils.saveObject(temp, GlobalConstant.getMyAlbumCachePath(), getActivity());
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe
    public void createAlbum(AlbumEvent albumEvent) {
        if (albumEvent.isSame(5)) {
            try {
                resetData();
            } catch (Exception e) {
            }
        }
    }

    @Subscribe
    public void haveAlbumNameChange(AlbumEvent albumEvent) {
        if (albumEvent.isSame(1)) {
            if (mAdapter != null && mAlbums != null) {
                try {
                    // The album is found through AlbumPojo's equals, and only its name is copied
                    // onto the stored instance, so other fields keep their loaded values.
                    int position = mAlbums.indexOf(albumEvent.albumPojo);
                    if (position >= 0 && position < mAlbums.size()) {
                        AlbumPojo tmp = mAlbums.get(position);
                        tmp.name = albumEvent.albumPojo.name;
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Subscribe
    public void albumEvent(AlbumEvent albumEvent) {
        if (albumEvent.isSame(10)) {
            if (mAdapter != null) {
                mAdapter.changeAlbumInfo(albumEvent.albumPojo);
            }
        }
    }

    private void setHeader() {
        // This fragment hides the back and choose-album views of the shared header and turns its
        // right-hand text into the request button.
        tvChooseAlbum.setVisibility(View.GONE);
        viewBack.setVisibility(View.GONE);
        tvHead.setText(R.string.my_albums);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.request);
    }

    @OnClick(R.id.tv_head_confirm)
    public void albumRequest() {
        Intent intent = new Intent(getActivity(), ActivityApplyAlbum.class);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the grid holds at most one item, such as the placeholder alone, so an empty
        // grid left by an earlier failure is retried on each resume.
        if (mAdapter != null && mAdapter.getCount() <= 1) {
            resetData();
        }
    }
}

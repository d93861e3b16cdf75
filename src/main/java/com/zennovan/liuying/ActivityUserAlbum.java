/*
 * Shows a paged grid of albums for the user id passed in the intent, with name search and removal
 * of deleted albums. onCreate picks the mode (own albums, with a "create album" placeholder first,
 * or someone else's), builds the adapter over the shared mAlbums list, and loads the first page.
 * Scrolling to the bottom while idle fetches the next page, starting below the smallest id seen so
 * far. A search or a reset clears the list and bumps a generation counter so that late responses
 * are dropped. Deletions arrive as bus events, and the bus registration made in onCreate is undone
 * in onDestroy.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.adapter.LvUserAlbumAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.widget.WithSearchEditText;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserAlbum extends ActivityParent {
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.gv_select_album)
    GridView mGvAlbum;
    @InjectView(R.id.loading_view)
    View mLoadingView;
    @InjectView(R.id.et_search)
    WithSearchEditText mEtSearch;

    /**
     * Page size sent with each request.
     */
    private static final int LIMIT = 20;

    private LvUserAlbumAdapter mAdapter;
    private List<AlbumPojo> mAlbums = new ArrayList<AlbumPojo>();
    /**
     * Set once a page comes back null or empty, which stops scroll-triggered loading; a search or
     * a newly created album clears it.
     */
    private boolean isLoadFinished = false;
    /**
     * -1 asks for the first page; otherwise it holds the smallest id in the last page received.
     */
    private int mAlbumIdCursor = -1;
    private String userId = null;
    /**
     * 0 means the signed-in user's own albums and 1 anyone else's; it decides the placeholder,
     * what position 0 does, and is handed to the adapter.
     */
    private int type = 1;
    /**
     * null means no name filter; later pages reuse whatever query the current list was started
     * with.
     */
    private String mQuery = null;
    /**
     * True while a request is pending, so scrolling cannot start a second overlapping request.
     * The current request's response listeners reset it, and a reset or a search drops the pending one.
     */
    private boolean isRefresh = false;
    /**
     * Bumped by a reset or a search, so that a response to an earlier request is ignored.
     */
    private int mRequestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        TypefaceHelper.typeface(this);

        ButterKnife.inject(this);

        findViewById(R.id.rl_privacy_controls).setVisibility(View.GONE);

        // A missing id finishes the screen at once and skips all setup, including bus
        // registration.
        userId = getIntent().getStringExtra("KEY_FLAG");

        if (userId == null) {
            finish();
        } else {
            // The match is by string, so the extra must equal the decimal form of the signed-in
            // user's id.
            if (userId.equals(String.valueOf(AppContext.getUserPojo().userId))) {
                tvHead.setText(R.string.my_albums);
                type = 0;
            }else {
                tvHead.setText(R.string.friend_album);
                type = 1;
            }

            // The placeholder goes in before the adapter is attached, so it sits at position 0.
            addEmptyAlbum();
            mGvAlbum.setAdapter(mAdapter = new LvUserAlbumAdapter(this, mAlbums, type));
            isLoadFinished = false;

            addListener();
            refreshData();

            BusProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // only registered on the bus when a user id was given
        if (userId != null) {
            BusProvider.getInstance().unregister(this);
        }
    }


    @Subscribe
    public void delteAlbumSuccess(AlbumEvent event) {
        if (event.isSame(6)) {
            // Any exception here, such as the event carrying no album, is swallowed and the event
            // ignored.
            try {
                // The long id is narrowed to int to match deleteAlbum; an id of -1 is skipped.
                int id = (int) event.albumPojo.id;
                if (id != -1) {
                    deleteAlbum(id);
                }
            } catch (Exception e) {

            }
        }
    }

    // placeholder item for "create album", shown only in the user's own albums
    private void addEmptyAlbum() {
        if (type == 0) {
            AlbumPojo pojo = new AlbumPojo();
            // The cursor is computed only from server pages, so this id never affects paging.
            pojo.id = -6354L;
            mAlbums.add(pojo);
        }
    }

    /**
     * Returns the smallest id in the page, e.g. ids 40, 35, 31 give a cursor of 31. Callers pass
     * only non-empty pages, so the Integer.MAX_VALUE start value is always replaced.
     */
    public void updateAlbumIdCursor(List<AlbumPojo> albumPojos) {
        long cursor = Integer.MAX_VALUE;
        for (AlbumPojo albumPojo : albumPojos) {
            if (cursor >= albumPojo.id) {
                cursor = albumPojo.id;
            }
        }
        mAlbumIdCursor = (int) cursor;
    }

    private void setShowLoadingView(int visibility) {
        mLoadingView.setVisibility(visibility);
    }

    private void refreshData() {
        // A call made while a request is pending does nothing, so scroll events cannot stack
        // requests.
        if (!isRefresh) {
            isRefresh = true;
            // Captured so each callback can tell whether a reset or search happened after this
            // request was sent.
            final int generation = mRequestGeneration;
            AlbumPojo album = new AlbumPojo();
            album.getAlbumWithUploadPermission(
                    TAG,
                    new Response.Listener<List<AlbumPojo>>() {
                        @Override
                        public void onResponse(List<AlbumPojo> albumPojos) {
                            // A stale response returns without touching isRefresh, which the reset
                            // already cleared for the new request.
                            if (generation != mRequestGeneration) return;
                            isRefresh = false;
                            setShowLoadingView(View.GONE);
                            // Only an empty page marks the end, so a short page is appended and
                            // one more request is still made: with 45 albums, pages of 20, 20 and
                            // 5 arrive, and a fourth empty reply sets the flag.
                            if (albumPojos == null || albumPojos.isEmpty()) {
                                isLoadFinished = true;
                            }

                            if (albumPojos != null && !albumPojos.isEmpty()) {
                                updateAlbumIdCursor(albumPojos);
                                mAlbums.addAll(albumPojos);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // An error leaves isLoadFinished false, so the next idle scroll to the
                            // bottom retries the same cursor.
                            if (generation != mRequestGeneration) return;
                            setShowLoadingView(View.GONE);
                            isRefresh = false;
                        }
                    },
                    mAlbumIdCursor,
                    mQuery,
                    userId,
                    LIMIT);
        }
    }

    public void deleteAlbum(int albumId) {
        AlbumPojo album = new AlbumPojo();
        album.id = albumId;
        // List.remove finds the entry through AlbumPojo's equals, since the object passed is a new
        // one carrying only the id.
        mAlbums.remove(album);
        mAdapter.notifyDataSetChanged();
    }

    private void addListener() {
        mEtSearch.showSearchButton(View.VISIBLE);
        mGvAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling stops with the last item visible; positions include
                // the placeholder. If a request is already pending, the loading view stays shown
                // until that response hides it.
                if (SCROLL_STATE_IDLE == scrollState && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadFinished) {
                    setShowLoadingView(View.VISIBLE);
                    refreshData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mEtSearch.setOnSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = mEtSearch.getContent();
                // Blank input returns to the unfiltered list; anything else starts a fresh
                // filtered list.
                if (input == null || TextUtils.isEmpty(input)) {
                    resetData();
                } else {
                    searchAlbumByName(input);
                }

                // Clearing the flag lets the new list page again even if the previous one had
                // reached its end.
                isLoadFinished = false;
            }
        });

        mGvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the user's own albums position 0 is the placeholder; the request code matches
                // the check in onActivityResult.
                if (position == 0 && type == 0) {
                    //新建相册
                    Intent intent = new Intent(ActivityUserAlbum.this, ActivityCreateAlbum.class);
                    intent.putExtra(ActivitySelect.class.getSimpleName(), true);
                    ActivityUserAlbum.this.startActivityForResult(intent, 6548);
                } else {
                    IntentUtils.openAlbumNew(ActivityUserAlbum.this,(AlbumPojo) mAdapter.getItem(position));
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//创建新相册返回
        // Only a successful result for that request code reloads the list from its first page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6548) {
                isLoadFinished = false;
                resetData();
            }
        }
    }

    /**
     * The order matters: cursor and query are cleared and the generation bumped before the list is
     * rebuilt, so a pending response for the old list is dropped instead of being appended.
     * Clearing isRefresh lets the new request go out immediately.
     */
    private void resetData() {
        mAlbumIdCursor = -1;
        mQuery = null;
        mRequestGeneration++;
        isRefresh = false;
        mAlbums.clear();
        addEmptyAlbum();
        mAdapter.notifyDataSetChanged();
        refreshData();
    }

    /**
     * Same sequence as resetData but keeps the query, so every following page of this list is
     * filtered by it too.
     */
    private void searchAlbumByName(String query) {
        mAlbumIdCursor = -1;
        mQuery = query;
        mRequestGeneration++;
        isRefresh = false;
        mAlbums.clear();
        addEmptyAlbum();
        mAdapter.notifyDataSetChanged();
        refreshData();
    }

    /**
     * Both the back row and the system back key end the screen the same way.
     */
    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Lists album join requests in a paged, infinitely scrolling list and lets the user accept or
 * refuse each one. The first page is loaded from initListView; later pages come from the adapter's
 * scroll callback, and pull-to-refresh resets the offset to 0. fromIndex and isUpdate are shared
 * across these paths: isUpdate blocks a second fetch while one is in flight, and fromIndex
 * advances by LIMIT after each non-empty page. Accepting or refusing posts the request id, then on
 * success updates the row's status locally without refetching.
 */
package com.zennovan.liuying;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LVApplyAlbumAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumRequest;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityApplyAlbum extends ActivityParent {

    private static final String TAG = ActivityApplyAlbum.class.getSimpleName();
    /**
     * Page size sent to the server and also the step by which fromIndex advances.
     */
    private static final int LIMIT = 20;
    private static final int ALBUMID = -1;

    private LVApplyAlbumAdapter adapter;
    /**
     * Offset of the next page to fetch; 0 means the next reply replaces the list.
     */
    private long fromIndex = 0;
    private List<AlbumRequest> requests = new ArrayList<AlbumRequest>();
    /**
     * Set when a fetch starts and cleared in both callbacks, so scroll and swipe cannot start
     * overlapping fetches.
     */
    private boolean isUpdate = false;
    /**
     * Used to post the error handling as a separate task on the handler's thread.
     */
    private Handler mHandler = new Handler();

    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    @InjectView(R.id.lv_apply_album)
    InfiniteScrollListView lvApplyAlbum;

    @InjectView(R.id.tv_empty)
    TextView tvEmpty;

    @InjectView(R.id.tv_head)
    TextView tvHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_album);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        setCancelable(true);
        initSwipeLayout();
        setHeader();
        initListView();
    }

    public void initSwipeLayout() {
        if (swipeLayout != null) {
            swipeLayout.setColorScheme(R.color.blue);
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeUpdate();
                }
            });
        }
    }

    private void swipeUpdate() {
        // While a fetch is running the swipe is ignored and its spinner stopped; the running fetch
        // keeps its own offset.
        if (isUpdate) {
            swipeLayout.setRefreshing(false);
            return;
        }
        // Resetting the offset makes the reply clear the old rows before adding the first page.
        fromIndex = 0;
        refreshData();
    }

    private void initListView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loading_view_demo, null);
        TypefaceHelper.typeface(v);
        lvApplyAlbum.setLoadingView(v);
        lvApplyAlbum.setAdapter(adapter = new LVApplyAlbumAdapter(this, requests, new LVApplyAlbumAdapter.NewPageListener() {
            @Override
            public void onScrollNext() {
                refreshData();
            }
        }, new LVApplyAlbumAdapter.OnHandleAlbumRequestListener() {
            @Override
            public void agree(int pos, AlbumRequest request) {
                acceptOrRefuseFriendJoinAlbum(true, pos, request);
            }

            @Override
            public void refuse(int pos, AlbumRequest request) {
                acceptOrRefuseFriendJoinAlbum(false, pos, request);
            }
        }));
        // Initial load at offset 0, once the adapter is in place to receive the rows.
        refreshData();
    }

    public void refreshData() {
        if (!isUpdate) {
            isUpdate = true;
            new AlbumPojo().getAlbumJoinRequest(TAG, new Response.Listener<List<AlbumRequest>>() {
                @Override
                public void onResponse(List<AlbumRequest> albumRequests) {
                    if (albumRequests != null && !albumRequests.isEmpty()) {
                        // The first page replaces the rows, so a pull to refresh does not list them twice.
                        if (fromIndex == 0) {
                            adapter.clearEntries();
                        }
                        // The offset advances by LIMIT whatever the page size: 0 becomes 20, then
                        // 40. The list is marked ended only when a fetch returns no rows.
                        fromIndex = fromIndex + LIMIT;
                        adapter.notifyHasMore();
                        adapter.addEntriesToBottom(albumRequests);
                        tvEmpty.setVisibility(View.GONE);
                    } else {
                        // An empty first page clears stale rows and shows the empty text, while an
                        // empty later page keeps the rows already listed.
                        if (fromIndex == 0) {
                            adapter.clearEntries();
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyEndOfList();
                    }
                    isUpdate = false;
                    if (swipeLayout != null)
                        swipeLayout.setRefreshing(false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError volleyError) {
                    // Clearing the flag lets a later scroll or swipe retry; fromIndex is
                    // unchanged, so the same page is asked for again.
                    isUpdate = false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeLayout != null)
                                swipeLayout.setRefreshing(false);
                            UIHelper.handleVolleyError(ActivityApplyAlbum.this, volleyError);
                        }
                    });
                }
            }, ALBUMID, fromIndex, LIMIT);
        }
    }

    /**
     * Shows the wait dialog, sends the request id with the accept flag, and dismisses the dialog
     * on every outcome; a failed status shows the server's message.
     */
    private void acceptOrRefuseFriendJoinAlbum(final boolean isAccept, final int pos, final AlbumRequest request) {
        showWaitDialog();
        new AlbumPojo().acceptRejectAlbumJoinRequest(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    handleRequestSuccessCallback(isAccept, pos, request);
                } else {
                    UIHelper.toastMessage(ActivityApplyAlbum.this, statusMessage.getMessage());
                }
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityApplyAlbum.this, volleyError);
            }
        }, request.requestId, isAccept);
    }

    /**
     * Sets status 2 for accept and 1 for refuse on the request object the adapter passed in, then
     * redraws the list so its row shows the change.
     */
    private void handleRequestSuccessCallback(boolean isAccept, int pos, AlbumRequest request) {
        if (isAccept) {
            request.albumRequestStatus = 2;
        } else {
            request.albumRequestStatus = 1;
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setHeader() {
        tvHead.setText(R.string.add_to_album);
    }
}

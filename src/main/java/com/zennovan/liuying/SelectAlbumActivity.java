/*
 * Shows the current user's albums in an infinite-scroll list. Tapping an album name opens
 * SetCoverActivity for that album. onCreate builds the list with a loading footer and calls
 * refreshData once, and the adapter calls refreshData again through its NewPageListener each time
 * the user reaches the bottom. Each response either marks the end of the list or appends the page
 * and hands the last album's dates to dateUtil, whose fields become the next request's parameters.
 * A RESULT_OK coming back under request code 524 is passed unchanged to this activity's caller,
 * and then this activity finishes.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListAdapter;
import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.DateUtil;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.InfiniteScrollLVAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumActivity extends ActivityParent {
    @InjectView(R.id.lv_select_album)
    InfiniteScrollListView lvAlbum;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    /**
     * This same list object becomes the adapter's entries, so appending through the adapter also
     * fills this field.
     */
    private ArrayList<AlbumPojo> albums;
    private LVSelectAlbumAdapter adapter;
    /**
     * Holds the paging parameters between requests and lives as long as the activity, so each page
     * request continues from the previous response.
     */
    private DateUtil dateUtil = new DateUtil();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_album);
        TypefaceHelper.typeface(this);

        // Must run before tvHead or lvAlbum is touched; both stay null until injection.
        ButterKnife.inject(this);
        tvHead.setText(this.getResources().getString(R.string.select_album));
        albums = new ArrayList<AlbumPojo>();
        lvAlbum.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loading_view_demo, null);
        TypefaceHelper.typeface(view);
        lvAlbum.setLoadingView(view);
        // The adapter field is assigned inline because the response callbacks in refreshData reach
        // it through this field.
        lvAlbum.setAdapter(adapter = new LVSelectAlbumAdapter(this, albums,
                new InfiniteScrollLVAdapter.NewPageListener() {
                    @Override
                    public void onScrollNext() {
                        refreshData();
                    }
                }));
        // Loads the first page; the list stays empty until the response arrives.
        refreshData();
    }
    @OnClick(R.id.ll_back)
    public void back() {
        this.finish();
    }
    public class LVSelectAlbumAdapter extends InfiniteScrollListAdapter {
        /**
         * This initializer is discarded because the constructor replaces it with the caller's
         * list.
         */
        private List<AlbumPojo> entries = new ArrayList<AlbumPojo>();
        private Context context;
        private InfiniteScrollLVAdapter.NewPageListener newPageListener;
        public LVSelectAlbumAdapter(Context context, List<AlbumPojo> entries,
                                    InfiniteScrollLVAdapter.NewPageListener newPageListener) {
            this.entries = entries;
            this.context = context;
            this.newPageListener = newPageListener;
        }
        /**
         * Appends without filtering duplicates and redraws the list at once.
         */
        public void addEntriesToBottom(List<AlbumPojo> entries) {
            this.entries.addAll(entries);
            this.notifyDataSetChanged();
        }
        public void clearEntries() {
            entries.clear();
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public AlbumPojo getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        protected void onScrollNext() {
            // With a null listener, reaching the bottom loads nothing further.
            if (newPageListener != null) {
                newPageListener.onScrollNext();
            }
        }

        @Override
        public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the one
            // stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_album, parent, false);
                TypefaceHelper.typeface(convertView);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AlbumPojo pojo = this.getItem(position);
            // The tag is re-set on every bind, so a recycled row's tap opens the album it shows
            // now rather than the album it first displayed.
            holder.tvAlbumName.setTag(pojo);
            holder.tvAlbumName.setText(pojo.name);

            ImageUtils.loadImageByThumborUrl(holder.ivAlbum, pojo.coverImageURL);
            return convertView;
        }
        class ViewHolder {
            @InjectView(R.id.iv_album)
            ImageView ivAlbum;
            @InjectView(R.id.tv_album_name)
            TextView tvAlbumName;
            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
            @OnClick(R.id.tv_album_name)
            public void click(View v) {
                // Depends on the tag set in getInfiniteScrollListView.
                AlbumPojo pojo = (AlbumPojo) v.getTag();
                Intent intent = new Intent(context, SetCoverActivity.class);
                intent.putExtra("album_id", pojo.id);
                intent.putExtra("key_from", 1256);
                // Runs on the enclosing activity, so the result arrives in
                // SelectAlbumActivity.onActivityResult with code 524.
                startActivityForResult(intent, 524);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and unknown request codes are ignored, and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 524:
                    // The data is forwarded as-is; SetBackgroundActivity, which opens this screen,
                    // reads its "new_cover_url" extra.
                    this.setResult(Activity.RESULT_OK, data);
                    this.finish();
                    break;
            }
        }
    }
    public void refreshData() {
        AlbumPojo pojo = new AlbumPojo();
        // The userId and dateUtil fields are read when the request is made, so they hold values
        // left by the previous response, or initial values on the first call.
        pojo.getAlbumTimelineOfUser(TAG, new Response.Listener<List<AlbumPojo>>() {
                    @Override
                    public void onResponse(List<AlbumPojo> albumPojos) {
                        // A null or empty page stops further loading.
                        if (albumPojos == null || albumPojos.isEmpty()) {
                            adapter.notifyEndOfList();
                        } else {
                            adapter.notifyHasMore();
                            // Only the last album of the page is passed to dateUtil, before the
                            // page is appended.
                            AlbumPojo album = albumPojos.get(albumPojos.size() - 1);
                            dateUtil.change(album.fromDate, album.creationDate);
                            adapter.addEntriesToBottom(albumPojos);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors call neither notifyEndOfList nor notifyHasMore, so the adapter's
                        // paging state is left as it was.
                        UIHelper.handleVolleyError(SelectAlbumActivity.this, error);
                    }
                }, AppContext.getUserPojo().userId, dateUtil.fromDate, dateUtil.creationTime, dateUtil.beforeDate
        );
    }
}

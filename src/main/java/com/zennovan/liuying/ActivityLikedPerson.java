/*
 * Lists the users who liked an album, a photo or a dynamic message, twenty per page, loading the
 * next page when the list is scrolled to its bottom. onCreate reads the item kind from the
 * "KEY_TAG" extra and the item from "KEY-POJO", keeps its id, then sends the first request.
 * Dynamic messages use getPostLikedUsers and the other two kinds use getLikedUsers, which also
 * receives type; both paths share the users list, the fromIndex offset and the isUpdate flag.
 * Tapping a row opens that user's friend card.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LVLikeAdapter;
import com.zennovan.adapter.LVMyAlbumAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.DynamicMessage;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityLikedPerson extends ActivityParent {
    @InjectView(R.id.tv_head)
    TextView tvMiddle;
    @InjectView(R.id.lv_liked_person)
    InfiniteScrollListView lvLike;
    private LVLikeAdapter adapter;
    private List<UserPojo> users;
    /**
     * Values of the "KEY_TAG" extra; any other value, including the default -1, closes the screen.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_DYNAMICMESSAGE = 2;
    private int type = -1;
    private String id = "";
    private static final String LIMIT = "20";
    /**
     * Offset of the next page, equal to the number of users appended so far; for example, two full
     * pages of LIMIT 20 bring it to 40.
     */
    private int fromIndex = 0;
    /**
     * Set while a page request is in flight, so a scroll event arriving meanwhile does not request
     * the same offset twice.
     */
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_liked_person);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        tvMiddle.setText(R.string.liked_persons);
        Intent intent = getIntent();
        type = intent.getIntExtra("KEY_TAG", -1);
        users = new ArrayList<>();
        fromIndex = 0;
        // The extra is cast to the class that matches type, and only its numeric id is kept, as a
        // string, for the requests.
        if (type == TYPE_ALBUM) {
            AlbumPojo pojo = (AlbumPojo) intent.getSerializableExtra("KEY-POJO");
            id = String.valueOf(pojo.id);
        } else if (type == TYPE_PHOTO) {
            PhotoPojo pojo = (PhotoPojo) intent.getSerializableExtra("KEY-POJO");
            id = String.valueOf(pojo.id);
        } else if (type == TYPE_DYNAMICMESSAGE) {
            DynamicMessage dm = (DynamicMessage) intent.getSerializableExtra("KEY-POJO");
            id = String.valueOf(dm.messageId);
        } else {
            finish();
            return;
        }
        lvLike.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
        LayoutInflater myInflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View loadingView = myInflate.inflate(R.layout.loading_view_demo, null);
        TypefaceHelper.typeface(loadingView);
        lvLike.setLoadingView(loadingView);
        lvLike.setAdapter(
                adapter = new LVLikeAdapter(
                        this,
                        users,
                        new LVMyAlbumAdapter.NewPageListener() {
                            @Override
                            public void onScrollNext() {
                                // The same dispatch as at the end of onCreate picks the endpoint
                                // for each further page.
                                if (type == TYPE_DYNAMICMESSAGE) {
                                    refreshDataByDynamicMessage();
                                } else {
                                    refreshDataByType();
                                }
                            }
                        }
                )
        );
        lvLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserPojo pojo = adapter.getItem(position);
                IntentUtils.openFriendCard(ActivityLikedPerson.this, pojo);

            }
        });
        if (type == TYPE_DYNAMICMESSAGE) {
            refreshDataByDynamicMessage();
        } else {
            refreshDataByType();
        }
    }

    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Requests likes of the dynamic message from fromIndex with LIMIT rows. A non-empty page
     * advances fromIndex by its size, is appended to users and tells the adapter more may follow;
     * an empty or null page ends the list and leaves fromIndex unchanged. With 20 users loaded and
     * 7 returned, fromIndex goes from 20 to 27.
     */
    private void refreshDataByDynamicMessage() {
        if (!isUpdate) {
            isUpdate = true;
            new AlbumPojo().getPostLikedUsers(
                    TAG,
                    new Response.Listener<List<UserPojo>>() {
                        @Override
                        public void onResponse(List<UserPojo> userPojos) {
                            // Cleared first so the next scroll can request again.
                            isUpdate = false;
                            if (userPojos != null && !userPojos.isEmpty()) {
                                fromIndex = fromIndex + userPojos.size();
                                users.addAll(userPojos);
                                if(adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (adapter != null) {
                                    adapter.notifyHasMore();
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.notifyEndOfList();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            isUpdate = false;
                            // Errors are shown only while nothing has loaded; a failed later page
                            // stays silent, and clearing isUpdate lets a new scroll retry the same
                            // offset.
                            if (fromIndex == 0) {
                                UIHelper.handleVolleyError(ActivityLikedPerson.this.getApplicationContext(), volleyError);
                            }
                        }
                    },
                    id,
                    String.valueOf(fromIndex),
                    LIMIT
            );
        }

    }

    /**
     * Same paging as refreshDataByDynamicMessage, but for albums and photos through getLikedUsers,
     * which also receives type.
     */
    private void refreshDataByType() {
        if (!isUpdate) {
            isUpdate = true;
            new AlbumPojo().getLikedUsers(
                    TAG,
                    new Response.Listener<List<UserPojo>>() {
                        @Override
                        public void onResponse(List<UserPojo> userPojos) {
                            isUpdate = false;
                            if (userPojos != null && !userPojos.isEmpty()) {
                                fromIndex = fromIndex + userPojos.size();
                                users.addAll(userPojos);
                                if(adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (adapter != null) {
                                    adapter.notifyHasMore();
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.notifyEndOfList();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            isUpdate = false;
                            // As in the dynamic-message path, only a failure of the first page is
                            // reported, through the application context.
                            if (fromIndex == 0) {
                                UIHelper.handleVolleyError(ActivityLikedPerson.this.getApplicationContext(), volleyError);
                            }
                        }
                    },
                    id,
                    String.valueOf(fromIndex),
                    LIMIT,
                    type
            );
        }
    }

}

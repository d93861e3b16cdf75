/*
 * Lets the user pick album tags from a grid and returns or saves the choice according to the
 * "type" intent extra. onCreate reads the extras, sets the header, then loads the tag list from a
 * cached file, and fetches from the server only when no cache exists; that fetch writes the cache
 * and builds the grid. On confirm, the create and explore types return the selection as
 * "selectTags", while the detail type first posts it for albumId and returns it as "addTags". The
 * adapter exists only after initGridView, so confirm does nothing until the grid has been built.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.GvAlbumTagsAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityAlbumTags extends ActivityParent {


    /**
     * These values are matched against the "type" extra; a missing extra leaves type null, so no
     * branch in confirm matches and the header falls back to add_tag.
     */
    public final static String TYPE_FROM_EXPLORE = "explore";
    public final static String TYPE_FROM_ALBUM_DETAIL = "detail";
    public final static String TYPE_FROM_CREATE_ALBUM = "create";
    private static final String TAG = ActivityAlbumTags.class.getSimpleName();
    @InjectView(R.id.gv_album_tag)
    GridView gvTags;

    private GvAlbumTagsAdapter adapter;
    private ArrayList<AlbumTagsPojo> tags = new ArrayList<AlbumTagsPojo>();
    private ArrayList<AlbumTagsPojo> alreadySelectedTags = new ArrayList<AlbumTagsPojo>();
    private String type = "";
    /**
     * Read from the intent only for the detail type; otherwise it stays 0.
     */
    private int albumId = 0;
    /**
     * Set only for the detail type; when null, addAblumTag skips the public-album check.
     */
    private String privacy;

    @InjectView(R.id.tv_head)
    TextView tvHead;

    @InjectView(R.id.tv_head_confirm)
    TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_tags);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        child = this;
        initWaitDialog();
        setCancelable(true);
        getIntentData();
        setHeader();
        // A null result means there is no cached list, so the grid is built only after the server
        // answers.
        tags = (ArrayList<AlbumTagsPojo>) MiscUtils.readObject(GlobalConstant.getAlbumTagsPath(), this);
        if (tags == null) {
            tags = new ArrayList<AlbumTagsPojo>();
            refreshData();
        } else {
            initGridView();
        }

    }

    private void getIntentData() {
        type = getIntent().getStringExtra("type");
        if (TYPE_FROM_ALBUM_DETAIL.equals(type)) {
            albumId = getIntent().getIntExtra("albumId", 0);
            privacy = getIntent().getStringExtra("privacy");
        }
        // The extra key "alreadTags" must match the key the calling screen uses.
        alreadySelectedTags = (ArrayList<AlbumTagsPojo>) getIntent().getSerializableExtra("alreadTags");
        if (alreadySelectedTags == null)
            alreadySelectedTags = new ArrayList<AlbumTagsPojo>();
    }

    private void refreshData() {
        new AlbumPojo().getAlbumTags(TAG, new Response.Listener<List<AlbumTagsPojo>>() {
            @Override
            public void onResponse(List<AlbumTagsPojo> albumTagsPojos) {
                // A null or empty reply leaves the grid as it is and writes no cache.
                if (albumTagsPojos == null || albumTagsPojos.isEmpty())
                    return;
                ArrayList<AlbumTagsPojo> temp = (ArrayList<AlbumTagsPojo>) albumTagsPojos;
                MiscUtils.saveObject(temp, GlobalConstant.getAlbumTagsPath(), AppContext.getContext());
                // The grid is rebuilt only when the count changes; on a first load tags is empty,
                // so a reply of 5 tags gives 5 != 0 and builds the grid.
                if (temp.size() != tags.size()) {
                    tags = temp;
                    initGridView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are reported only when there are no tags to show.
                if (tags.isEmpty())
                    UIHelper.handleVolleyError(ActivityAlbumTags.this, volleyError);
            }
        });
    }

    @OnClick(R.id.tv_head_confirm)
    public void confirm() {
        if (adapter == null)
            return;
        // Any other type, including null, falls through without a result.
        if (TYPE_FROM_ALBUM_DETAIL.equals(type)) {
            addAblumTag(adapter.getSelectTags());
        } else if (TYPE_FROM_CREATE_ALBUM.equals(type) || TYPE_FROM_EXPLORE.equals(type)) {
            ArrayList<AlbumTagsPojo> selectTags = adapter.getSelectTags();
            Intent intent = new Intent();
            intent.putExtra("selectTags", selectTags);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Copies the adapter's current selection and takes each tagId in order, so 3 selected tags
     * give an array of length 3.
     */
    private Long[] getSelectTagIds() {
        ArrayList<AlbumTagsPojo> selectTags = adapter.getSelectTags();
        ArrayList<AlbumTagsPojo> tags = new ArrayList<AlbumTagsPojo>();
        tags.addAll(selectTags);
        Long[] tagIds = new Long[tags.size()];
        for (int i = 0; i < tagIds.length; i++) {
            tagIds[i] = tags.get(i).tagId;
        }
        return tagIds;
    }

    /**
     * For a public album an empty selection is rejected with a toast before any request is sent;
     * any other privacy value, including null, allows an empty tag set.
     */
    private void addAblumTag(final ArrayList<AlbumTagsPojo> selectTags) {
        if (AlbumPojo.ALBUM_PRIVACY.PUBLIC.value().equals(privacy)) {
            if (selectTags == null || selectTags.size() < 1) {
                UIHelper.toastMessage(this, R.string.public_album_tag_not_null_2);
                return;
            }
        }
        showWaitDialog();
        new AlbumPojo().setAlbumTags(TAG, new Response.Listener<StatusMessage>() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                // The wait dialog is dismissed in both branches; only on success is the result set
                // and the screen finished.
                if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                    Intent intent = new Intent();
                    intent.putExtra("addTags", selectTags);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    UIHelper.toastMessage(ActivityAlbumTags.this, R.string.failure);
                }
                dismissWaitDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(ActivityAlbumTags.this, volleyError);
            }
        }, albumId, getSelectTagIds());

    }

    private void initGridView() {
        // The adapter is stored as it is set, and the tags passed in from the intent are marked
        // selected before the first draw.
        gvTags.setAdapter(adapter = new GvAlbumTagsAdapter(this, tags));
        adapter.addSelectTags(alreadySelectedTags);
        adapter.notifyDataSetChanged();
        gvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                if (adapter != null) {
                    adapter.clickItem((AlbumTagsPojo) adapter.getItem(position));
                    if (gvTags != null) {
                        // getChildAt takes an index among the visible children, so the first
                        // visible position is subtracted: position 12 with 8 first visible gives
                        // child 4. An off-screen item returns null and triggers a full refresh;
                        // otherwise only that cell is rebound by passing it to getView as the view
                        // to reuse.
                        View childView = gvTags.getChildAt(position - gvTags.getFirstVisiblePosition());
                        if (childView == null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.getView(position, childView, gvTags);
                        }
                    }
                }
            }
        });
    }

    /**
     * The explore type shows select_tags and every other type shows add_tag; the confirm text is
     * always made visible.
     */
    private void setHeader() {
        if (TYPE_FROM_EXPLORE.equals(type)) {
            tvHead.setText(R.string.select_tags);
        } else {
            tvHead.setText(R.string.add_tag);
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.confirm);
    }

    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

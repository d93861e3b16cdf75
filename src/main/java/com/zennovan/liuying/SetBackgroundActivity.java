/*
 * Lets the user choose a background either from a grid of built-in images in
 * GlobalConstant.backgroundIds or from an album cover returned through SelectAlbumActivity.
 * Tapping a grid cell sets seletedPosition and redraws the grid so the marker moves to that cell.
 * A returned cover sets backgroundUrl and clears the grid selection. confirm first saves a valid
 * grid choice and otherwise the URL, through PreferenceUtil, keyed by the current userId. It
 * returns RESULT_OK, or RESULT_CANCELED when neither is set, and finishes in every case.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class SetBackgroundActivity extends ActivityParent implements AdapterView.OnItemClickListener {

    @InjectView(R.id.tv_head)
    TextView tvHeadMiddle;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadRight;
    @InjectView(R.id.gv_background)
    GridView gvBackground;
    private BackgroundAdapter adapter;
    /**
     * Static, so it outlives the activity; -1 means no grid cell is chosen. onCreate resets it so
     * an earlier screen's choice is not shown.
     */
    private static int seletedPosition = -1;
    /**
     * Static cell side in pixels, computed in onCreate before the grid draws.
     */
    private static int imageSize = 0;
    /**
     * Stays null until an album cover comes back in onActivityResult.
     */
    private String backgroundUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_set_background);
        TypefaceHelper.typeface(this);
        seletedPosition = -1;
        ButterKnife.inject(this);
        // Must run before the adapter is set, because getView sizes every cell from imageSize.
        this.getImageSize();
        tvHeadMiddle.setText(this.getString(R.string.set_bg));
        tvHeadRight.setVisibility(View.VISIBLE);
        tvHeadRight.setText(this.getString(R.string.confirm));
        // The resource argument is unused, since getView inflates its own layout.
        adapter = new BackgroundAdapter(this, 0, GlobalConstant.backgroundIds);
        gvBackground.setAdapter(adapter);
        gvBackground.setOnItemClickListener(this);
    }

    @OnClick(R.id.tv_head_confirm)
    public void confirm() {
        // If the user takes an album cover and then taps a grid cell, backgroundUrl stays set but
        // the grid choice wins here.
        if ((seletedPosition >= 0 && seletedPosition < GlobalConstant.backgroundIds.length) || backgroundUrl != null) {
            if (seletedPosition >= 0 && seletedPosition < GlobalConstant.backgroundIds.length) {
                PreferenceUtil.setLocalBackground(AppContext.getUserPojo().userId, GlobalConstant.backgroundIds[seletedPosition]);
                this.setResult(Activity.RESULT_OK);
            } else if (backgroundUrl != null) {
                PreferenceUtil.setServerBackground(AppContext.getUserPojo().userId, backgroundUrl);
                this.setResult(Activity.RESULT_OK);
            } else {
                this.setResult(Activity.RESULT_CANCELED);
            }
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }
        // Reached on every path, whether a background was saved or not.
        this.finish();
    }

    public class BackgroundAdapter extends ArrayAdapter<Integer> {
        private Integer[] objects;

        public BackgroundAdapter(Context context, int resource, Integer[] objects) {
            super(context, 0, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.grideview_item, parent, false);
                TypefaceHelper.typeface(convertView);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches are needed because a recycled cell may still show the marker from a
            // different position.
            if (position == seletedPosition) {
                holder.ivSeleted.setVisibility(View.VISIBLE);
            } else {
                holder.ivSeleted.setVisibility(View.GONE);
            }
            // Each photo is made a square of imageSize.
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.width = imageSize;
            imageParams.height = imageSize;
            holder.ivPhoto.setLayoutParams(imageParams);
            holder.ivPhoto.setImageResource(objects[position]);
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.selected_icon)
            ImageView ivSeleted;
            @InjectView(R.id.photo_item)
            ImageView ivPhoto;

            public ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void back() {
        this.finish();
    }

    /**
     * Computes the side length of a grid cell for three columns.
     */
    private void getImageSize() {
        // For example, a 1080-pixel-wide screen and an 8dp margin of 24 pixels give (1080 - 24) /
        // 3 = 352; integer division drops any remainder.
        imageSize = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dipToPixels(8.0F))
                / 3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes GlobalConstant.backgroundIds, because the adapter wraps that array
        // in the same order.
        seletedPosition = position;
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 124 is the request code used by chooseBackgroundPictureFromMyAlbum.
                case 124:
                    // The extra comes from the data SelectAlbumActivity forwards unchanged from
                    // SetCoverActivity.
                    backgroundUrl = data.getStringExtra("new_cover_url");
                    // Clearing the grid selection lets confirm save the URL and removes the marker
                    // on redraw.
                    seletedPosition = -1;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @OnClick(R.id.rl_choose_from_my_album)
    public void chooseBackgroundPictureFromMyAlbum() {
        Intent intent = new Intent(this, SelectAlbumActivity.class);
        startActivityForResult(intent, 124);
    }
}

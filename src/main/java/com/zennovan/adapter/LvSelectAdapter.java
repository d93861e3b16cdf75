/*
 * Shows albums as square tiles in a list where at most one tile can be selected. The tile at
 * position 0 is always a "create album" tile and never shows album data. getView inflates a row,
 * or reuses a recycled one, and lays it out as either the create tile or an album tile. It then
 * applies the selection overlay and installs a click listener. A click changes mSelectPosition
 * through setSelectPosition, which redraws the list, and tells OnClickAlbumListener which album
 * was tapped and whether it is now selected.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class LvSelectAdapter extends ArrayAdapter<AlbumPojo> {

    /**
     * Fits three tiles across the screen after 14 dp of margins; for example, a 1080 px screen
     * where dipToPixels(14) is 42 gives (1080 - 42) / 3 = 346 px. It is computed once, when the
     * class loads.
     */
    private static final int ITEM_WIDTH = (ScreenUtils.getScreenWidth(AppContext.getContext())
            - ScreenUtils.dipToPixels(14)) / 3;
    /**
     * Adapter position of the selected tile; -1 means none is selected.
     */
    private int mSelectPosition = -1;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);
    /**
     * The create tile is 30 dp taller than an album tile, which leaves room for the create-album
     * label under the icon.
     */
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH
            + ScreenUtils.dipToPixels(30));
    RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);

    private Context mContext;
    private List<AlbumPojo> mAlbums;
    private OnClickAlbumListener mOnClickAlbumListener;

    public LvSelectAdapter(Context context, List<AlbumPojo> albumPojos,
            OnClickAlbumListener onClickAlbumListener) {
        super(context, 0, albumPojos);
        // Centers the wrap-content "add" icon horizontally and places it about half a tile down,
        // less 15 dp.
        param3.topMargin = ITEM_WIDTH / 2 - ScreenUtils.dipToPixels(15);
        param3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        mContext = context;
        // A null list is replaced with an empty one here, but super still receives the original
        // argument.
        mAlbums = albumPojos == null ? new ArrayList<AlbumPojo>() : albumPojos;
        mOnClickAlbumListener = onClickAlbumListener;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row reuses its tag.
        // Every branch below must therefore reset each property the other branch sets.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_activity_select_album, null, false);

            TypefaceHelper.typeface(convertView);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AlbumPojo album = getItem(position);

        if (position == 0) {
            holder.top.setLayoutParams(params2);
            holder.ivAlbum.setLayoutParams(param3);

            holder.top.setBackgroundResource(R.drawable.rect_2);
            holder.bottom.setVisibility(View.GONE);

            holder.tvCreateAlbum.setVisibility(View.VISIBLE);
            ImageUtils.loadImageByResId(holder.ivAlbum, R.drawable.add_blue);
        } else {
            holder.top.setLayoutParams(params);
            holder.ivAlbum.setLayoutParams(param4);

            holder.top.setBackgroundColor(Color.WHITE);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.bottom.setBackgroundResource(R.drawable.shadow_1);

            holder.tvCreateAlbum.setVisibility(View.GONE);
            holder.tvType.setText(album.name);
            holder.tvAlbumCount.setText(String.valueOf(album.photoCount));

            // Only URLs beginning with "http" are loaded as thumbnails sized to the tile width; a
            // null or other value shows the placeholder image.
            if (album.coverImageURL != null && album.coverImageURL.startsWith("http")) {
                ImageUtils.loadImageByThumborUrl(holder.ivAlbum, album.getThumborCustomDim
                        (ITEM_WIDTH, 0, album.coverImageURL));
            } else {
                holder.ivAlbum.setImageResource(R.drawable.no_album_image);
            }

        }

        // Runs for every row, including recycled ones, so a stale selection overlay is always
        // cleared or reapplied.
        setSelectStatus(holder, position);

        holder.ivAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean add = false;
                // Tapping the selected tile clears the selection and reports add = false. Tapping
                // any other non-zero tile selects it and reports add = true. Tapping tile 0 leaves
                // the selection as it is and reports add = false.
                if (mSelectPosition == position) {
                    setSelectPosition(-1);
                } else {
                    if (position != 0) {
                        LvSelectAdapter.this.setSelectPosition(position);
                    }
                    add = position == 0 ? false : true;
                }
                if (mOnClickAlbumListener != null) {

                    mOnClickAlbumListener.clickAlbum(album, position, add);
                }
            }
        });

        return convertView;
    }

    /**
     * A tile looks selected only when its position equals mSelectPosition and it is not tile 0. It
     * then gets a gray MULTIPLY filter and a visible check mark. Otherwise the filter and the
     * check mark are removed.
     */
    private void setSelectStatus(final ViewHolder holder, final int position) {
        if (mSelectPosition == position && position != 0) {
            holder.ivAlbum.setDrawingCacheEnabled(true);
            holder.ivAlbum.buildDrawingCache();

            holder.ivAlbum.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.ivStatus.setVisibility(View.VISIBLE);

        } else {
            holder.ivAlbum.clearColorFilter();
            holder.ivStatus.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        @InjectView(R.id.iv_album) ImageView ivAlbum;

        @InjectView(R.id.iv_check_statu) ImageView ivStatus;
        @InjectView(R.id.tv_img_type) TextView tvType;
        @InjectView(R.id.tv_album_count) TextView tvAlbumCount;
        @InjectView(R.id.ll_bottom) View bottom;
        @InjectView(R.id.tv_create_album) TextView tvCreateAlbum;
        @InjectView(R.id.rl_top) View top;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

    }

    /**
     * Receives the tapped album, its position and whether that tap selected it.
     */
    public interface OnClickAlbumListener {
        public void clickAlbum(AlbumPojo albumPojo, int position, boolean add);
    }

}

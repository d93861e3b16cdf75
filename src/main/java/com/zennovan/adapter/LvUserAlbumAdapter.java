/*
 * Shows a user's albums as three-across tiles, using the same item layout as the select adapter
 * but with no selection. When type is 0, position 0 is drawn as a "create album" tile. Every other
 * position shows the album's name, photo count and cover thumbnail. changeCover, deleteAlbum and
 * changeAlbumInfo find albums by id in mAlbums and change them in place. deleteAlbum and
 * changeAlbumInfo redraw the list; changeCover does not.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class LvUserAlbumAdapter extends ArrayAdapter<AlbumPojo> {

    /**
     * Three tiles per screen width after 14 dp of margins, with integer division. For example,
     * (1080 - 42) / 3 = 346 px.
     */
    public static final int ITEM_WIDTH = (ScreenUtils.getScreenWidth(AppContext.getContext())
            - ScreenUtils.dipToPixels(14)) / 3;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH
            + ScreenUtils.dipToPixels(30));
    RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);

    private Context mContext;
    private List<AlbumPojo> mAlbums;
    /**
     * When this is 0, position 0 is drawn as the create tile; any other value draws every position
     * as an album.
     */
    private int type = 1;

    public LvUserAlbumAdapter(Context context, List<AlbumPojo> albumPojos, int type) {
        super(context, 0, albumPojos);

        // Centers the "add" icon horizontally, about half a tile down less 15 dp.
        param3.topMargin = ITEM_WIDTH / 2 - ScreenUtils.dipToPixels(15);
        param3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        mContext = context;
        mAlbums = albumPojos == null ? new ArrayList<AlbumPojo>() : albumPojos;
        this.type = type;
    }

    /**
     * Searches with a probe AlbumPojo that carries only the id, so the album is found only if
     * AlbumPojo.equals matches on id. Returns the matching index, or -1 when the list is null or
     * has no match. The cover is updated without a redraw, so the caller must refresh.
     */
    public int changeCover(int alubmId, String cover) {
        int index = -1;
        if (mAlbums == null) {
            index = -1;
        } else {
            AlbumPojo pojo = new AlbumPojo();
            pojo.id = alubmId;
            index = mAlbums.indexOf(pojo);
            if (index >= 0) {
                mAlbums.get(index).coverImageURL = cover;
            }
        }
        return index;
    }

    /**
     * Removes the first album that equals a probe carrying only albumId, then redraws. A missing
     * id changes nothing except the redraw.
     */
    public void deleteAlbum(int albumId) {
        AlbumPojo pojo = new AlbumPojo();
        pojo.id = albumId;
        if (mAlbums != null) {
            mAlbums.remove(pojo);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies only name and photoCount onto the first album with the same id. Any exception inside
     * the block, such as a null pojo, is caught and ignored, and the redraw is skipped.
     */
    public void changeAlbumInfo(AlbumPojo pojo) {
        try {
            for (int i = 0; i < mAlbums.size(); i++) {
                if (mAlbums.get(i).id == pojo.id) {
                    mAlbums.get(i).name = pojo.name;
                    mAlbums.get(i).photoCount = pojo.photoCount;
                    break;
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_activity_select_album, null, false);

            TypefaceHelper.typeface(convertView);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AlbumPojo album = getItem(position);

        // This adapter never shows the selection check mark, so it is hidden on every bind,
        // including recycled rows.
        holder.ivStatus.setVisibility(View.GONE);

        // The create tile appears only when type is 0; otherwise position 0 is an ordinary album
        // tile.
        if (position == 0 && type == 0) {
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

            // A cover that is not an "http" URL, including null, shows the placeholder image.
            if (album.coverImageURL != null && album.coverImageURL.startsWith("http")) {
                ImageUtils.loadImageByThumborUrl(holder.ivAlbum, album.getThumborCustomDim
                        (ITEM_WIDTH, 0, album.coverImageURL));
            } else {
                holder.ivAlbum.setImageResource(R.drawable.no_album_image);
            }

        }

        return convertView;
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
}

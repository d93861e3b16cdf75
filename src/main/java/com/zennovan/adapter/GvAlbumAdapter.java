/*
 * Feeds a grid of album photos. getView reuses or inflates item_album cells, sizes each image to a
 * fixed square and loads a thumbnail URL built from the photo's original URL. deletePhoto and
 * updatePhotoDesc change the same list that was passed to the constructor, which ArrayAdapter also
 * reads through getItem, and then refresh the grid.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.util.List;

public class GvAlbumAdapter extends ArrayAdapter<PhotoPojo> {
    /**
     * Three columns share the screen width minus 14 dp; for example, if the screen is 1080 px and
     * 14 dp is 42 px, each item is (1080 - 42) / 3 = 346 px, with integer division dropping any
     * remainder.
     */
    private static final int ITEM_WIDTH = (ScreenUtils.getScreenWidth(AppContext.getContext()) - ScreenUtils.dipToPixels(14)) / 3;

    private Activity mContext;
    private List<PhotoPojo> albums;
    /**
     * One LayoutParams instance is shared by every image view this adapter binds.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);
    public GvAlbumAdapter(Activity context, List<PhotoPojo> objects) {
        super(context, 0, objects);
        mContext = context;
        albums = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A cell is inflated only when there is none to recycle, and its holder is stored as the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_album, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoPojo data = getItem(position);
        holder.ivPic.setLayoutParams(params);
        // Passes ITEM_WIDTH as the width and 0 as the height for the thumbnail dimensions.
        ImageUtils.loadImageByThumborUrl(holder.ivPic, data.getThumborCustomDim(ITEM_WIDTH,0,data.photoOriginalUrl));
        return convertView;
    }

    public void deletePhoto(PhotoPojo photo) {
        if (albums != null) {
            // Removal relies on PhotoPojo equality; the grid is refreshed even when albums is null
            // or the photo was not in it.
            albums.remove(photo);
        }
        notifyDataSetChanged();
    }

    public void updatePhotoDesc(String desc, long photoID) {
        if (albums != null) {
            for (PhotoPojo pojo: albums) {
                // Only the first photo with a matching id is updated, and the grid is refreshed
                // only in that case.
                if (pojo.id == photoID) {
                    pojo.description = desc;
                    notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    public class ViewHolder {
        @InjectView(R.id.iv_pic) ImageView ivPic;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

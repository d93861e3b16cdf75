/*
 * Shows album photos as a three-column grid of square thumbnails, marking those whose check flag
 * is set. The constructor computes the side length once from the screen width. It stores the
 * length in the static IMAGE_SIZE, which getView uses both for the thumbnail's layout params and
 * for the requested image size.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class SetAlbumCoverAdapter extends ArrayAdapter<PhotoPojo> {
    /**
     * Static, so each new adapter overwrites the value read by every instance.
     */
    public static int IMAGE_SIZE = 0;
    Context context;
    private List<PhotoPojo> images;
    private FrameLayout.LayoutParams params;

    public SetAlbumCoverAdapter(Context con, int textViewResourceId, List<PhotoPojo> list) {
        super(con, textViewResourceId, list);
        context = con;
        images = list;
        // Screen width minus two outer margins and two gaps between three columns, divided by 3
        // and truncated. For example, with width 1080, margin 16 and spacing 6, (1080 - 32 - 12) /
        // 3 = 345.33 gives 345.
        IMAGE_SIZE = (int) ((ScreenUtils.getScreenWidth(context) - 2 * context.getResources().getDimension(R.dimen.gridview_margin) - 2 * context.getResources().getDimension(R.dimen.gridview_item_space)) / 3);
        params = new FrameLayout.LayoutParams(IMAGE_SIZE, IMAGE_SIZE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public PhotoPojo getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PhotoPojo pojo = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = (FrameLayout) View.inflate(context, R.layout.grideview_item, null);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo_item);
            holder.check = (ImageView) convertView.findViewById(R.id.selected_icon);
            convertView.setTag(holder);
        }

        // Read from the tag on both paths, so new and recycled cells share the binding code below.
        holder = (ViewHolder) convertView.getTag();
        holder.check.setVisibility(View.GONE);
        holder.photo.setLayoutParams(params);

        ImageUtils.loadImageByThumborUrl(holder.photo, pojo.getThumborCustomDim(IMAGE_SIZE, 0, pojo.photoOriginalUrl));

        // The indicator is set both ways because a recycled cell keeps the visibility left by its
        // previous photo.
        if (pojo.check) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView check;
        ImageView photo;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

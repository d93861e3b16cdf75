/*
 * Shows album tags as a four-column grid of square cells, each with an icon on a colored
 * background, a name and a check mark. A separate selectTags list records the selection: clickItem
 * toggles membership, addSelectTags merges a batch without duplicates, and getView draws the check
 * mark from that list. Neither method notifies the adapter, so callers must refresh the grid after
 * changing the selection.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class GvAlbumTagsAdapter extends ArrayAdapter<AlbumTagsPojo> {
    /**
     * Four columns and five gaps of gridview_Spacing share the screen width; for example, 1080 px
     * with 10 px spacing gives (int)(1080 - 50) / 4 = 257 px, because the integer division
     * truncates 257.5.
     */
    private static final int ITEM_SIZE = (int) (ScreenUtils.getScreenWidth(AppContext.getContext()) - 5*AppContext.getContext().getResources().getDimension(R.dimen.gridview_Spacing))/4;

    private ArrayList<AlbumTagsPojo> albumTags;
    private Activity mContext;
    /**
     * Selection is matched with AlbumTagsPojo equality, and getSelectTags hands out this live
     * list.
     */
    private ArrayList<AlbumTagsPojo> selectTags = new ArrayList<>();
    public GvAlbumTagsAdapter(Activity context, ArrayList<AlbumTagsPojo> objects) {
        super(context,0,objects);
        mContext = context;
        albumTags = objects;
    }

    public ArrayList<AlbumTagsPojo> getSelectTags() {
        return selectTags;
    }

    public void addSelectTags(ArrayList<AlbumTagsPojo> selectTags) {
        if (selectTags!=null) {
            for (AlbumTagsPojo pojo: selectTags) {
                // Skips tags that are already selected, so repeated calls add no duplicates; a
                // null batch is ignored.
                if (!this.selectTags.contains(pojo)) {
                    this.selectTags.add(pojo);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.album_tag_item,parent,false);
            holder = new ViewHolder(convertView);
            TypefaceHelper.typeface(convertView);
            // The inflated cell's layout params come from the parent; they are resized here so the
            // cell is an ITEM_SIZE square.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();

            params.width = ITEM_SIZE;
            params.height = ITEM_SIZE;
            // Insets the icon by a third of the cell on each side, for example 85 px on a 257 px
            // cell, which leaves the middle third for the image.
            holder.ivPic.setPadding(ITEM_SIZE/3,ITEM_SIZE/3,ITEM_SIZE/3,ITEM_SIZE/3);
            holder.tvTagName.setPadding(ITEM_SIZE/3,ITEM_SIZE/3,ITEM_SIZE/3,ITEM_SIZE/3);
            // This replaces the padding set on the line above and pushes the name into the bottom
            // third of the cell.
            holder.tvTagName.setPadding(0,ITEM_SIZE*2/3,0,0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AlbumTagsPojo item = getItem(position);
        ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.ivPic, item.pathImageURL);
        holder.ivPic.setBackgroundColor(item.getBackgroundColor());
        holder.tvTagName.setText(item.getName());

        // The check icon is set on every bind, because a recycled cell would otherwise keep the
        // previous tag's state.
        if (selectTags.contains(item)) {
            holder.ivCheck.setImageResource(R.drawable.check);
        } else {
            holder.ivCheck.setImageResource(R.drawable.un_check);
        }

        return convertView;
    }

    /**
     * Toggles whether item is selected; null is ignored and the grid is not refreshed here.
     */
    public void clickItem(AlbumTagsPojo item){
        if (item!=null) {
            if (selectTags.contains(item)) {
                selectTags.remove(item);
            } else {
                selectTags.add(item);
            }
        }
    }

    public class ViewHolder {
        @InjectView(R.id.iv_img) ImageView ivPic;
        @InjectView(R.id.tv_tag) TextView tvTagName;
        @InjectView(R.id.iv_check) ImageView ivCheck;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

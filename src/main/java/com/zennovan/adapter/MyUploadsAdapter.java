/*
 * Shows the user's uploaded photos as list rows and keeps two kinds of UI state across redraws: a
 * view or edit mode, and a set of selected row positions. Each row shows a thumbnail, comment and
 * like counts, and a privacy icon. In edit mode a top bar appears, and its check icon shows
 * whether the row's position is selected. Delete and edit taps are passed by position to the
 * context, which must implement onEditBtnClickListener. Setters that change what rows show call
 * notifyDataSetChanged, so getView repaints the visible rows.
 */
package com.zennovan.adapter;

import android.content.Context;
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
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.interfaces.onEditBtnClickListener;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class MyUploadsAdapter extends ArrayAdapter<PhotoPojo> {

    public static final int VIEW_MODE = 0;
    public static final int EDIT_MODE = 1;
    private final LayoutInflater inflater;
    private final Context context;
    private final ArrayList<PhotoPojo> values;
    private onEditBtnClickListener listener;
    /**
     * Position of the row being edited, where -1 means none. setEditPos and cancelEdit both redraw
     * after changing it.
     */
    int editPos = -1;
    int mode = VIEW_MODE;

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Holds list positions rather than photo objects, so entries refer to rows by their index in
     * values.
     */
    private List<Integer> selectPhotos = new ArrayList<>();

    public boolean selectIsNull() {
        return selectPhotos.isEmpty();
    }

    public List<Integer> getSelectPhotos() {
        return selectPhotos;
    }

    /**
     * Appends without checking for duplicates and without redrawing. toggleSelectPhoto is the path
     * that avoids duplicates and refreshes the rows.
     */
    public void addSelectPhoto(Integer pos) {
        if (selectPhotos != null) {
            selectPhotos.add(pos);
        }
    }

    /**
     * Example: with [2] selected, toggling 2 gives [], and toggling 5 after that gives [5].
     */
    public void toggleSelectPhoto(Integer pos) {
        if (selectPhotos.contains(pos)) {
            removeSelectPhoto(pos);
        } else {
            addSelectPhoto(pos);
        }
        notifyDataSetChanged();
    }

    /**
     * pos is an Integer, so List.remove(Object) removes the value pos rather than the element at
     * index pos. Removing 5 from [3, 5] leaves [3].
     */
    public void removeSelectPhoto(Integer pos) {
        if (selectPhotos != null) {
            selectPhotos.remove(pos);
        }
    }

    /**
     * Does not redraw, so callers must refresh the list for the check icons to update.
     */
    public void clearSelectPhoto() {
        if (selectPhotos != null) {
            selectPhotos.clear();
        }
    }

    static class ViewHolder {

        @InjectView(R.id.main_img)
        ImageView mainImg;
        @InjectView(R.id.img_edit)
        ImageView imgEdit;
        @InjectView(R.id.img_delete)
        ImageView imgDelete;
        @InjectView(R.id.rel_top_bar)
        LinearLayout relTopBar;
        @InjectView(R.id.img_comment)
        ImageView imgComment;
        @InjectView(R.id.txt_comment)
        TextView txtComment;
        @InjectView(R.id.img_like)
        ImageView imgLike;
        @InjectView(R.id.txt_like)
        TextView txtLike;
        @InjectView(R.id.img_members)
        ImageView imgMembers;
        @InjectView(R.id.rel_bottom_bar)
        RelativeLayout relBottomBar;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public MyUploadsAdapter(Context context, ArrayList<PhotoPojo> values) {
        super(context, R.layout.activity_my_uploads_list_item, values);
        this.context = context;
        // The context must implement onEditBtnClickListener; otherwise this cast throws
        // ClassCastException when the adapter is built.
        listener = (onEditBtnClickListener) context;
        this.values = values;
        inflater = LayoutInflater.from(this.context);
        selectPhotos = new ArrayList<Integer>();
    }

    public int getMode() {
        return mode;
    }

    public int getEditPos() {
        return editPos;
    }

    public void setEditPos(int editPos) {
        this.editPos = editPos;
        notifyDataSetChanged();
    }

    public void cancelEdit() {
        editPos = -1;
        notifyDataSetChanged();
    }

    @Override
    public PhotoPojo getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. A new row is inflated, gets the
        // typeface applied and stores a new holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_my_uploads_list_item, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        PhotoPojo item = getItem(position);
        if (selectPhotos.contains(position)) {
            holder.imgDelete.setImageResource(R.drawable.check);
        } else {
            holder.imgDelete.setImageResource(R.drawable.un_check);
        }
        ImageUtils.loadImageByThumborUrl(holder.mainImg, item.getThumbnailPictureURLIfAvailable());
        // Appending an empty string turns the numeric counts into text; for example, 3 becomes
        // "3".
        holder.txtComment.setText(item.commentCount + "");
        holder.txtLike.setText(item.praiseCount + "");
        if (item.openLevel == PojoParent.PRIVACY.FRIENDS) {
            holder.imgMembers.setImageDrawable(getContext().getResources().getDrawable(R.drawable.friends));
        } else if (item.openLevel == PojoParent.PRIVACY.MEMBERS) {
            holder.imgMembers.setImageDrawable(getContext().getResources().getDrawable(R.drawable.user_male_clicked));
        } else {
            // Any other privacy level clears the icon, so a recycled row does not keep an earlier
            // row's icon.
            holder.imgMembers.setImageDrawable(null);
        }
        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClicked(position);
            }
        });
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClicked(position);
            }
        });
        // Only the top bar depends on the mode; the bottom bar's visibility is left as inflated.
        if (mode == VIEW_MODE) {
            holder.relTopBar.setVisibility(View.GONE);
        } else {
            holder.relTopBar.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}

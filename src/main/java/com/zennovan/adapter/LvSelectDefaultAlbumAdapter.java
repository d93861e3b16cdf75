/*
 * Lists albums as rows with a name, a relative creation time and a check icon, for choosing one
 * default album, with paging on scroll. Rows are built in getInfiniteScrollListView. The checked
 * row is the one whose id equals selectAlbumId. A tap only reports the album's id and name to
 * OnSelectChangeListener; the caller must call setSelectAlbumId itself to move the check. When the
 * list scrolls near its end, onScrollNext is passed on to NewPageListener, whose caller adds pages
 * with addEntriesToBottom or addEntriesToTop.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.weixiao.widget.InfiniteScrollListAdapter;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LvSelectDefaultAlbumAdapter extends InfiniteScrollListAdapter {

    /**
     * Read from a dimension resource once, when the class loads; the value is truncated to int.
     */
    public static final int USER_HEAD_SIEZ =
            (int) AppContext.getContext().getResources().getDimension(
                    R.dimen.activity_me_img_head_size);

    private List<AlbumPojo> entries = new ArrayList<AlbumPojo>();
    private NewPageListener newPageListener;
    private Context context;
    /**
     * Album id that gets the check icon; -1 by default.
     */
    private int selectAlbumId = -1;
    private OnSelectChangeListener onSelectChangeListener;

    public LvSelectDefaultAlbumAdapter(
            final Context context,
            final List<AlbumPojo> clubStoryList,
            final NewPageListener newPageListener,
            OnSelectChangeListener onSelectChangeListener, int selectAlbumId
    ) {
        this.newPageListener = newPageListener;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
        // The caller's list is kept and changed in place by the add and clear methods, so the
        // caller sees those changes.
        this.entries = clubStoryList;
        this.selectAlbumId = selectAlbumId;
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * The album id is compared with album.id.
     */
    public void setSelectAlbumId(int selectAlbumId) {
        this.selectAlbumId = selectAlbumId;
        notifyDataSetChanged();
    }

    /**
     * Copies the current user's profile image into every album whose creator is that user, then
     * redraws.
     */
    public void updateMyPhoto() {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).creator.userId == AppContext.getUserPojo().userId) {
                entries.get(i).creator.profileImage = AppContext.getUserPojo().profileImage;
            }
        }
        notifyDataSetChanged();
    }

    public void updateUserName() {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).creator.userId == AppContext.getUserPojo().userId) {
                entries.get(i).creator.username = AppContext.getUserPojo().username;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The incoming list is reversed in place before it is inserted at index 0, so the caller's
     * list is changed. For example, [a, b, c] added to [x] gives [c, b, a, x].
     */
    public void addEntriesToTop(final List<AlbumPojo> clubStoryList) {
        if (clubStoryList != null) {
            Collections.reverse(clubStoryList);
        }
        entries.addAll(0, clubStoryList);

        notifyDataSetChanged();
    }

    public void setEntries(final List<AlbumPojo> clubStoryList) {

        this.entries = clubStoryList;

        notifyDataSetChanged();
    }

    public void addEntriesToBottom(final List<AlbumPojo> clubStoryList) {
        entries.addAll(clubStoryList);
        notifyDataSetChanged();

    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public List<AlbumPojo> getEntries() {
        return entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public AlbumPojo getItem(final int position) {
        return entries.get(position);
    }

    /**
     * Returns the row position as the id, so ids shift when entries are added to the top.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void onScrollNext() {
        if (newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    @Override
    public View getInfiniteScrollListView(final int position, View convertView,
            final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_default_album,
                    null, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AlbumPojo album = getItem(position);
        // The id is narrowed to int for the listener, while the check comparison below uses the
        // full album.id.
        final int albumId = (int) album.id;
        final String albumName = album.name;

        // A negative id leaves the date empty, and creationDate is not read in that case.
        if (album.id < 0) {
            holder.tvDate.setText("");
        } else {
            holder.tvDate.setReferenceTime(album.creationDate.getTime());
        }
        holder.tvName.setText(album.name);

        if (selectAlbumId == album.id) {
            holder.ivSelect.setImageResource(R.drawable.check_small);
        } else {
            holder.ivSelect.setImageResource(R.drawable.un_check);

        }

        // A new listener is set on each bind, so a recycled row reports the album it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onSelectChangeListener.onCheckedChanged(v, albumId, albumName);
            }
        });

        return convertView;
    }

    /**
     * Subclasses must supply onScrollNext. getInfiniteScrollListView has an empty default body
     * here.
     */
    public static abstract class NewPageListener {
        public abstract void onScrollNext();

        public void getInfiniteScrollListView(final int position, final View convertView,
                                        final ViewGroup parent) {

        }
    }

    public class ViewHolder {
        @InjectView(R.id.tv_name) TextView tvName;
        @InjectView(R.id.tv_date) RelativeTimeTextView tvDate;
        @InjectView(R.id.iv_select) ImageView ivSelect;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public interface OnSelectChangeListener {
        public void onCheckedChanged(View v, int albumId, String Atitle);
    }

}

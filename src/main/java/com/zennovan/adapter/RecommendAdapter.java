/*
 * Feeds a list of UserPojo recommendations into an infinite-scroll list, reusing one ViewHolder
 * per recycled row and styling the add button by each user's status. The InfiniteScrollListAdapter
 * base calls onScrollNext, which is forwarded to the NewPageListener so the next page can be
 * loaded. Rows can then be appended with addEntriesToBottom or swapped with setEntries. Every list
 * mutator calls notifyDataSetChanged so the list redraws. Taps on a row, and on the add button of
 * a status 0 user, go to OnRecommendListenr with the user and its position.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.weixiao.widget.InfiniteScrollListAdapter;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends InfiniteScrollListAdapter {

    private List<UserPojo> entries;
    private NewPageListener newPageListener;
    private LayoutInflater inflater;
    private Activity context;
    private OnRecommendListenr onRecommendListenr;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The
     * caller's list is kept by reference, replacing the empty ArrayList, so adding and clearing
     * mutate that list, and a null list makes getCount throw.
     */
    public RecommendAdapter(Context context, List<UserPojo> entries, NewPageListener newPageListener, OnRecommendListenr onRecommendListenr) {
        this.entries = new ArrayList<>();
        this.newPageListener = newPageListener;
        this.inflater = LayoutInflater.from(context);
        this.context = (Activity) context;
        this.entries = entries;
        this.onRecommendListenr = onRecommendListenr;
    }

    public void setOnRecommendListenr(OnRecommendListenr onRecommendListenr) {
        this.onRecommendListenr = onRecommendListenr;
    }


    /**
     * The new list is stored, not copied, so it must be mutable for addEntriesToBottom and
     * clearEntries to work.
     */
    public void setEntries(List<UserPojo> list) {
        entries = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order without filtering users already present.
     */
    public void addEntriesToBottom(List<UserPojo> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public List<UserPojo> getEntries() {
        return entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public UserPojo getItem(int position) {
        return entries.get(position);
    }

    /**
     * The id is just the position, so it does not stay attached to a user when entries are
     * inserted or cleared.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScrollNext() {
        if (newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    @Override
    public View getInfiniteScrollListView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Setup that is the same for every row runs only on first inflation, and recycled views
        // keep it. That setup hides the invite icon, sets the add text and gives the button a 24dp
        // right margin. The cast below requires btAdd's parent to be a LinearLayout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_friend_request_list_item, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            holder.cbInvite.setVisibility(View.GONE);
            holder.btAdd.setText(R.string.add);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.btAdd.getLayoutParams();
            layoutParams.rightMargin = ScreenUtils.dipToPixels(24.0F);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserPojo pojo = getItem(position);
        holder.tvName.setText(pojo.username);
        ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.ivHead, pojo.profileImage);

        // Status 0 gets the tag background, blue text and an active click handler. Any other
        // status gets a white background and grey text.
        if (pojo.status == 0) {
            holder.btAdd.setBackgroundResource(R.drawable.tag_bg_cindy);
        } else {
            holder.btAdd.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.btAdd.setTextColor(pojo.status == 0 ? context.getResources().getColor(R.color.blue) : context.getResources().getColor(R.color.grey_fong_2));

        if (pojo.status == 0) {
            holder.btAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecommendListenr != null) {
                        onRecommendListenr.onAddFriend(pojo, position);
                    }
                }
            });
        } else {
            // A recycled row may still hold the status 0 listener of an earlier user. Installing
            // an empty listener replaces it, so tapping does nothing here.
            holder.btAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // The listener is recreated on each bind so the captured pojo and position match the user
        // now shown in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecommendListenr != null) {
                    onRecommendListenr.onClickUser(pojo, position);
                }
            }
        });
        return convertView;
    }


    public interface OnRecommendListenr {
        void onAddFriend(UserPojo user, int position);

        void onClickUser(UserPojo user, int position);
    }


    /**
     * Fields are filled by ButterKnife.inject through the generated injector, so each needs a
     * matching id in the row layout.
     */
    class ViewHolder {
        @InjectView(R.id.btn_add_friend) TextView btAdd;
        @InjectView(R.id.img_head) ImageView ivHead;
        @InjectView(R.id.txt_name) TextView tvName;
        @InjectView(R.id.iv_invite) ImageView cbInvite;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    public abstract static class NewPageListener {
        public abstract void onScrollNext();

        public void getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
        }
    }
}

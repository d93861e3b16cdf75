/*
 * Lists users one row each, showing a profile image and a name, and asks the NewPageListener for
 * more rows when scrolling needs them. The constructor loads a map of user id to remark text from
 * local storage once. Each bound row then shows the saved remark instead of the username when one
 * exists for that user.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.weixiao.widget.InfiniteScrollListAdapter;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LVLikeAdapter extends InfiniteScrollListAdapter {
	private Activity context;
    private LVMyAlbumAdapter.NewPageListener newPageListener;
    /**
     * This size is static, so every instance shares it. Each constructor recomputes it as the
     * pixel size of 50 dp.
     */
    private static int IVSIZE = 0;
	private List<UserPojo> entries = new ArrayList<>();
    private HashMap<Long, String> idRemarks;

    public LVLikeAdapter(Activity context, List<UserPojo> entries, LVMyAlbumAdapter.NewPageListener newPageListener) {
        this.entries = entries;
        this.context = context;
        this.newPageListener = newPageListener;
        IVSIZE = ScreenUtils.dipToPixels(50);
        // If readObject returns null, an empty map is used instead, so the lookups while binding
        // rows never touch a null map.
        idRemarks = (HashMap<Long, String>) MiscUtils.readObject(GlobalConstant.getAllRemark(), context);
        if (idRemarks == null) {
            idRemarks = new HashMap<>();
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    /**
     * Removes the user by equals from the shared entries list and refreshes. A user not in the
     * list leaves it unchanged.
     */
    public void deleteComment(UserPojo pojo) {
        entries.remove(pojo);
        notifyDataSetChanged();
    }

    @Override
    public UserPojo getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onScrollNext() {
        if (newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public void addEntriesToBottom(List<UserPojo> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @InjectView(R.id.iv_head) ImageView ivHead;
        @InjectView(R.id.tv_name) TextView tvName;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    @Override
    public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_liked_person, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserPojo pojo = getItem(position);

        // Loads the profile image into the possibly reused view, scaled to IVSIZE pixels.
        ImageUtils.resizeImage(pojo.profileImage, holder.ivHead, IVSIZE);
        // Prefer the locally saved remark over the user's own name
        if (idRemarks.containsKey(pojo.userId)) {
            holder.tvName.setText(idRemarks.get(pojo.userId));
        } else
            holder.tvName.setText(pojo.username);

        return convertView;
    }
}

/*
 * Popup window that shows a set of users as a four-column grid of avatars and names. The
 * constructor inflates liked_menu, gives the GridView an adapter backed by this popup's own list,
 * fixes the width from the avatar dimension, and sizes the height by user count. update replaces
 * the list contents in place, recomputes the height, refreshes the adapter and shows the popup
 * centred. Tapping an avatar opens that user's friend card, so the context must be an Activity.
 */
package com.zennovan.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class LikedPersonMenu extends PopupWindow {

    private static final int PADDING = 10;
    private static final int NUMCOLUMNS = 4;
    private static final int HORIZONTALSPACING = 2;

    private GridView gvLiked;
    private GVLikedAdapter adapter;

    private Context context;
    private LayoutInflater inflater;


    private List<UserPojo> list;
    private int width;

    public LikedPersonMenu(Context context, List<UserPojo> list) {
        this.context = context;
        // A null list becomes a private empty list. A non-null list is used as is, so update later
        // clears and refills the caller's own list.
        this.list = list == null ? new ArrayList<UserPojo>() : list;
        inflater = LayoutInflater.from(context);

        View view = LayoutInflater.from(context).inflate(R.layout.liked_menu, null, false);
        TypefaceHelper.typeface(view);

        initContentView(view);

        this.setContentView(view);

        // Four columns, each the riv_in_top dimension plus 6 dp (truncated to int once), plus 10
        // dp on each side and 2 dp for each of the three gaps. Example, with riv_in_top 60 px and
        // 1 px per dp: 66 * 4 + 20 + 6 = 290.
        width = (int) (context.getResources().getDimension(R.dimen.riv_in_top) + ScreenUtils.dipToPixels(6))
                * NUMCOLUMNS + ScreenUtils.dipToPixels(10) * 2 + ScreenUtils.dipToPixels(2) * (NUMCOLUMNS - 1);

        this.setWidth(width);
        setHeight(this.list.size(), width);

        this.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Both parameters are ignored; only this.list is checked. More than 16 users, that is more
     * than four full rows of four, caps the height at width * 4 / 3 (290 gives 386, letting the
     * grid scroll). Otherwise the popup wraps its content.
     */
    private void setHeight(int size, int width) {
        if (list.size() > 16) {
            this.setHeight(width * 4 / 3);
            return;
        }
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null or empty list does nothing, not even show the popup. The popup is shown centred in
     * the window that v belongs to.
     */
    public void update(View v, List<UserPojo> list) {
        if (list != null && !list.isEmpty()) {
            // The copy is taken first because the argument may be this.list itself; clearing it
            // would otherwise empty the source before addAll.
            List<UserPojo> users = new ArrayList<UserPojo>(list);
            this.list.removeAll(this.list);
            this.list.addAll(users);
            setHeight(list.size(), width);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    private void initContentView(View view) {
        gvLiked = (GridView) view.findViewById(R.id.gv_liked);
        // The adapter shares the list object, so the in-place changes in update become visible
        // after notifyDataSetChanged.
        adapter = new GVLikedAdapter(context, list);
        gvLiked.setAdapter(adapter);
    }

    public class GVLikedAdapter extends ArrayAdapter<UserPojo> {

        public GVLikedAdapter(Context context, List<UserPojo> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Text colour and holder are set only when a row is created; recycled rows reuse
                // both through the tag.
                convertView = inflater.inflate(R.layout.album_detail_member_item, parent, false);
                TypefaceHelper.typeface(convertView);

                holder = new ViewHolder();
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.roundedImageView_member);

                holder.tvName = (TextView) convertView.findViewById(R.id.member_name_in_top);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.grey_fong_2));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserPojo pojo = getItem(position);
            // Rebound on every call, because a recycled row would otherwise still open the
            // previous user's card.
            setListener(holder.ivPhoto, pojo);
            try {
                ImageUtils.loadImageByThumborUrl(holder.ivPhoto, pojo.profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.tvName.setText(pojo.username);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
          ImageView ivPhoto;
          TextView tvName;
        }
    }

    public void setListener(ImageView ivPhoto, final UserPojo pojo) {
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast fails if the popup was built with a context that is not an Activity.
                IntentUtils.openFriendCard((Activity) context, pojo);
            }
        });
    }


}

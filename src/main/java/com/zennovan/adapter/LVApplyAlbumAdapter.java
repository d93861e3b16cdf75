/*
 * Adapts a list of AlbumRequest entries to rows of an infinite-scroll list. It has methods to
 * prepend, append, replace or clear entries, and each one ends with notifyDataSetChanged. Each row
 * shows the requester's avatar, the message and a clickable sentence linking requester and album.
 * setTextByStatus turns the request status into agree and refuse buttons or a single disabled
 * label. Button taps go to OnHandleAlbumRequestListener with the row's position and request, and
 * the base class's onScrollNext callback is forwarded to NewPageListener.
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

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumRequest;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LVApplyAlbumAdapter extends InfiniteScrollListAdapter {

    private Activity context;
    /**
     * The constructor replaces this initial empty list with its argument, so the adapter shares
     * and mutates the caller's list. That list must not be null, since getCount calls size on it.
     */
    private List<AlbumRequest> entries = new ArrayList<>();
    private NewPageListener newPageListener;
    private OnHandleAlbumRequestListener onHandleAlbumRequestListener;


    public LVApplyAlbumAdapter(Context context, List<AlbumRequest> entries, NewPageListener newPageListener, OnHandleAlbumRequestListener onHandleAlbumRequestListener) {
        this.newPageListener = newPageListener;
        this.onHandleAlbumRequestListener = onHandleAlbumRequestListener;
        // The cast requires an Activity, which is later passed to openFriendCard and openAlbumNew.
        this.context = (Activity) context;
        this.entries = entries;
    }

    public void addEntriesToTop(List<AlbumRequest> entries) {
        if (entries != null) {
            // Reverses the caller's list in place before inserting. For example, existing [C] plus
            // incoming [A, B] gives [B, A, C]. A null list only triggers the refresh.
            Collections.reverse(entries);
            this.entries.addAll(0, entries);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the given one.
     */
    public void setEntries(List<AlbumRequest> list) {
        // Keeps the given reference, so later add and clear calls change that list.
        this.entries = list;
        notifyDataSetChanged();
    }

    public void addEntriesToBottom(List<AlbumRequest> entries) {
        // There is no null check here, unlike in addEntriesToTop, so a null argument makes addAll
        // throw NullPointerException.
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public List<AlbumRequest> getEntries() {
        return entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public AlbumRequest getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when entries are added to the top.
        return position;
    }

    @Override
    public void onScrollNext() {
        // With a null listener, scroll-next events are dropped.
        if (newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    @Override
    public View getInfiniteScrollListView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_apply_album_item, parent, false);
            holder = new ViewHolder(convertView);
            TypefaceHelper.typeface(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position and request are final so the listeners below can capture them. The listeners
        // are replaced on every bind, so a recycled row reports its current item.
        final AlbumRequest request = getItem(position);
        // request.requester must be non-null here. The same object feeds the name sentence and the
        // avatar tap.
        ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.ivHead, request.requester.profileImage);
        holder.tvDesc.setText(request.message);

        SpanableStringUtil.setApplyAblumName(holder.tvName, request.requester,
                context.getString(R.string.applied_to_join_the_album), request.albumPojo, clickUserListener, clickAlbumListener);
        // Runs on every bind, so a recycled row never keeps the button state of its previous
        // request.
        setTextByStatus((int)request.albumRequestStatus, request, holder);
        holder.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHandleAlbumRequestListener != null) {
                    onHandleAlbumRequestListener.agree(position, request);
                }
            }
        });
        holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHandleAlbumRequestListener != null) {
                    onHandleAlbumRequestListener.refuse(position, request);
                }
            }
        });
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickUserListener!=null){
                    clickUserListener.onClickWord(view, request.requester);
                }
            }
        });
        return convertView;
    }

    /**
     * Opens the tapped user's card and also serves the avatar tap. It reads context when invoked,
     * by which time the constructor has set it.
     */
    private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack() {
        @Override
        public void onClickWord(View v, UserPojo userPojo) {
            IntentUtils.openFriendCard(context, userPojo);
        }

        @Override
        public void onClickNumber(View v, int number) {

        }
    };

    /**
     * Opens the album named in the request sentence when it is tapped.
     */
    private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack() {
        @Override
        public void onClickAblum(View v, AlbumPojo album) {
            IntentUtils.openAlbumNew(context,album);
        }
    };

    /**
     * Status 0 shows both buttons as active. Statuses 1, 2 and 3 hide agree, which keeps its space
     * as INVISIBLE, and turn refuse into a disabled grey label reading refused, agreed or ignored.
     * For example, status 2 shows only a white, disabled "agreed" label. Any other value matches
     * no case and leaves the buttons as the recycled row had them.
     */
    private void setTextByStatus(int status, AlbumRequest request, ViewHolder holder) {
        switch (status) {
            case 0:
                holder.tvAgree.setVisibility(View.VISIBLE);
                holder.tvRefuse.setVisibility(View.VISIBLE);
                holder.tvAgree.setText(R.string.agree);
                holder.tvRefuse.setText(R.string.refuse);
                // Case 0 resets the backgrounds and colors because a recycled row may carry the
                // white background and grey text set by cases 1 to 3.
                holder.tvAgree.setBackgroundResource(R.drawable.tag_bg_cindy);
                holder.tvRefuse.setBackgroundResource(R.drawable.tag_bg_cindy);
                holder.tvAgree.setTextColor(context.getResources().getColor(R.color.blue));
                holder.tvRefuse.setTextColor(context.getResources().getColor(R.color.blue));
                holder.tvAgree.setEnabled(true);
                holder.tvRefuse.setEnabled(true);
                break;
            case 1:
                holder.tvRefuse.setVisibility(View.VISIBLE);
                holder.tvAgree.setVisibility(View.INVISIBLE);
                holder.tvRefuse.setText(R.string.refused);
                holder.tvRefuse.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvRefuse.setTextColor(context.getResources().getColor(R.color.grey_fong_2));
                holder.tvRefuse.setEnabled(false);
                holder.tvAgree.setEnabled(false);
                break;
            case 2:
                holder.tvRefuse.setVisibility(View.VISIBLE);
                holder.tvAgree.setVisibility(View.INVISIBLE);
                holder.tvRefuse.setText(R.string.agreed);
                holder.tvRefuse.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvRefuse.setTextColor(context.getResources().getColor(R.color.grey_fong_2));
                holder.tvRefuse.setEnabled(false);
                holder.tvAgree.setEnabled(false);
                break;
            case 3:
                holder.tvRefuse.setVisibility(View.VISIBLE);
                holder.tvAgree.setVisibility(View.INVISIBLE);
                holder.tvRefuse.setText(R.string.ignored);
                holder.tvRefuse.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvRefuse.setTextColor(context.getResources().getColor(R.color.grey_fong_2));
                holder.tvRefuse.setEnabled(false);
                holder.tvAgree.setEnabled(false);
                break;
        }

    }

    /**
     * Holds the row's five views. ButterKnife.inject fills the fields in the constructor, and they
     * are read on each bind.
     */
    public class ViewHolder {

        @InjectView(R.id.iv_head)
        ImageView ivHead;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_refuse)
        TextView tvRefuse;
        @InjectView(R.id.tv_agree)
        TextView tvAgree;
        @InjectView(R.id.tv_desc)
        TextView tvDesc;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Both methods receive the position captured when the row was bound, along with its request.
     */
    public interface OnHandleAlbumRequestListener {
        void agree(int position, AlbumRequest albumRequest);
        void refuse(int position, AlbumRequest albumRequest);
    }

    /**
     * Subclasses must implement onScrollNext, which the adapter's onScrollNext forwards to.
     * getInfiniteScrollListView has an empty default body, so overriding it is optional.
     */
    public static abstract class NewPageListener {

        /**
         * Responds to new page event
         */
        public abstract void onScrollNext();

        public void getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {

        }

    }

}

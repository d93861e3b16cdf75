/*
 * Feeds an endlessly scrolling list of comments, one row per CommentPojo, with a footer callback
 * that asks a NewPageListener for the next page. The comment list is the caller's own list,
 * changed in place by the add, delete and clear methods, each of which refreshes the view. Each
 * row shows the commenter's avatar, a saved remark name or else the username, a relative timestamp
 * and the text. Tapping the avatar sets the activity's reply target. Tapping the name opens the
 * commenter's friend card. The current user's own comments are rendered together with the delete
 * listener.
 */
package com.zennovan.adapter;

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
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.ActivityComment;
import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LVCommentAdapter extends InfiniteScrollListAdapter {
    /**
     * The initial list is discarded by the constructor, which keeps the passed list itself, so
     * edits here also show in the caller's list.
     */
    private List<CommentPojo> entries = new ArrayList<CommentPojo>();
    private ActivityComment activityComment;
    private LVMyAlbumAdapter.NewPageListener newPageListener;
    /**
     * Static, so it is shared by all adapters and recomputed to 50dp in pixels on each
     * construction.
     */
    private static int IVSIZE = 0;
    /**
     * Maps user ids to the remark names the user has saved. It is read once at construction, so
     * later remark edits are not seen until a new adapter is made.
     */
    private HashMap<Long, String> idRemarks;
    private OnDeleteCommentListener onDeleteCommentListener;

    public void setOnDeleteCommentListener(
            OnDeleteCommentListener onDeleteCommentListener) {
        this.onDeleteCommentListener = onDeleteCommentListener;
    }

    public LVCommentAdapter(ActivityComment context,
                            List<CommentPojo> entries, LVMyAlbumAdapter.NewPageListener newPageListener) {
        super();
        this.entries = entries;
        this.activityComment = context;
        this.newPageListener = newPageListener;
        IVSIZE = ScreenUtils.dipToPixels(50.0F);
        idRemarks = (HashMap<Long, String>) MiscUtils.readObject(
                GlobalConstant.getAllRemark(), activityComment);
        // Stored remarks may be absent, and an empty map keeps the lookups in each row from
        // failing.
        if (idRemarks == null) {
            idRemarks = new HashMap<Long, String>();
        }

    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    public void deleteComment(CommentPojo pojo) {
        // If the comment is not in the list, the list stays unchanged, but the view is still
        // refreshed.
        if (entries.contains(pojo)) {
            entries.remove(pojo);
        }
        notifyDataSetChanged();
    }

    @Override
    public CommentPojo getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever addEntrie inserts at the top.
        return position;
    }

    @Override
    protected void onScrollNext() {
        // With no listener, reaching the end of the list loads nothing.
        if (newPageListener != null)
            newPageListener.onScrollNext();
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public void addEntriesToBottom(List<CommentPojo> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void addEntrie(CommentPojo pojo) {
        try {
            // Inserting at index 0 puts the newest comment first, and any exception is swallowed.
            entries.add(0, pojo);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public class ViewHolder {
        @InjectView(R.id.iv_head)
        ImageView ivHead;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_des)
        TextView tvDes;
        @InjectView(R.id.tv_date)
        RelativeTimeTextView tvdate;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    @Override
    public View getInfiniteScrollListView(int position, View convertView,
                                          ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only when a row is inflated and is kept in the tag. A recycled row
        // reuses it, so every view must be reset on each call, as the date visibility is in both
        // branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(activityComment).inflate(
                    R.layout.item_comment_new, parent, false);
            // Fonts are applied only at inflation, because recycled rows keep them.
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentPojo pojo = getItem(position);
        ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.ivHead,
                pojo.userWhoCommented.profileImage);
        String tempName;
        // A saved remark wins over the username, and tempName records whichever name is displayed
        // so the reply handler uses the same one.
        if (idRemarks.containsKey(pojo.userWhoCommented.userId)) {
            tempName = idRemarks.get(pojo.userWhoCommented.userId);
            holder.tvName.setText(idRemarks.get(Long
                    .valueOf(pojo.userWhoCommented.userId)));
        } else {
            tempName = pojo.userWhoCommented.username;
            holder.tvName.setText(pojo.userWhoCommented.username);
        }

        try {
            // Uses creationDate, falling back to commentTime; if both are null the exception is
            // caught and the date view is hidden.
            Date date = pojo.creationDate;
            if (date == null)
                date = pojo.commentTime;
            holder.tvdate.setReferenceTime(date.getTime());
            holder.tvdate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvdate.setVisibility(View.INVISIBLE);
        }

        // An effectively final copy is needed for the anonymous click listener to capture it.
        final String tempName2 = tempName;
        holder.ivHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar tap passes the comment id, the displayed name and the commenter's id,
                // in that order.
                activityComment.setReplyUserIdAndNameAndCommentId(
                        pojo.commendId, tempName2, pojo.userWhoCommented.userId);
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentUtils.openFriendCard(activityComment, pojo.userWhoCommented);
            }
        });

        // Other users' comments are shown as plain text. The current user's own comments go to
        // SpanableStringUtil along with the row position and the delete listener.
        if (pojo.userWhoCommented.userId != AppContext.getUserPojo().userId) {
            holder.tvDes.setText(pojo.content);
        } else {
            SpanableStringUtil.setCommentText(holder.tvDes, position, pojo,
                    onDeleteCommentListener);
        }


        return convertView;
    }

    /**
     * The position and the comment are passed back on delete. The adapter does not remove the
     * comment itself, so the callee can call deleteComment.
     */
    public static interface OnDeleteCommentListener {
        public void onDelete(int position, CommentPojo pojo);
    }

}

/*
 * Renders stored push notifications from a Realm query as list rows, and keeps a separate
 * empty-state view in step with the results. Each row builds a clickable sentence from the
 * message's user, an action suffix and, for one message type, its album. A tap on the user or
 * album marks that message as seen and opens the friend card or the album. Saved user remarks are
 * loaded once in the constructor and replace the user's remark before the sentence is built.
 * Unseen messages get a tinted background, and the date label shows time relative to the parsed
 * message date.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PushMessageUtil;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.ActivityNewFriends;
import com.zennovan.liuying.R;
import com.zennovan.receiver.MessageReceiver;
import com.zennovan.widget.RelativeTimeTextView;
import com.zennovan.xgpush.PushMessage;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashMap;

public class NotificationAdapter extends RealmBaseAdapter<PushMessage> implements ListAdapter {

    private RealmResults<PushMessage> pushMessages;
    private Activity context;
    private View empty;

    /**
     * Maps user ids to remark text, read once from storage. It stays empty when nothing was
     * stored.
     */
    private HashMap<Long, String> idRemarks;

    public NotificationAdapter(Activity context, RealmResults<PushMessage> realmResults, boolean automaticUpdate, View empty) {
        super(context, realmResults, automaticUpdate);
        this.context = context;
        this.pushMessages = realmResults;
        this.empty = empty;
        idRemarks = (HashMap<Long, String>) MiscUtils.readObject(GlobalConstant.getAllRemark(), context);
        if (idRemarks == null) {
            idRemarks = new HashMap<>();
        }
    }

    public class ViewHolder {

        @InjectView(R.id.iv_picture)
        ImageView ivHead;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_date)
        RelativeTimeTextView tvDate;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Both callbacks read the message id that getView stores as the tag on tvName. If that read
     * fails, the error is only printed and the friend card or album still opens.
     */
    private SpanableStringUtil.OnClickWordCallBack clickUser = new SpanableStringUtil.OnClickWordCallBack() {
        @Override
        public void onClickWord(View view, UserPojo userPojo) {
            try {
                long messageId = (Long) view.getTag();
                PushMessageUtil.updateNotificationSeenFlag(context, messageId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            IntentUtils.openFriendCard(context, userPojo);
        }

        @Override
        public void onClickNumber(View view, int num) {

        }
    };
    private SpanableStringUtil.OnClickAblumCallBack clickAlbum = new SpanableStringUtil.OnClickAblumCallBack() {
        @Override
        public void onClickAblum(View v, AlbumPojo album) {
            try {
                long messageId = (Long) v.getTag();
                PushMessageUtil.updateNotificationSeenFlag(context, messageId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            IntentUtils.openAlbumNew(context, album);
        }
    };

    /**
     * Shows the empty view exactly when the results hold no messages, after the normal refresh.
     * empty must therefore be non-null.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (pushMessages.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // inflater and realmResults are fields inherited from RealmBaseAdapter, set up from
            // the constructor's arguments.
            convertView = inflater.inflate(R.layout.item_notification, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PushMessage item = realmResults.get(position);
        // The message id is stored on the name view so the span callbacks can tell which message
        // was tapped.
        holder.tvName.setTag(item.getId());
        int type = PushMessageUtil.getTypeByPushMessage(item);
        UserPojo user = PushMessageUtil.getUserByPushMessage(item);
        // The saved remark is written onto the user object returned for this message, so the
        // sentence shows the remark.
        if (user != null && idRemarks.containsKey(user.userId)
                ) {
            user.remark = idRemarks.get(user.userId);
        }
        final String suffix;
        // Member add and remove messages place the affected users between two localized phrases.
        // All other actions get their suffix from PushMessageUtil.
        if (MessageReceiver.ACTION.ACTION_ADD_MEMBER.getAction().equals(item.getAction())) {
            suffix = context.getString(R.string.added) + item.getUsers() + context.getString(R.string.in);
        } else if (MessageReceiver.ACTION.ACTION_REMOVE_MEMBER.getAction().equals(item.getAction())) {
            suffix = context.getString(R.string.removed) + item.getUsers() + context.getString(R.string.from_album);
        } else {
            suffix = PushMessageUtil.getSuffix(item.getAction());
        }
        // Friend requests are recognised by the suffix containing the localized request text.
        // Other rows clear the listener, because a recycled view would otherwise keep the previous
        // row's handler.
        if (suffix.contains(context.getString(R.string.send_friend_request))) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ActivityNewFriends.class));
                    PushMessageUtil.updateNotificationSeenFlag(context, item.getId());
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }
        if (item.isSeen()) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#EEF4FF"));
        }
        // The name and picture are cleared first. If building the text or loading the picture
        // throws below, the recycled row then shows nothing from an earlier message.
        holder.tvName.setText("");
        holder.ivHead.setImageDrawable(null);
        try {
            // A type of 1 from getTypeByPushMessage takes the variant with an album link. Any
            // other type shows only the user link.
            if (type == 1) {
                AlbumPojo album = PushMessageUtil.getAlbumFromMessage(item);
                SpanableStringUtil.setTypeOne(holder.tvName, user, suffix, album, clickUser, clickAlbum);
            } else {
                SpanableStringUtil.setTypeTwo(holder.tvName, user, suffix, clickUser);
            }
            ImageUtils.loadImageByThumborUrlAndimageOptions2(holder.ivHead, user.profileImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If the date fails to parse, the error is printed and the time label is hidden.
        try {
            Date date = new UserPojo().parseISO8601GMTDate(item.getDate());
            holder.tvDate.setReferenceTime(date.getTime());
            holder.tvDate.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.tvDate.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}

/*
 * Backs an infinite-scroll list of albums, turning each album into a row with name, time, counts,
 * preview images, like and comment controls and tag chips. One entries list is shared by the row
 * binding, the public update methods and the row click handlers; every update changes it in place
 * or swaps it, then calls notifyDataSetChanged so visible rows rebind. Row binding stores the list
 * position on the like icon and the album on the other clickable views, and the ViewHolder
 * handlers read those tags back. A like flips local state first, tells the Event listener, then
 * sends the request and undoes the flip on error. Reaching the end of the list is forwarded to
 * NewPageListener.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.AlbumListNewActivity;
import com.zennovan.liuying.R;
import com.zennovan.widget.ImageGroup;
import com.zennovan.widget.RelativeTimeTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class LvExploreAdapter extends InfiniteScrollListAdapter {

    /**
     * Three dip converted to pixels once, when the class loads; used for tag padding and margin.
     */
    private static final int PADDING = ScreenUtils.dipToPixels(3);

    private List<AlbumPojo> entries = new ArrayList<>();
    private NewPageListener newPageListener;
    private Activity context;
    private Event event;

    /**
     * Read from resources through the application context at class load, so it does not depend on
     * any adapter instance.
     */
    public static final int USER_HEAD_SIEZ =
            (int) AppContext.getContext().getResources()
                    .getDimension(R.dimen.activity_me_img_head_size);

    /**
     * Static, so each new adapter overwrites it with the current screen width.
     */
    private static int ITEM_WIDTH = 0;

    /**
     * Keeps the caller's list itself, not a copy, so later changes made through this adapter are
     * visible to the caller and the reverse.
     */
    public LvExploreAdapter(Activity context, List<AlbumPojo> entries, NewPageListener newPageListener) {
        this.newPageListener = newPageListener;
        this.context = context;
        this.entries = entries;
        ITEM_WIDTH = ScreenUtils.getScreenWidth(context);

    }


    /**
     * Only the first entry with the same id is updated, and only the listed fields; photos,
     * creator, tags and type keep their old values. With no match nothing changes, but the list is
     * still refreshed.
     */
    public void changeEntries(AlbumPojo entries) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).id == entries.id) {
                this.entries.get(i).isLiked = entries.isLiked;
                this.entries.get(i).praisers = entries.praisers;
                this.entries.get(i).commentCount = entries.commentCount;
                this.entries.get(i).creationDate = entries.creationDate;
                this.entries.get(i).fromDate = entries.fromDate;
                this.entries.get(i).lastUpdateDate = entries.lastUpdateDate;
                this.entries.get(i).members = entries.members;
                this.entries.get(i).name = entries.name;
                this.entries.get(i).praiseCount = entries.praiseCount;
                this.entries.get(i).toDate = entries.toDate;
                this.entries.get(i).description = entries.description;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the photo to the first album with this id, creating its photo list if absent, and
     * bumps photoCount, e.g. from 4 to 5. A second album with the same id is left alone because of
     * the break.
     */
    public void addPhotoCount(long albumId, PhotoPojo pojo) {

        for (int i = 0; i < entries.size(); i++) {
            AlbumPojo temp = entries.get(i);
            if (temp.id == albumId) {
                if (temp.photosInAlbum == null) {
                    temp.photosInAlbum = new ArrayList<>();
                }
                temp.photosInAlbum.add(pojo);
                temp.photoCount++;
                break;
            }
        }
        notifyDataSetChanged();
    }


    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Copies the signed-in user's current name into every creator, operator or uploader whose
     * userId matches. creator is read without a null check, so each entry needs one; operator and
     * uploader may be null.
     */
    public void updateUserName() {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).creator.userId == AppContext.getUserPojo().userId) {
                entries.get(i).creator.username = AppContext.getUserPojo().username;
            }
            if (entries.get(i).operator != null && entries.get(i).operator.userId == AppContext.getUserPojo().userId) {
                entries.get(i).operator.username = AppContext.getUserPojo().username;
            }
            if (entries.get(i).uploader != null && entries.get(i).uploader.userId == AppContext.getUserPojo().userId) {
                entries.get(i).uploader.username = AppContext.getUserPojo().username;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Unlike changeEntries, this updates every entry with a matching id and copies only
     * commentCount. Any exception is caught and dropped, so no refresh happens if the loop fails.
     */
    public void updateCommentChange(AlbumPojo albumPojo) {

        try {
            for (AlbumPojo entry : entries) {
                if (entry.id == albumPojo.id) {
                    entry.commentCount = albumPojo.commentCount;
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the list reference; later addEntriesToBottom and clearEntries act on this new list.
     */
    public void setEntries(List<AlbumPojo> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    public void addEntriesToBottom(List<AlbumPojo> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a caller still holding the same list sees it empty too.
     */
    public void clearEntries() {
        this.entries.clear();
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
    public AlbumPojo getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when entries are added, removed or reordered.
        return position;
    }

    @Override
    public void onScrollNext() {
        if (newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    // Number of preview images to show for the album, capped at 5
    public int getType(AlbumPojo pojo) {

        // Examples: null album or no photos gives 0, 3 photos gives 3, 8 photos gives 5.
        int type = 0;
        if (pojo != null && pojo.photosInAlbum != null && !pojo.photosInAlbum.isEmpty()) {
            if (pojo.photosInAlbum.size() < 5) {
                type = pojo.photosInAlbum.size();
            } else {
                type = 5;
            }
        }
        return type;
    }

    @Override
    public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Standard row recycling: a fresh row is inflated, fonted and given a holder kept in its
        // tag; a recycled row reuses that holder, so every field below must be reset for the new
        // album.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_explore_item, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AlbumPojo pojo = getItem(position);
        // like() reads this Integer back as an index into entries, while the other clickable views
        // carry the album itself.
        holder.ivLike.setTag(position);
        holder.ivComment.setTag(pojo);
        holder.tvJoinAlbum.setTag(pojo);
        holder.tvUserName.setTag(pojo);

        // type must be non-null here, outside the try block; it decides whether tapped photos pass
        // their usid on.
        final boolean hasUsid = pojo.type.contains("upload");
        boolean isCreateAlbum = false;

        try {
            holder.tvUserName.setText(pojo.name);
            if (pojo.eventTime != null) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setReferenceTime(pojo.eventTime.getTime());
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }
            holder.tvAlbumCount.setText(String.valueOf(pojo.photoCount));
            // Preview images show only when getType is above zero.
            if (getType(pojo) == 0 || isCreateAlbum) {
                holder.ivAlbumPhoto.setVisibility(View.GONE);
            } else {
                holder.ivAlbumPhoto.setVisibility(View.VISIBLE);
                holder.ivAlbumPhoto.addImages(pojo.photosInAlbum, new ImageGroup.OnClickImageListener() {
                    @Override
                    public void onClickImage(List<PhotoPojo> photos, int position) {
                        try {
                            if (photos.size() == 1) {
                                IntentUtils.openPhoto(context, pojo, position);
                            } else {
                                Intent intent = new Intent(context, AlbumListNewActivity.class);
                                intent.putExtra("album_pojo", pojo);
                                if (hasUsid) {
                                    intent.putExtra("usid", String.valueOf(photos.get(position).usid));
                                }
                                intent.putExtra("itemPosition", position + 1);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // A missing members list shows 0.
            holder.tvMemberCount.setText(String.valueOf(pojo.members != null ? pojo.members.size() : 0));
            setTvLikeContent(holder.tvLike, pojo);
            setTvCommentContent(holder.tvComment, pojo);
            holder.ivLike.setImageResource(pojo.isLiked ? R.drawable.heart : R.drawable.heart_empty);
            ScreenUtils.expandViewTouchDelegate(holder.ivLike, 20, 20, 20, 20);
            ScreenUtils.expandViewTouchDelegate(holder.ivComment, 20, 20, 20, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so tags are rebuilt even when binding above failed.
        addAllTag(holder.llTagLayout, pojo.albumTagslist);
        return convertView;
    }

    private void setTvLikeContent(TextView tvLike, AlbumPojo albumPojo) {
        // Counts of 1 or less use the singular format with 1 or 0, so a negative count shows 0.
        // Counts above 1 use the plural format, e.g. 3 with the likes string.
        if (albumPojo.praiseCount <= 1) {
            tvLike.setText(String.format(context.getString(R.string.like_formatted),
                    albumPojo.praiseCount == 1 ? 1 : 0));
        } else {
            tvLike.setText(String.format(context.getString(R.string.likes), albumPojo.praiseCount));
        }
    }

    private void setTvCommentContent(TextView tvComment, AlbumPojo albumPojo) {
        if (albumPojo.commentCount <= 1) {
            tvComment.setText(String.format(context.getString(R.string.comment_formatted),
                    albumPojo.commentCount == 1 ? 1 : 0));
        } else {
            tvComment.setText(String.format(context.getString(R.string.comments), albumPojo.commentCount));
        }
    }

    private void addAllTag(LinearLayout tagLayout, List<AlbumTagsPojo> tagsPojos) {
        // Old chips are removed first, because a recycled row still holds the previous album's
        // tags.
        tagLayout.removeAllViews();
        if (tagsPojos == null || tagsPojos.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            for (AlbumTagsPojo pojo : tagsPojos) {
                addAlbumTag(tagLayout, pojo);
            }
        }
    }

    private void addAlbumTag(LinearLayout tagLayout, AlbumTagsPojo pojo) {
        // Inflated without a parent, then added to tagLayout. The cast below requires the tag text
        // to sit inside a RelativeLayout in the item layout.
        final View tagView = LayoutInflater.from(context).inflate(R.layout.activity_create_album_tag_item, null);
        TypefaceHelper.typeface(tagView);
        TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);
        tvTag.setBackgroundResource(R.drawable.tag_bg_cindy);
        tvTag.setTextColor(context.getResources().getColor(R.color.blue));
        tvTag.setPadding(PADDING, PADDING, PADDING, PADDING);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTag.getLayoutParams();
        // Integer arithmetic: with PADDING 6 the margin is 12 - 3 = 9 pixels. The params object is
        // changed in place.
        params.rightMargin = PADDING * 2 - PADDING / 2;
        tvTag.setText(pojo.getName());
        tagLayout.addView(tagView);
    }

    /**
     * Listener set through setEvent: the join button passes its album, and a like passes the row
     * position after the local toggle.
     */
    public static interface Event {

        public void sendJoinRequestAlbum(AlbumPojo albumPojo);

        public void event(int position);
    }

    public static abstract class NewPageListener {

        public void getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
        }

        /**
         * Called by onScrollNext when the list asks for the next page; a null listener makes that
         * a no-op.
         */
        public abstract void onScrollNext();
    }

    /**
     * Callbacks for clickable text built with SpanableStringUtil: a tapped user name opens that
     * user's card, a tapped number does nothing, and a tapped album opens that album.
     */
    private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack() {
        @Override
        public void onClickWord(View view, UserPojo clickUser) {
            IntentUtils.openFriendCard(context, clickUser);
        }

        @Override
        public void onClickNumber(View view, int number) {
        }
    };

    private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack() {
        @Override
        public void onClickAblum(View view, AlbumPojo ablum) {
            IntentUtils.openAlbumNew(context, ablum);

        }
    };

    /**
     * Inner, not static, so its click handlers reach the adapter's context, entries and event. The
     * generated injector fills the fields and routes clicks to the annotated methods.
     */
    public class ViewHolder {
        @InjectView(R.id.tv_name)
        TextView tvUserName;
        @InjectView(R.id.rtv_date)
        RelativeTimeTextView tvDate;

        @InjectView(R.id.tv_member_count)
        TextView tvMemberCount;
        @InjectView(R.id.tv_photo_count)
        TextView tvAlbumCount;

        @InjectView(R.id.tv_join_album)
        Button tvJoinAlbum;
        @InjectView(R.id.iv_album)
        ImageGroup ivAlbumPhoto;

        @InjectView(R.id.tv_like)
        TextView tvLike;
        @InjectView(R.id.iv_like)
        ImageView ivLike;
        @InjectView(R.id.tv_comment)
        TextView tvComment;
        @InjectView(R.id.iv_comment)
        ImageView ivComment;

        @InjectView(R.id.ll_tag_view)
        LinearLayout llTagLayout;

        ViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick(R.id.tv_name)
        public void albumDetail(View v) {
            // The tag is the album set when the row was last bound, so the click opens the album
            // the row currently shows.
            AlbumPojo pojo = (AlbumPojo) v.getTag();
            IntentUtils.openAlbumNew(context, pojo);
        }


        @OnClick(R.id.iv_comment)
        public void comment(View v) {
            AlbumPojo pojo = (AlbumPojo) v.getTag();
            IntentUtils.openComment(context, 0, pojo);
        }


        @OnClick(R.id.iv_like)
        public void like(View v) {
            // The bounds check drops a click on a row whose stored position no longer exists, such
            // as after the list shrank.
            int position = (int) v.getTag();
            if (position < 0 || position >= entries.size()) return;
            final AlbumPojo pojo = entries.get(position);
            // Example: unliked with 2 likes becomes liked with 3. Unliking at 0 stays at 0 because
            // of the floor.
            if (!pojo.isLiked) {
                pojo.isLiked = true;
                pojo.praiseCount++;
            } else {
                pojo.isLiked = false;
                pojo.praiseCount--;
                if (pojo.praiseCount <= 0) {
                    pojo.praiseCount = 0;
                }
            }
            if (event != null) event.event(position);
            // Sends the new liked state for pojo.id. On an error the local toggle is undone if the
            // state has not changed again since.
            final boolean sentLiked = pojo.isLiked;
            // No row refresh happens here; the Event listener is told the position before the
            // request starts. The last argument is the new state, the same value as sentLiked.
            pojo.likeDislikeAlbum(InfiniteScrollListAdapter.TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // If another tap already changed the state, that tap's own request decides the
                    // result, so this one leaves it alone. Otherwise, for example, liked with 3
                    // goes back to unliked with 2.
                    if (pojo.isLiked != sentLiked) return;
                    if (sentLiked) {
                        pojo.isLiked = false;
                        pojo.praiseCount--;
                        if (pojo.praiseCount <= 0) {
                            pojo.praiseCount = 0;
                        }
                    } else {
                        pojo.isLiked = true;
                        pojo.praiseCount++;
                    }
                    notifyDataSetChanged();
                }
            }, pojo.id, pojo.isLiked);
        }


        @OnClick(R.id.tv_join_album)
        public void sendJoinAlbumRequest(View v) {
            // Without an Event listener the join button does nothing.
            AlbumPojo pojo = (AlbumPojo) v.getTag();
            if (event != null) {
                event.sendJoinRequestAlbum(pojo);
            }
        }
    }
}

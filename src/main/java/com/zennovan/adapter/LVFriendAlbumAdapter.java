/*
 * Feeds an endless-scrolling ListView with album cards. The mutation methods edit the entries list
 * and then call notifyDataSetChanged. getInfiniteScrollListView picks one of five row layouts
 * based on how many photos an album has. Each bound row stores its AlbumPojo in the tags of its
 * clickable views, so the ViewHolder click handlers read the album straight from the clicked view.
 * A like is sent over the network and changes the shared AlbumPojo only after a successful
 * response, and requests for the next page are passed to the NewPageListener.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.AlbumListNewActivity;
import com.zennovan.liuying.R;
import com.zennovan.widget.ExpandableTextView;
import com.zennovan.widget.ImageGroup;
import com.zennovan.widget.MultiPhotoView;
import com.zennovan.widget.RelativeTimeTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LVFriendAlbumAdapter extends InfiniteScrollListAdapter {
    /**
     * Six view types, 0 through 5, match the range that getItemViewType returns. ListView recycles
     * a row only into a position with the same type.
     */
    private static final int TYPE_COUNT = 6;
    /**
     * The constructor casts the given Context to this field, so passing a non-Activity throws
     * ClassCastException. The click handlers use it to start activities and show toasts.
     */
    private Activity context;
    private InfiniteScrollLVAdapter.NewPageListener newPageListener;
	private List<AlbumPojo> entries = new ArrayList<>();

    public LVFriendAlbumAdapter(Context context, List<AlbumPojo> entries, InfiniteScrollLVAdapter.NewPageListener newPageListener) {
        // The caller's list is kept by reference rather than copied, so changes made through
        // either side are seen by both.
        this.entries = entries;
        this.newPageListener = newPageListener;
        this.context = (Activity) context;
    }

    /**
     * Finds the album by id and copies only commentCount. The break stops at the first match. An
     * unknown id leaves the entries unchanged, although the list still refreshes.
     */
    public void changeCommentCount(AlbumPojo pojo) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id == pojo.id) {
                entries.get(i).commentCount = pojo.commentCount;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the cached album in place from a newer copy with the same id, field by field. Views
     * whose tags hold the cached object see the new values. Fields not copied here, such as id,
     * keep their old values.
     */
    public void changeEntries(AlbumPojo pojo) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id == pojo.id) {
                entries.get(i).isLiked = pojo.isLiked;
                entries.get(i).praisers = pojo.praisers;
                entries.get(i).photosInAlbum = pojo.photosInAlbum;
                entries.get(i).photoCount = pojo.photoCount;
                entries.get(i).commentCount = pojo.commentCount;
                entries.get(i).creationDate = pojo.creationDate;
                entries.get(i).fromDate = pojo.fromDate;
                entries.get(i).lastUpdateDate = pojo.lastUpdateDate;
                entries.get(i).members = pojo.members;
                entries.get(i).name = pojo.name;
                entries.get(i).praiseCount = pojo.praiseCount;
                entries.get(i).toDate = pojo.toDate;
                entries.get(i).description = pojo.description;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one photo to the matching album, creating its list if needed, and increments
     * photoCount. Because the view type follows the photo list size, an album with 2 photos moves
     * from the type 2 layout to type 3 on the next refresh.
     */
    public void addPhotoCount(long albumId, PhotoPojo pojo) {
        for (int i = 0; i < entries.size(); i++) {
            AlbumPojo temp = entries.get(i);
            if (temp.id == albumId) {
                if (temp.photosInAlbum == null) {
                    temp.photosInAlbum = new ArrayList<>();
                }
                temp.photosInAlbum.add(pojo);
                entries.get(i).photoCount++;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reverses the passed list in place before inserting it at index 0. A batch [a, b, c]
     * therefore appears as c, b, a at the top, and the caller's list is left reversed. A null
     * batch only triggers a refresh.
     */
    public void addEntriesToTop(List<AlbumPojo> entries) {
        if (entries != null) {
            Collections.reverse(entries);
            this.entries.addAll(0, entries);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference. Later edits made through this adapter change the caller's
     * list.
     */
    public void setEntries(List<AlbumPojo> list) {
        entries = list;
        notifyDataSetChanged();
    }

    public void addEntriesToBottom(List<AlbumPojo> entries) {
        this.entries.addAll(entries);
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
    public AlbumPojo getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item's id shifts whenever entries are inserted above
        // it.
        return position;
    }

    @Override
    public void onScrollNext() {
        // Forwards the request for the next page. Without a listener, no further page is
        // requested.
        if (newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    // View type is the number of photos shown, capped at 5; 0 means no photos
    @Override
    public int getItemViewType(int position) {
        AlbumPojo albumPojo = getItem(position);
        if (albumPojo.photosInAlbum == null || albumPojo.photosInAlbum.isEmpty()) {
            return 0;
        } else {
            // For example, 3 photos give type 3 and 8 photos give type 5.
            return albumPojo.photosInAlbum.size() < 5 ? albumPojo.photosInAlbum.size() : 5;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * This is an inner class rather than a static one, so its click handlers can reach the
     * adapter's context and call notifyDataSetChanged.
     */
    public class ViewHolder {
		@InjectView(R.id.multi_photoview) MultiPhotoView multiPhotoview;
        @InjectView(R.id.tv_alubm_name) TextView tvName;
        @InjectView(R.id.tv_date) RelativeTimeTextView tvDate;
        @InjectView(R.id.tv_total_number) TextView tvCount;
        @InjectView(R.id.tv_album_desc) ExpandableTextView tvDesc;
        @InjectView(R.id.iv_album) ImageGroup group;
        @InjectView(R.id.iv_like) ImageView ivLike;
        @InjectView(R.id.tv_like) TextView tvLike;
        @InjectView(R.id.iv_comment) ImageView ivComment;
        @InjectView(R.id.tv_comment) TextView tvComment;
        @InjectView(R.id.mLlContent) View item;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick({R.id.mLlContent, R.id.iv_album})
        public void onItemClick(View v){
            // The tag is the AlbumPojo most recently bound to this row, so a recycled row opens
            // the album it currently shows.
            final AlbumPojo pojo = (AlbumPojo) v.getTag();
            Intent intent = new Intent(context, AlbumListNewActivity.class);
            intent.putExtra("album_pojo", pojo);
            context.startActivity(intent);
        }

        @OnClick({R.id.iv_comment, R.id.tv_comment})
        public void comment(final View v) {
            final AlbumPojo albumPojo = (AlbumPojo) v.getTag();
            IntentUtils.openComment(context, 0, albumPojo);
        }

        @OnClick({R.id.tv_like, R.id.iv_like})
        public void like(final View v) {
            final AlbumPojo pojo = (AlbumPojo) v.getTag();
            if (pojo.praisers == null) {
                pojo.praisers = new ArrayList<>();
            }
            // The target state is captured before the request so the response can check whether
            // the local state still needs to change.
            final boolean wantLiked = !pojo.isLiked;
            pojo.likeDislikeAlbum(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    try {
                        // Applies the change only on success, and only while isLiked still differs
                        // from wantLiked, so a repeated response for the same toggle does not
                        // count twice. Example: praiseCount is 3 and the album is not liked; after
                        // a tap and a success response, isLiked becomes true, the current user
                        // joins praisers, and praiseCount becomes 4.
                        if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS && pojo.isLiked != wantLiked) {
                            if (wantLiked) {
                                pojo.isLiked = true;
                                // praiseCount rises only when add reports that the list changed.
                                if (pojo.praisers.add(AppContext.getUserPojo())) {
                                    pojo.praiseCount++;
                                }
                            } else {
                                pojo.isLiked = false;
                                // Removes the first praiser whose userId equals the current
                                // user's. The break right after remove ends the loop before the
                                // iterator is used again.
                                for (UserPojo userPojo : pojo.praisers) {
                                    if (userPojo.userId == AppContext.getUserPojo().userId) {
                                        pojo.praisers.remove(userPojo);
                                        pojo.praiseCount--;
                                        break;
                                    }
                                }

                            }
                            notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The server's message is shown for every response, whether it succeeded or
                    // failed, and also after an exception in the update above.
                    UIHelper.toastMessage(context, statusMessage.getMessage());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }, pojo.id, !pojo.isLiked);
        }
    }

	@Override
	public View getInfiniteScrollListView(int position, View convertView,
			ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        // A layout is inflated only when there is no row to reuse. Type 0 shares the single-photo
        // layout with type 1, and its image group is hidden further down.
        if (convertView == null) {
            switch (type) {
                case 0:
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_friend_album_item_type_1, parent, false);
                    TypefaceHelper.typeface(convertView);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_friend_album_item_type_2, parent, false);
                    TypefaceHelper.typeface(convertView);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_friend_album_item_type_3, parent, false);
                    TypefaceHelper.typeface(convertView);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_friend_album_item_type_4, parent, false);
                    TypefaceHelper.typeface(convertView);
                    break;
                case 5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_friend_album_item_type_5, parent, false);
                    TypefaceHelper.typeface(convertView);
                    break;
            }
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Every view is rebound on each call, because a reused convertView still shows the
        // previous album's values.
        AlbumPojo albumPojo = getItem(position);
        holder.multiPhotoview.setImagesWithUser(albumPojo.members);
        holder.tvName.setText(albumPojo.name);
        holder.tvDesc.setText(albumPojo.description);
        holder.tvDate.setReferenceTime(albumPojo.lastUpdateDate.getTime());
        holder.tvCount.setText(String.valueOf(albumPojo.photoCount));
        holder.tvLike.setText(String.valueOf(albumPojo.praiseCount));
        holder.tvComment.setText(String.valueOf(albumPojo.commentCount));
        holder.ivLike.setImageResource(albumPojo.isLiked ? R.drawable.heart : R.drawable.heart_empty);
        // Images are set even for type 0, but the visibility check below hides the group in that
        // case.
        holder.group.setImages(albumPojo.photosInAlbum, null);
        if (type == 0) {
            holder.group.setVisibility(View.GONE);
        } else {
            holder.group.setVisibility(View.VISIBLE);
        }
        // Tags are reset on every bind so the click handlers get the album now shown, not the one
        // the row was first created for.
        holder.ivComment.setTag(albumPojo);
        holder.tvComment.setTag(albumPojo);
        holder.group.setTag(albumPojo);
        holder.tvLike.setTag(albumPojo);
        holder.ivLike.setTag(albumPojo);
        holder.item.setTag(albumPojo);

        // Widens the touch area of the like and comment icons on every bind.
        ScreenUtils.expandViewTouchDelegate(holder.ivLike, 20, 20, 20, 40);
        ScreenUtils.expandViewTouchDelegate(holder.ivComment, 20, 20, 20, 40);

        return convertView;
	}

}

/*
 * Feeds an infinite-scroll list of album activity rows, each showing who added, uploaded or
 * published an album, its photos, and like and comment counts. The adapter holds a mutable list of
 * AlbumPojo that callers replace, extend or patch in place through the public methods, each of
 * which calls notifyDataSetChanged so the list redraws. getItemViewType picks one of six row kinds
 * from the photo count, and getInfiniteScrollListView inflates or reuses a row, binds a
 * ViewHolder, fills the header text and photo grid, and tags the clickable views. The inner
 * ViewHolder reads those tags to open comments, add favourites and toggle likes; like changes the
 * shared list before its network request. Reaching the list end is passed on to a NewPageListener.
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
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.SpanableStringUtil;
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
import com.zennovan.widget.RelativeTimeTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LVMyAlbumAdapter extends InfiniteScrollListAdapter {
    /**
     * Must match the range getItemViewType returns, 0 through 5, or the list would be handed type
     * values it was not told about.
     */
    private static final int TYPE_COUNT = 6;
    /**
     * Read from resources when the class is first loaded, so AppContext must already hold a
     * context by then.
     */
    public static final int USER_HEAD_SIEZ = (int) AppContext.getContext().getResources().getDimension(R.dimen.activity_me_img_head_size);
    private Activity context;
    private Event event;
    private NewPageListener newPageListener;
    private List<AlbumPojo> entries = new ArrayList<AlbumPojo>();
    /**
     * Static, so every adapter instance shares it and the most recently constructed adapter's
     * screen width wins.
     */
    private static int ITEM_WIDTH = 0;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * given list is kept by reference, not copied, so later changes through this adapter show up
     * in the caller's list and the reverse.
     */
    public LVMyAlbumAdapter(Context context, TYPE type, List<AlbumPojo> entries, NewPageListener newPageListener) {
        this.newPageListener = newPageListener;
        this.context = (Activity) context;
        this.entries = entries;
        ITEM_WIDTH = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Updates only the first entry whose id matches; the list is redrawn even when no entry
     * matched.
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
     * List.remove relies on AlbumPojo.equals, so this throwaway object holding only an id removes
     * an entry only if equals matches on id; at most the first equal entry is removed.
     */
    public void deleteAlbum(int id) {
        AlbumPojo pojo = new AlbumPojo();
        pojo.id = id;
        entries.remove(pojo);
        notifyDataSetChanged();
    }

    /**
     * Copies the listed fields onto the first entry with the same id; the rest of that entry, such
     * as its photos, creator, uploader and type, is left as it was.
     */
    public void changeEntries(AlbumPojo pojo) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id == pojo.id) {
                entries.get(i).isLiked = pojo.isLiked;
                entries.get(i).praisers = pojo.praisers;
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
     * Appending a photo can change the row's view type, since getItemViewType counts
     * photosInAlbum; for example, going from 4 photos to 5 moves the row from type 4 to type 5.
     */
    public void addPhotoCount(long albumId, PhotoPojo pojo) {
        for (int i = 0; i < entries.size(); i++) {
            AlbumPojo temp = entries.get(i);
            if (temp.id == albumId) {
                if (temp.photosInAlbum == null) {
                    temp.photosInAlbum = new ArrayList<PhotoPojo>();
                }
                temp.photosInAlbum.add(pojo);
                temp.photoCount += 1;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Every entry must have a non-null creator, because it is dereferenced without a check, while
     * operator and uploader are checked for null first.
     */
    public void updateMyPhoto() {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).creator.userId == AppContext.getUserPojo().userId) {
                entries.get(i).creator.profileImage = AppContext.getUserPojo().profileImage;
            }
            if (entries.get(i).operator != null && entries.get(i).operator.userId == AppContext.getUserPojo().userId) {
                entries.get(i).operator.profileImage = AppContext.getUserPojo().profileImage;
            }
            if (entries.get(i).uploader != null && entries.get(i).uploader.userId == AppContext.getUserPojo().userId) {
                entries.get(i).uploader.profileImage =
                        AppContext.getUserPojo().profileImage;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same matching as updateMyPhoto, but copies the current user's username instead of the
     * profile image.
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
     * Reverses the caller's list in place before inserting it at index 0, so the caller's list is
     * left reversed. For example, [A, B, C] ends up as C, B, A at the top of entries. A null list
     * adds nothing but still redraws.
     */
    public void addEntriesToTop(List<AlbumPojo> list) {
        if (list != null) {
            Collections.reverse(list);
            entries.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference outright, so the adapter then shares the new list with whoever
     * passed it.
     */
    public void setEntries(List<AlbumPojo> list) {
        entries = list;
        notifyDataSetChanged();
    }

    /**
     * A null list throws NullPointerException from addAll.
     */
    public void addEntriesToBottom(List<AlbumPojo> list) {
        entries.addAll(list);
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

    /**
     * Returns the position, so ids are not stable across inserts or removals.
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

    /**
     * Maps the photo count to a row layout: none or an empty list gives 0, 1 to 4 photos give that
     * count, and 5 or more give 5. For example, 3 photos give type 3 and 7 photos give type 5.
     */
    @Override
    public int getItemViewType(int position) {
        AlbumPojo pojo = getItem(position);

        int type = 5;
        if (pojo.photosInAlbum == null || pojo.photosInAlbum.isEmpty()) {
            type = 0;
        } else if (pojo.photosInAlbum.size() < 5) {
            type = pojo.photosInAlbum.size();
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getInfiniteScrollListView(int position, View view, ViewGroup parent) {

        final int type = getItemViewType(position);
        ViewHolder holder;
        // A recycled view is always one built for the same type, because getItemViewType and
        // getViewTypeCount are supplied; types 0 and 1 share one layout.
        if (view == null) {

            switch (type) {
                case 0:
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_1, parent, false);
                    TypefaceHelper.typeface(view);
                    break;
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_2, parent, false);
                    TypefaceHelper.typeface(view);
                    break;
                case 3:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_3, parent, false);
                    TypefaceHelper.typeface(view);
                    break;
                case 4:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_4, parent, false);
                    TypefaceHelper.typeface(view);
                    break;
                case 5:
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_5, parent, false);
                    TypefaceHelper.typeface(view);
                    break;
            }


            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AlbumPojo pojo = getItem(position);
        // The like views are tagged with the position, because like indexes entries with it, while
        // the others carry the album itself.
        holder.top.setTag(pojo);
        holder.ivLike.setTag(position);
        holder.tvLike.setTag(position);
        holder.ivFav.setTag(pojo);
        holder.tvComment.setTag(pojo);
        holder.ivComment.setTag(pojo);

        // The header is chosen by checking pojo.type for substrings in the order add, upload,
        // system, so a type containing more than one takes the first match; a type matching none
        // leaves the recycled header untouched.
        final boolean hasUsid = pojo.type.contains("upload");
        boolean isCreateAlbum = false;
        // Any exception while building the header, such as a missing operator or member, is
        // printed and skipped, so the row may keep text and image from an earlier album.
        try {
            if (pojo.type.contains("add")) {
                String des = context.getString(R.string.add_member_to_album);
                // When the current user is the operator, the row reads as an album creation and
                // isCreateAlbum later hides the photo grid. When the current user is the added
                // member, the add-member text is used with the operator named; otherwise both
                // operator and member are named.
                if (pojo.operator.userId == AppContext.getUserPojo().userId) {
                    des = context.getString(R.string.add_album);
                    isCreateAlbum = true;
                    SpanableStringUtil.setTextByAlbumType(holder.tvUserName, pojo.operator, des, pojo, clickUserListener, clickAlbumListener);
                } else if (pojo.member.userId == AppContext.getUserPojo().userId) {
                    SpanableStringUtil.setTextByAlbumType(holder.tvUserName, pojo.operator, des, pojo, clickUserListener, clickAlbumListener);
                } else {
                    SpanableStringUtil.setTextByAlbumAddUser(holder.tvUserName, pojo.operator, pojo.member, pojo, clickUserListener, clickAlbumListener);
                }
                ImageUtils.loadImageByThumborUrl(holder.ivHead, pojo.operator.profileImage, ImageUtils.imageOptions);
            } else if (pojo.type.contains("upload")) {
                // The uploaded photo count is put into the string resource with String.format.
                SpanableStringUtil.setTextByAlbumType(holder.tvUserName, pojo.uploader, String.format(context.getString(R.string.upload_photos_to_album), pojo.uploadedPhotosCount), pojo, clickUserListener, clickAlbumListener);
                ImageUtils.loadImageByThumborUrl(holder.ivHead, pojo.uploader.profileImage);
            } else if (pojo.type.contains("system")) {
                final String s = pojo.operator.username + " " + context.getString(R.string.publish_album);
                SpanableStringUtil.setTextBySystemAlbumType(holder.tvUserName, s, pojo, clickAlbumListener);
                ImageUtils.loadImageByThumborUrl(holder.ivHead, pojo.operator.profileImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            holder.tvDate.setReferenceTime(pojo.eventTime.getTime());
            // Album name and description are always hidden in these rows, whatever the album
            // holds.
            holder.tvAlbumName.setVisibility(View.GONE);
            holder.tvAlbumCount.setText(String.valueOf(pojo.photoCount));
            holder.tvDes.setVisibility(View.GONE);

            // The photo grid is hidden for rows with no photos and for album-creation rows, even
            // if photos exist.
            if (type == 0 || isCreateAlbum) {
                holder.ivAlbumPhoto.setVisibility(View.GONE);
            } else {
                holder.ivAlbumPhoto.setVisibility(View.VISIBLE);
                holder.ivAlbumPhoto.setImages(pojo.photosInAlbum, new ImageGroup.OnClickImageListener() {

                    @Override
                    public void onClickImage(List<PhotoPojo> entries, int position) {
                        try {
                            // A single photo opens that photo directly; with more, the album list
                            // screen opens, given a 1-based itemPosition, for example 3 when the
                            // third photo is tapped. usid is passed only for upload activity, read
                            // from the tapped photo.
                            if (entries.size() == 1) {
                                IntentUtils.openPhoto(context, pojo, position);
                            } else {
                                Intent intent1 = new Intent(context, AlbumListNewActivity.class);
                                intent1.putExtra("album_pojo", pojo);
                                if (hasUsid) {
                                    intent1.putExtra("usid", String.valueOf(entries.get(position).usid));
                                }
                                intent1.putExtra("itemPosition", position + 1);
                                context.startActivity(intent1);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            holder.tvLike.setText(String.valueOf(pojo.praiseCount));
            holder.tvComment.setText(String.valueOf(pojo.commentCount));

            // Redrawn from pojo.isLiked each time, so the local toggle in like appears once the
            // list is redrawn.
            holder.ivLike.setImageResource(pojo.isLiked ? R.drawable.heart : R.drawable.heart_empty);
            ScreenUtils.expandViewTouchDelegate(holder.ivLike, 20, 20, 20, 20);//扩大点击区

            ScreenUtils.expandViewTouchDelegate(holder.ivComment, 20, 20, 20, 20);//扩大点击区

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Opens the tapped user's profile card; number taps are ignored.
     */
    private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack() {
        @Override
        public void onClickWord(View view, UserPojo userPojo) {
            IntentUtils.openFriendCard(context, userPojo);
        }

        @Override
        public void onClickNumber(View view, int photos) {
        }
    };

    /**
     * Opens the tapped album's page.
     */
    private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack() {
        @Override
        public void onClickAblum(View view, AlbumPojo albumPojo) {
            IntentUtils.openAlbumNew(context, albumPojo);
        }
    };

    public enum TYPE {
        ME,
        FRIEND
    }

    /**
     * Notified with the row position after like has flipped that row's liked state locally.
     */
    public interface Event {
        void event(int position);
    }

    /**
     * onScrollNext is forwarded from the adapter when the list needs more rows; the
     * getInfiniteScrollListView hook here does nothing by default.
     */
    public abstract static class NewPageListener {

        public abstract void onScrollNext();

        public void getInfiniteScrollListView(int position, View view, ViewGroup parent) {
        }

    }

    /**
     * Non-static, so it reaches the adapter's context, entries, event and notifyDataSetChanged.
     */
    public class ViewHolder {
        @InjectView(R.id.iv_head)
        ImageView ivHead;
        @InjectView(R.id.tv_name)
        TextView tvUserName;
        @InjectView(R.id.rtv_date)
        RelativeTimeTextView tvDate;
        @InjectView(R.id.tv_count)
        TextView tvAlbumCount;
        @InjectView(R.id.tv_album_name)
        TextView tvAlbumName;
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
        @InjectView(R.id.expand_text_view)
        ExpandableTextView tvDes;
        @InjectView(R.id.rl_top)
        View top;
        @InjectView(R.id.line)
        View line;
        @InjectView(R.id.iv_fav)
        ImageView ivFav;

        /**
         * Binds all annotated fields and click methods at construction, so the holder is usable as
         * soon as it exists.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @OnClick({R.id.tv_comment, R.id.iv_comment})
        public void comment(View view) {
            AlbumPojo pojo = (AlbumPojo) view.getTag();
            // Opens the comment screen for the album from the clicked view's tag, passing 0 as the
            // second argument.
            IntentUtils.openComment(context, 0, pojo);
        }

        @OnClick(R.id.iv_fav)
        public void favorite(View view) {
            AlbumPojo pojo = (AlbumPojo) view.getTag();
            // The server's message is shown when the status is not SUCCESS, and network errors go
            // to UIHelper.handleVolleyError.
            pojo.addAlbumToFavorites(TAG, new Response.Listener<StatusMessage>() {
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
                        UIHelper.toastMessage(context, R.string.add_favorite);
                    } else {
                        UIHelper.toastMessage(context, statusMessage.getMessage());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    UIHelper.handleVolleyError(context, error);
                }
            }, pojo.id);
        }



        /**
         * The toggle is applied locally before the request is sent; only a failed request undoes
         * it. The count never drops below 0.
         */
        @OnClick({R.id.tv_like, R.id.iv_like})
        public void like(View view) {
            // The tag is set to the row position in getInfiniteScrollListView; the bounds check
            // skips taps whose stored position no longer exists after the list shrank.
            int position = (Integer) view.getTag();
            if (position >= 0 && position < entries.size()) {
                final AlbumPojo pojo = entries.get(position);
                if (!pojo.isLiked) {
                    pojo.isLiked = true;
                    pojo.praiseCount += 1;
                } else {
                    pojo.isLiked = false;
                    pojo.praiseCount -= 1;
                    if (pojo.praiseCount <= 0) {
                        pojo.praiseCount = 0;
                    }
                }
                // Only the Event is told here; this method does not redraw the list after the
                // local toggle.
                if (event != null) {
                    event.event(position);
                }
                // Captures the state being sent so a late failure can tell whether the user has
                // toggled again since.
                final boolean sentLiked = pojo.isLiked;
                pojo.likeDislikeAlbum(TAG, new Response.Listener<StatusMessage>() {
                                          @Override
                                          public void onResponse(StatusMessage statusMessage) {
                                          }
                                      },
                        new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // If the user tapped again after this request went out, the
                                // current state is theirs and is left alone. Otherwise the toggle
                                // is undone: for example, unliked with 3 praises becomes liked
                                // with 4, and a failure restores unliked with 3.
                                if (pojo.isLiked != sentLiked) return;
                                pojo.isLiked = !sentLiked;
                                pojo.praiseCount = Math.max(0, pojo.praiseCount + (sentLiked ? -1 : 1));
                                notifyDataSetChanged();
                            }
                        }, pojo.id, pojo.isLiked);
            }
        }
    }
}

/*
 * Adapter for an endless-scrolling list of photo rows backed by a list of PhotoPojo entries.
 * Callers replace, append to, clear, remove from, or patch entries by id, and each change calls
 * notifyDataSetChanged so the list redraws. getInfiniteScrollListView builds or reuses a row,
 * fills it from the entry at that position, and passes like, comment, share, tap, delete and
 * long-press events to the OnClickItemListener with that position and entry. When the base adapter
 * signals the end of the list, onScrollNext is forwarded to the NewPageListener so the caller can
 * load another page.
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

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.zennovan.widget.MultiImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * requirement：photo_items_列表中每行item的adapter<br>
 */
public class LVPhotoListAdapter extends InfiniteScrollListAdapter {
    /**
     * Row image width in pixels: the screen width minus 9dp. It is computed once, when the class
     * loads, from the application context, so it does not change with later screen size changes.
     */
    public static final int ITEM_WIDTH = ScreenUtils.getScreenWidth(AppContext.getContext()) - ScreenUtils.dipToPixels(9.0F);
    /**
     * The constructor and setEntries store the caller's list reference, so removals, appends and
     * clears here also change that list. A null list makes getCount throw.
     */
    private List<PhotoPojo> entries = new ArrayList<PhotoPojo>();
    private ActivityParent context;
    private NewPageListener newPageListener;
    private OnClickItemListener onClickItemListener;
    /**
     * Decides whether the share icon is shown on every row.
     */
    private boolean haveSharePrivacy = true;

    public LVPhotoListAdapter(ActivityParent context, boolean haveSharePrivacy, List<PhotoPojo> entries, NewPageListener newPageListener, OnClickItemListener onClickItemListener) {
        this.context = context;
        this.haveSharePrivacy = haveSharePrivacy;
        this.newPageListener = newPageListener;
        this.entries = entries;
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Removes by equals through List.remove(Object). A null photo removes nothing but still
     * triggers a redraw.
     */
    public void removePhoto(PhotoPojo photo) {
        if (photo != null) {
            entries.remove(photo);
        }

        notifyDataSetChanged();
    }

    /**
     * description, openLevel, commentCount updated from activity detail ，更新相册照片的描述、隐私通知信息
     */
    public void update(PhotoPojo photo) {
        // Copies description, openLevel and commentCount onto the first entry with the same id,
        // then stops. If no id matches, nothing changes but the list is still redrawn. Unlike
        // updatePhotoPraiserAndCommentCount, photo must not be null when entries is non-empty.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id == photo.id) {
                entries.get(i).description = photo.description;

                entries.get(i).openLevel = photo.openLevel;

                entries.get(i).commentCount = photo.commentCount;

                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * praiseCount, commentCount update from activity detail, 更新赞及评论数
     */
    public void updatePhotoPraiserAndCommentCount(PhotoPojo photo) {
        // A null photo does nothing here, not even a redraw.
        if (photo != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).id == photo.id) {
                    entries.get(i).praiseCount = photo.praiseCount;
                    entries.get(i).commentCount = photo.commentCount;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setEntries(List<PhotoPojo> newEntries) {
        entries = newEntries;

        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so this.entries is the list being appended to.
     */
    public void addEntriesToBottom(List<PhotoPojo> entries) {
        this.entries.addAll(entries);

        notifyDataSetChanged();
    }

    public void clearEntries() {
        this.entries.clear();

        notifyDataSetChanged();
    }

    public List<PhotoPojo> getEntries() {
        return entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public PhotoPojo getItem(int position) {
        return entries.get(position);
    }

    /**
     * The id is just the position, so ids are not stable when entries are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * End-of-list hook from the base adapter. It does nothing when no NewPageListener was given.
     */
    @Override
    public void onScrollNext() {
        if (this.newPageListener != null) {
            newPageListener.onScrollNext();
        }
    }

    public static abstract class NewPageListener {
        public abstract void onScrollNext();

        public void getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
        }
    }

    /**
     * 实际更新convertView的地方
     */
    @Override
    public View getInfiniteScrollListView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and sets the typeface only when there is no view to reuse. The holder is stored
        // as the tag, so recycled rows skip both the lookups and the typeface pass.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_albums_list, parent, false);

            TypefaceHelper.typeface(convertView);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhotoPojo photoPojo = getItem(position);

        // Hides the description when it is null or empty, so a recycled row never shows the
        // previous entry's text.
        if (photoPojo.description != null && !photoPojo.description.isEmpty()) {
            // set description of the photo
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(photoPojo.description);
        } else {
            holder.tvDesc.setVisibility(View.GONE);
        }

        // Writes back into the entry: a negative count becomes 0, and a praised photo shows at
        // least 1. For example, isPraised with praiseCount -3 becomes 0 and then 1.
        if(photoPojo.praiseCount <= 0) photoPojo.praiseCount = 0L;
        if(photoPojo.isPraised && photoPojo.praiseCount <= 0) photoPojo.praiseCount = 1L;

        holder.ivLike.setImageResource(photoPojo.isPraised ? R.drawable.heart : R.drawable.heart_empty); // 是否赞过
        // Enlarges the like icon's tap area by 40 on each side. This runs on every bind.
        ScreenUtils.expandViewTouchDelegate(holder.ivLike, 40, 40, 40, 40);
        holder.tvLike.setText(String.valueOf(photoPojo.praiseCount));

        holder.tvComment.setText(String.valueOf(photoPojo.commentCount));

        // Keeps the photo's aspect ratio at the full row width, truncated to an int. For example,
        // with ITEM_WIDTH 1053 and a photo of width 800 and height 600, 1053*600/800 = 789.75
        // gives 789. A height of 0, or both dimensions 0, gives 0.
        int imageViewsHeight = (int) (1.0f*ITEM_WIDTH*photoPojo.height/photoPojo.width); // 约束图片高度

        // Saves the URL loaded last time for this entry before it is overwritten, so the loader
        // receives both the new and the previous URL.
        String tempCurrentLoadedPhotoURL = photoPojo.currentLoadedPhotoURL;// 记住列表中item缩略图,便于删除缓存

        photoPojo.currentLoadedPhotoURL = photoPojo.getThumborCustomDim(ITEM_WIDTH, 0, photoPojo.getLargestPictureURLAvailable()); // 加载item较大缩略图
        // With a height of 0 the image view is taken without a forced size. Otherwise the view is
        // requested at ITEM_WIDTH by the computed height.
        if(imageViewsHeight==0){
            ImageUtils.loadImageByThumborUrl(holder.multiIv.getPhotoIv(), photoPojo.currentLoadedPhotoURL, tempCurrentLoadedPhotoURL);
        } else {
            photoPojo.currentLoadedPhotoURL = photoPojo.getThumborCustomDim(ITEM_WIDTH, 0, photoPojo.getLargestPictureURLAvailable()); // 加载item较大缩略图
            ImageUtils.loadImageByThumborUrl(holder.multiIv.getPhotoIv(ITEM_WIDTH, imageViewsHeight),
                    photoPojo.currentLoadedPhotoURL, tempCurrentLoadedPhotoURL);

        }

        // The friend and delete overlays are hidden on every row of this list.
        holder.multiIv.setIvFriendVisibility(View.GONE);
        holder.multiIv.setIvDeleteVisibility(View.GONE); // 只有自己相册才能删除照片

        // Listeners are set again on every bind so the captured position and photoPojo belong to
        // the current entry. A recycled view would otherwise report the entry it showed before.
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onLike(position, photoPojo);
                }
            }
        });

        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onComment(position, photoPojo);
                }
            }
        });

        // Final local so the long-press callback can hand the image view to the listener.
        final MultiImageView multiImageView = holder.multiIv; // 记住holder.multiIv
        // Three callbacks, in order: tap, delete and long-press. Each one is ignored when no
        // OnClickItemListener was given.
        holder.multiIv.setOnClick(new MultiImageView.OnClickCallBack() {
            @Override
            public void onClickCallBack() { // 单击
                if (onClickItemListener != null) {
                    onClickItemListener.onClickPhoto(position, photoPojo);
                }
            }
        }, new MultiImageView.OnClickCallBack() {
            @Override
            public void onClickCallBack() {
                if (onClickItemListener != null) {
                    onClickItemListener.onDeletePhoto(position, photoPojo);
                }
            }
        }, new MultiImageView.OnClickCallBack() {
            @Override
            public void onClickCallBack() { // 长按
                if (onClickItemListener != null) {
                    onClickItemListener.onLongClikPhoto(position, photoPojo, multiImageView);
                }
            }
        });

        // The share listener below is attached even when the icon is hidden.
        if(haveSharePrivacy){
            holder.ivShare.setVisibility(View.VISIBLE);
        } else {
            holder.ivShare.setVisibility(View.GONE);
        }
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    onClickItemListener.onSharePhoto(position, photoPojo);
                }
            }
        });

        return convertView;
    }

    /**
     * item的ViewHolder储存节省cpu，相当于convertView.getTag()获取view，类似于findViewById(id)
     */
    public class ViewHolder {
        @InjectView(R.id.tv_desc)
        TextView tvDesc;
        @InjectView(R.id.multi_iv)
        MultiImageView multiIv;
        @InjectView(R.id.iv_comment)
        ImageView ivComment;
        @InjectView(R.id.tv_comment)
        TextView tvComment;
        @InjectView(R.id.iv_like)
        ImageView ivLike;
        @InjectView(R.id.tv_like)
        TextView tvLike;
        @InjectView(R.id.iv_share)
        ImageView ivShare;

        /**
         * Fills the annotated fields through ButterKnife, which uses the matching injector class.
         * The fields are package-private so that injector can assign them.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Every callback receives the row position and the entry object held in entries, not a copy.
     */
    public interface OnClickItemListener {
        void onSharePhoto(int position, PhotoPojo photoPojo);

        void onClickPhoto(int position, PhotoPojo photoPojo);

        void onLongClikPhoto(int position, PhotoPojo photoPojo, MultiImageView multiImageView);

        void onDeletePhoto(int position, PhotoPojo photoPojo);

        void onLike(int position, PhotoPojo photoPojo);

        void onComment(int position, PhotoPojo photoPojo);
    }
}

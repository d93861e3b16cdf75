/*
 * Feeds a scrolling list of album rows that show the creator, date, photo count, a photo group,
 * like and comment counts, and buttons to like, comment, favorite and open the album. The adapter
 * holds a mutable list of AlbumPojo, and other code changes it through the add, set, clear and
 * update methods, each of which ends with notifyDataSetChanged so the list redraws. A row's view
 * type follows its photo count and picks one of five layouts, and a ViewHolder caches that row's
 * views. Binding stores the album in the tags of the clickable views, and the holder's handlers
 * read it back to send like or favorite requests through Volley or to open other screens. Reaching
 * the end of the list is forwarded to a NewPageListener.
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

public class LVMyFriendAlbumAdapter extends InfiniteScrollListAdapter {

	private static int ITEM_WIDTH = 0;

	/**
	 * This is read once, when the class loads, through AppContext, so AppContext must already hold
	 * its context before this class is first used.
	 */
	public static final int USER_HEAD_SIEZ = (int) AppContext.getContext()
			.getResources()
			.getDimension(R.dimen.activity_me_img_head_size);

	/**
	 * The constructor and setEntries store the caller's own list rather than a copy, so the caller
	 * and the adapter see each other's changes.
	 */
	private List<AlbumPojo> entries = new ArrayList<>();
	
	private AlbumPojo selectedAlbum;

	/**
	 * Opens the tapped user's friend card. Taps on a photo number are ignored.
	 */
	private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack() {
		@Override
		public void onClickWord(View view, UserPojo userPojo) {
			IntentUtils.openFriendCard(context, userPojo);
		}

		@Override
		public void onClickNumber(View view, int photoNum) {
		}
	};

	private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack() {
		@Override
		public void onClickAblum(View view, AlbumPojo albumPojo) {
			IntentUtils.openAlbum(context, albumPojo);
		}
	};

	private NewPageListener newPageListener;

	private long replyCommentId = -1;

	private Activity context;

	private static final int TYPE_COUNT = 6;

	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
	 * The activity is later used to inflate rows and to start other screens.
	 */
	public LVMyFriendAlbumAdapter(Context context, List<AlbumPojo> entries,
                                  NewPageListener newPageListener) {
		this.newPageListener = newPageListener;
		this.context = (Activity) context;
		this.entries = entries;
		ITEM_WIDTH = ScreenUtils.getScreenWidth(context);
	}

	public long getReplyCommentId() {
		return replyCommentId;
	}

	/**
	 * Only commentCount is copied, and only onto the first entry with the same id. The list
	 * redraws even when no entry matches.
	 */
	public void changeCommentCount(AlbumPojo albumPojo){
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).id == albumPojo.id) {
				entries.get(i).commentCount = albumPojo.commentCount;
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The listed fields are copied onto the first entry with the same id, so that entry object,
	 * and any view tags pointing at it, stays in place. Unlisted fields such as creator keep their
	 * old values, and a new photo list can change the row's view type on the next bind.
	 */
	public void changeEntries(AlbumPojo album) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).id == album.id) {
				entries.get(i).isLiked = album.isLiked;
				entries.get(i).praisers = album.praisers;
				entries.get(i).photosInAlbum = album.photosInAlbum;
				entries.get(i).photoCount = album.photoCount;
				entries.get(i).commentCount = album.commentCount;
				entries.get(i).creationDate = album.creationDate;
				entries.get(i).fromDate = album.fromDate;
				entries.get(i).lastUpdateDate = album.lastUpdateDate;
				entries.get(i).members = album.members;
				entries.get(i).name = album.name;
				entries.get(i).praiseCount = album.praiseCount;
				entries.get(i).toDate = album.toDate;
				entries.get(i).description = album.description;
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 把照片加入相册,并使相册的photoCount加1
	 * 
	 * @param albumId
	 * @param photoPojo
	 */
	public void addPhotoCount(long albumId, PhotoPojo photoPojo) {
		// Adding a photo can move the row to another view type. An album with no photos (type 0)
		// becomes type 1, and one with 4 photos becomes type 5.
		for (int i = 0; i < entries.size(); i++) {
			AlbumPojo temp = entries.get(i);
			if (temp.id==albumId) { 
				//如果还没有照片
				if (temp.photosInAlbum==null) {
					temp.photosInAlbum = new ArrayList<>(); 
				}
				temp.photosInAlbum.add(photoPojo);
				temp.photoCount++;
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Refreshes the current user's avatar wherever they appear as creator, operator or uploader.
	 * creator is read without a null check, so each entry needs one, while operator and uploader
	 * may be null.
	 */
	public void updateMyPhoto(){
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).creator.userId==AppContext.getUserPojo().userId) {
				entries.get(i).creator.profileImage = AppContext.getUserPojo().profileImage;
			}
			if (entries.get(i).operator!=null && entries.get(i).operator.userId==AppContext.getUserPojo().userId) {
				entries.get(i).operator.profileImage = AppContext.getUserPojo().profileImage;
			}
			if (entries.get(i).uploader!=null && entries.get(i).uploader.userId==AppContext.getUserPojo().userId) {
				entries.get(i).uploader.profileImage = AppContext.getUserPojo().profileImage;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Uses the same matching as updateMyPhoto but copies the username instead of the profile
	 * image.
	 */
	public void updateUserName(){
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).creator.userId==AppContext.getUserPojo().userId) {
				entries.get(i).creator.username = AppContext.getUserPojo().username;
			}
			if (entries.get(i).operator!=null && entries.get(i).operator.userId==AppContext.getUserPojo().userId) {
				entries.get(i).operator.username = AppContext.getUserPojo().username;
			}
			if (entries.get(i).uploader!=null && entries.get(i).uploader.userId==AppContext.getUserPojo().userId) {
				entries.get(i).uploader.username = AppContext.getUserPojo().username;
			}
		}
		notifyDataSetChanged();
	}

	public AlbumPojo getSeletedAlbum() {
		return selectedAlbum;
	}

	public void addEntriesToTop(List<AlbumPojo> entries) {
		if (entries!=null) {
			// The incoming list is reversed in place, so the caller's list changes too, and is
			// then inserted at index 0. Example: [A, B, C] ends up as C, B, A ahead of the old
			// first entry.
			Collections.reverse(entries);//倒转集合
			this.entries.addAll(0, entries);
		}
		notifyDataSetChanged();
	}
	
	public void setEntries(List<AlbumPojo> list) {
		entries = list;
		notifyDataSetChanged();
	}

	public void addEntriesToBottom(List<AlbumPojo> entries) {
		// Entries are appended in the given order. Unlike addEntriesToTop, a null list is not
		// accepted, because addAll throws on null.
		this.entries.addAll(entries);
		notifyDataSetChanged();
	}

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
		// Ids are positions, so they shift whenever entries are added to the top or removed.
		return position;
	}


	@Override
	public void onScrollNext() {
		// The next-page request is forwarded to the listener, or dropped when no listener was
		// given.
		if (newPageListener != null) {
			newPageListener.onScrollNext();
		}
	}

	public static abstract class NewPageListener {
		public abstract void onScrollNext();

		public void getInfiniteScrollListView(int position, View convertView,
										  ViewGroup parent) {
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the photo count to a type: null or empty gives 0, 1 to 4 photos give that count,
		// and 5 or more give 5. Example: 3 photos give type 3 and 8 photos give 5. These values
		// stay below TYPE_COUNT, as ListView requires.
		int type = 5;
		AlbumPojo albumPojo = getItem(position);
		if (albumPojo.photosInAlbum == null || albumPojo.photosInAlbum.isEmpty()){
			type = 0;
		}else if (albumPojo.photosInAlbum.size() < 5){
			type = albumPojo.photosInAlbum.size();
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// This must stay 6, because getItemViewType returns 0 through 5.
		return TYPE_COUNT;
	}

	@Override
	public View getInfiniteScrollListView(int position, View convertView,
                                          ViewGroup parent) {
		ViewHolder holder;
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				// Types 0 and 1 share the type 1 layout, and the image group is hidden for type 0
				// further down.
				case 0:
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_1, parent, false);
					TypefaceHelper.typeface(convertView);
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_2, parent, false);
					TypefaceHelper.typeface(convertView);
					break;
				case 3:
					convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_3, parent, false);
					TypefaceHelper.typeface(convertView);
					break;
				case 4:
					convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_4, parent, false);
					TypefaceHelper.typeface(convertView);
					break;
				case 5:
					convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_5, parent, false);
					TypefaceHelper.typeface(convertView);
					break;
			}
			holder = new ViewHolder(convertView);
			// The holder is stored as the view's tag, and the else branch reads it back when
			// ListView hands over a recycled view of the same type.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final AlbumPojo pojo = getItem(position);

		// The tags carry the bound album to the click handlers. They are reset on every bind so
		// that a recycled row acts on its new album rather than the old one.
		holder.top.setTag(pojo);
		holder.ivLike.setTag(pojo);
		holder.tvLike.setTag(pojo);
		holder.ivFav.setTag(pojo);
		holder.tvComment.setTag(pojo);
		holder.ivComment.setTag(pojo);

		// These two calls sit outside the try block, so a failure here, such as a null creator, is
		// not caught.
		holder.tvUserName.setText(pojo.creator.username);
		ImageUtils.loadImageByThumborUrl(holder.ivHead, pojo.creator.profileImage);

		// Any exception while binding is printed and the row is returned partly filled.
		try {
			if (pojo.fromDate != null) {
				holder.tvDate.setVisibility(View.VISIBLE);
				holder.tvDate.setReferenceTime(pojo.fromDate.getTime());
			} else {
				holder.tvDate.setVisibility(View.GONE);
			}
			// The album name and description are always hidden in these rows, so a recycled row
			// never shows stale text in them.
			holder.tvAlbumName.setVisibility(View.GONE);
			holder.tvAlbumCount.setText(String.valueOf(pojo.photoCount));
			holder.tvDes.setVisibility(View.GONE);

			if (type == 0) {
				holder.ivAlbumPhoto.setVisibility(View.GONE);
			}else{
				holder.ivAlbumPhoto.setVisibility(View.VISIBLE);
				// The listener opens the photo screen for this album at the position the image
				// group reports.
				holder.ivAlbumPhoto.setImages(pojo.photosInAlbum, new ImageGroup.OnClickImageListener() {
					@Override
					public void onClickImage(List<PhotoPojo> photoPojoList, int position) {
						IntentUtils.openPhoto(context, pojo, position);
					}
				});
			}

			holder.tvLike.setText(String.valueOf(pojo.praiseCount));
			holder.tvComment.setText(String.valueOf(pojo.commentCount));

			holder.ivLike.setImageResource(pojo.isLiked ? R.drawable.heart
					: R.drawable.heart_empty);

			// Enlarges the touch area of the like and comment icons by 20 on each side, so taps
			// just outside an icon still reach it.
			ScreenUtils.expandViewTouchDelegate(holder.ivLike, 20, 20, 20, 20);
			ScreenUtils.expandViewTouchDelegate(holder.ivComment, 20, 20, 20, 20);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The holder is an inner class, not a static one, so its handlers can reach the adapter's
	 * context and notifyDataSetChanged.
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

		ViewHolder(View view) {
			// Fills every annotated field from view and attaches the click handlers, so each row
			// layout must contain all of these ids.
			ButterKnife.inject(this, view);
		}

		@OnClick({R.id.tv_like, R.id.iv_like})
		public void like(View view) {
			// The album comes from the tag set during binding.
			final AlbumPojo pojo = (AlbumPojo) view.getTag();
			// The desired state is captured before the request, and the same toggle is sent with
			// the album id as the new like state.
			final boolean wantLiked = !pojo.isLiked;
			pojo.likeDislikeAlbum(TAG, new Response.Listener<StatusMessage>() {

				@Override
				public void onResponse(StatusMessage response) {
					try {
						if (response
								.getStatus() == PojoParent.STATUS.SUCCESS && pojo.isLiked != wantLiked) {
							if (wantLiked) {// 喜欢
								pojo.isLiked = true;
								pojo.praiseCount++;
							} else {// 不喜欢
								pojo.isLiked = false;
								pojo.praiseCount--;
								if (pojo.praiseCount<0) {
									pojo.praiseCount = 0;
								}
							}
							notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// On a network error the album's like state and count are left unchanged.
					UIHelper.handleVolleyError(context, volleyError);
				}
			}, pojo.id, !pojo.isLiked);
		}

		@OnClick({R.id.tv_comment, R.id.iv_comment})
		public void comment(View view) {
			AlbumPojo albumPojo = (AlbumPojo) view.getTag();
			IntentUtils.openComment(context, 0, albumPojo);
		}

		@OnClick(R.id.iv_fav)
		public void favorite(View view) {
			final AlbumPojo albumPojo = (AlbumPojo) view.getTag();
			// Favoriting changes nothing in the row. The result appears only as a toast: the
			// resource text on success, otherwise the server's own message.
			albumPojo.addAlbumToFavorites(TAG, new Response.Listener<StatusMessage>() {
				@Override
				public void onResponse(StatusMessage response) {
					if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
						UIHelper.toastMessage(context, R.string.add_favorite);
					} else {
						UIHelper.toastMessage(context, response.getMessage());
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					UIHelper.handleVolleyError(context, volleyError);
				}
			} , albumPojo.id);
		}

		@OnClick({R.id.rl_top})
		public void goToAlbumList(View view) {
			final AlbumPojo pojo = (AlbumPojo) view.getTag();
			Intent intent = new Intent(context, AlbumListNewActivity.class);
			// The album is passed under the key "album_pojo", so AlbumPojo must be a type
			// Intent.putExtra accepts, and the receiving screen must read the same key.
			intent.putExtra("album_pojo", pojo);
			context.startActivity(intent);
		}
	}
}

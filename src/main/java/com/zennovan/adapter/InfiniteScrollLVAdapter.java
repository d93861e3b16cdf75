/*
 * Feeds an infinite-scroll list with album rows showing month, name, description, photo count,
 * thumbnails, member avatars, likers and comments. getInfiniteScrollListView reuses each row's
 * ViewHolder, fills it from entries, and puts the album or the comment container into view tags.
 * The holder's click handlers read those tags back to like an album, open it or pick it for
 * commenting. getComments loads comments per album into commentMap, and tags on the comment
 * container decide whether a late response may still draw into a recycled row. onScrollNext is
 * passed on to the NewPageListener, and the caller adds the new page with addEntriesToBottom or
 * addEntriesToTop.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.CommentUtil;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.AlbumListNewActivity;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InfiniteScrollLVAdapter extends InfiniteScrollListAdapter {
	/**
	 * Caches comment lists by album id; only non-empty responses are stored. The delete handler in
	 * setComment edits the cached list in place, so the cache follows deletions without a new
	 * request.
	 */
	private LongSparseArray<List<CommentPojo>> commentMap = new LongSparseArray<List<CommentPojo>>();
	private Context context;
	private TYPE type;
	private List<AlbumPojo> entries = new ArrayList<AlbumPojo>();
	private AlbumPojo selectedAlbum;
	/**
	 * Id of the comment last tapped for a reply. setComment's comment callback sets it, and
	 * tapping the comment icon resets it to null.
	 */
	private String replyCommentId = null;

	public String getReplyCommentId() {
		return replyCommentId;
	}

	public static enum TYPE {
		ME, FRIEND
	}

	/**
	 * Copies a fixed set of fields onto the first entry with the same id and keeps that entry
	 * object. Row tags holding it therefore see the new values after the redraw; with no match
	 * only the redraw happens.
	 */
	public void changeEntries(AlbumPojo album) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).id == album.id) {
				entries.get(i).isLiked = album.isLiked;
				entries.get(i).praisers = album.praisers;
				entries.get(i).photosInAlbum = album.photosInAlbum;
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
	 * Appends the photo to the matching album and bumps photoCount, creating the list if it is
	 * null. An album showing 4 photos shows 5 after the redraw.
	 */
	public void addPhotoCount(long albumId, PhotoPojo photo) {
		for (int i = 0; i < entries.size(); i++) {
			AlbumPojo temp = entries.get(i);
			if (temp.id == albumId) {
				if (temp.photosInAlbum == null) {
					temp.photosInAlbum = new ArrayList<PhotoPojo>();
				}
				temp.photosInAlbum.add(photo);
				temp.photoCount += 1;
				break;
			}
		}
		notifyDataSetChanged();
	}

	public AlbumPojo getSeletedAlbum() {
		return selectedAlbum;
	}

	private NewPageListener newPageListener;

	/**
	 * context must be an Activity, since the cast fails otherwise. entries is kept by reference,
	 * so the add and clear methods also change the caller's list.
	 */
	public InfiniteScrollLVAdapter(Context context, InfiniteScrollLVAdapter.TYPE type,
			List<AlbumPojo> entries, InfiniteScrollLVAdapter.NewPageListener newPageListener) {
		super();
		this.newPageListener = newPageListener;
		this.context = (Activity) context;
		this.entries = entries;
		this.type = type;

	}

	/**
	 * Reverses the given list in place before inserting it at the front. Incoming [A, B, C] over
	 * existing [X] becomes [C, B, A, X], and the caller's list is left reversed; null only
	 * triggers a redraw.
	 */
	public void addEntriesToTop(List<AlbumPojo> entries) {
		if (entries != null) {
			Collections.reverse(entries);
			this.entries.addAll(0, entries);
		}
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

	/**
	 * The id is the position, so an album's id shifts when entries are added at the top.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Without a listener this does nothing, and no further page is requested.
	 */
	@Override
	public void onScrollNext() {
		if (newPageListener != null) {
			newPageListener.onScrollNext();
		}
	}

	/**
	 * Inflates item_albums only when no row is recycled, applying the typeface and caching the
	 * holder in the row's tag. A recycled row keeps its old holder, so the values set below
	 * overwrite those of the album it showed before.
	 */
	@Override
	public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_albums, parent, false);
			TypefaceHelper.typeface(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		AlbumPojo albumPojo = getItem(position);
		holder.tvMonth.setText(getMonth(albumPojo.fromDate));
		holder.tvAlbumName.setText(albumPojo.name);
		holder.tvAlbumDesc.setText(albumPojo.description);
		holder.tvDate.setText(albumPojo.formatDateTimeHHMM(albumPojo.fromDate));
		holder.tvCount.setText(String.valueOf(albumPojo.photoCount));
		holder.tvNewCount.setVisibility(View.GONE);
		holder.tvLike.setText(albumPojo.isLiked ? R.string.unlike : R.string.like);
		// The container's tag marks the album it currently shows.
		holder.llComment.setTag(Long.valueOf(albumPojo.id));
		if (commentMap.get(albumPojo.id) != null) {
			holder.llComment.setVisibility(View.VISIBLE);
			setComment(holder.llComment, commentMap.get(albumPojo.id));
		}
		else {
			holder.llComment.setVisibility(View.GONE);
			// comments are fetched once per album shown in this holder, and again after a failure
			if (holder.isFirst || !holder.llComment.getTag().equals(holder.llComment.getTag(R.id.tag_first))) {
				// tag_first holds the album id last requested for this container. A request runs
				// when the holder is new, when the row now shows another album, or when a failure
				// cleared the mark, because a null mark never equals the id. An album whose
				// comments came back empty keeps a matching mark and is not asked again while this
				// row shows it.
				getComments(holder.llComment, albumPojo);
				holder.isFirst = false;
			}
		}
		// The comment icon carries both the album and this row's comment container, so comment()
		// acts on the row it was tapped in.
		holder.ivComment.setTag(albumPojo);
		holder.ivComment.setTag(R.id.tag_first, holder.llComment);
		ScreenUtils.expandViewTouchDelegate(holder.ivComment, 20, 20, 20, 40);
		holder.ivLike.setTag(albumPojo);
		ScreenUtils.expandViewTouchDelegate(holder.ivLike, 20, 20, 20, 40);
		holder.item.setTag(albumPojo);

		// Five avatar slots and three picture slots are filled; slots with nothing to show are
		// hidden or get a placeholder.
		setAlbumMembers(albumPojo.members, new ImageView[] { holder.iv1, holder.iv2, holder.iv3, holder.iv4,
				holder.iv5 });
		setPictures(albumPojo, albumPojo.photosInAlbum, new ImageView[] { holder.ivOne, holder.ivTwo, holder.ivThree },
				holder.llImage);
		final List<UserPojo> praisers = albumPojo.praisers;
		SpanableStringUtil.setTvLikeText(holder.tvLikeDetail, albumPojo.praisers,
				new SpanableStringUtil.OnClickWordCallBack() {

					@Override
					public void onClickWord(View v, UserPojo userPojo) {
						IntentUtils.openFriendCard((Activity)context, userPojo);						
					}

					@Override
					public void onClickNumber(View v, int number) {
						try {
							if (type == TYPE.ME) {
							}
							else {
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		return convertView;
	}

	/**
	 * Date.getMonth is zero-based, so a March date yields 2 and the label becomes "3" followed by
	 * the month string; fromDate must not be null.
	 */
	private CharSequence getMonth(Date fromDate) {
		int month = fromDate.getMonth() + 1;
		return month + context.getString(R.string.month);
	}

	/**
	 * Slot 0 gets the full picture size and slots 1 and 2 get half, each requested as a square of
	 * the larger side. With a 600 by 400 size, slot 0 asks for 600 by 600 and the others for 300
	 * by 300. Slots with no photo get the placeholder at 100 by 50 dp.
	 */
	private void setPictures(AlbumPojo albumPojo, final List<PhotoPojo> photosInAlbum, ImageView[] images, View v) {
		for (int i = 0; i < 3; i++) {
			int i2 = i;
			int width = i == 0 ? GlobalConstant.PICTURE_WIDTH : GlobalConstant.PICTURE_WIDTH / 2;
			int height = i == 0 ? GlobalConstant.PICTURE_HEIGHT : GlobalConstant.PICTURE_HEIGHT / 2;
			int size = width > height ? width : height;
			if (photosInAlbum != null && i2 < photosInAlbum.size()) {
				images[i].setClickable(false);
				ImageUtils.resizeImage(photosInAlbum.get(i).photoThumbnailUrl, images[i], size, size);
			}
			else {
				ImageUtils.resizeImage(R.drawable.no_album_image, images[i],
						ScreenUtils.dipToPixels(100), ScreenUtils.dipToPixels(50));
				images[i].setClickable(false);
			}
		}
	}

	/**
	 * Shows the first five members and hides the unused slots. Each listener captures its own
	 * index, so a tap opens the member drawn in that slot.
	 */
	private void setAlbumMembers(final List<UserPojo> members, final ImageView[] photos) {
		for (int i = 0; i < 5;i++) {
			try {
				final int index = i;
				if (i < members.size()) {
					photos[i].setVisibility(View.VISIBLE);
					try {
						int size = ScreenUtils.dipToPixels(100);
						ImageUtils.resizeImage(members.get(i).profileImage, photos[i], size, size);
					}
					catch (Exception e) {

					}
					photos[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentUtils.openFriendCard((Activity)context, members.get(index));
						}
					});
				}
				else {
					photos[i].setVisibility(View.GONE);
				}
			}
			catch (Exception e) {
			}

		}
	}

	/**
	 * A name tap opens that user's card. A comment tap makes that comment the reply target and
	 * toasts the commenter's name. A delete tap asks for confirmation, then sends the delete
	 * request.
	 */
	private void setComment(LinearLayout llContainer, final List<CommentPojo> comments) {
		CommentUtil.addComment(llContainer, comments, new SpanableStringUtil.OnClickWordCallBack() {

			@Override
			public void onClickWord(View v, UserPojo userPojo) {
				IntentUtils.openFriendCard((Activity)context, userPojo);
			}

			@Override
			public void onClickNumber(View v, int number) {

			}
		}, new SpanableStringUtil.OnClickConmentCallBack() {

			@Override
			public void callBack(View v, CommentPojo commentPojo) {
				replyCommentId = String.valueOf(commentPojo.commendId);
				UIHelper.toastMessage(context, "回复" + commentPojo.userWhoCommented.username);
				try {
					if (type == TYPE.ME) {
					}
					else {
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new SpanableStringUtil.OnClickConmentCallBack() {

			@Override
			public void callBack(View v, final CommentPojo commentpojo) {
				CommentUtil.showConfirmDeleteCommentDialog(context, R.string.sure_to_delete_comment,
						new CommentUtil.DeleteCommentCallBack() {

							@Override
							public void delete() {
								new CommentPojo().delCommentOnAlbum(TAG, new Response.Listener<StatusMessage>() {

									@Override
									public void onResponse(StatusMessage statusMessage) {
										UIHelper.toastMessage(context, statusMessage.getMessage());
										// On success, the first comment with the deleted id is
										// removed from the list commentMap holds, and the
										// container is redrawn from it.
										if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
											for (int i = 0; i < comments.size(); i++) {
												if (comments.get(i).commendId == commentpojo.commendId) {
													comments.remove(i);
													break;
												}
											}
											setComment(llContainer, comments);
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
									}
								}, commentpojo.commendId);
							}
						});

			}
		});
	};

	/**
	 * Marks tag_first with this album's id before the request, so later binds of the same album in
	 * this row skip fetching again.
	 */
	public void getComments(final LinearLayout llContainer, final AlbumPojo selectedAlbum) {
		llContainer.setTag(R.id.tag_first, Long.valueOf(selectedAlbum.id));
		new CommentPojo().getCommentOnAlbum(TAG, new Response.Listener<List<CommentPojo>>() {

			@Override
			public void onResponse(List<CommentPojo> commentList) {
				// The plain tag names the album the row shows now. If the row was recycled for
				// another album, the response only fills the cache and leaves the visible comments
				// alone. A null tag counts as shown.
				Object shownId = llContainer.getTag();
				boolean shown = shownId == null || shownId.equals(Long.valueOf(selectedAlbum.id));
				if (commentList != null && !commentList.isEmpty()) {
					commentMap.put(selectedAlbum.id, commentList);
					if (shown) {
						llContainer.setVisibility(View.VISIBLE);
						setComment(llContainer, commentList);
					}
				}
				else if (shown) {
					llContainer.setVisibility(View.GONE);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing the mark lets the next bind request the comments again.
				if (Long.valueOf(selectedAlbum.id).equals(llContainer.getTag(R.id.tag_first))) {
					// Only a mark for this album is cleared, so a newer request for another album
					// in the same recycled row keeps its mark.
					llContainer.setTag(R.id.tag_first, null);
				}
			}
		}, selectedAlbum.id, 0, 20);
	}

	/**
	 * The adapter calls only onScrollNext; getInfiniteScrollListView is an empty hook.
	 */
	public abstract static class NewPageListener {
		public void getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {

		}

		public abstract void onScrollNext();
	}

	/**
	 * An inner class, so its click handlers can use the adapter's context, type, selectedAlbum and
	 * replyCommentId and call notifyDataSetChanged.
	 */
	public class ViewHolder {
		@InjectView(R.id.tv_alubm_name)
		TextView tvAlbumName;
		@InjectView(R.id.tv_album_desc)
		TextView tvAlbumDesc;
		@InjectView(R.id.tv_date)
		TextView tvDate;
		@InjectView(R.id.tv_total_number)
		TextView tvCount;
		@InjectView(R.id.tv_my_number)
		TextView tvNewCount;
		@InjectView(R.id.iv_like)
		ImageView ivLike;
		@InjectView(R.id.iv_comment)
		ImageView ivComment;
		@InjectView(R.id.tv_like_detail)
		TextView tvLikeDetail;
		@InjectView(R.id.ll_comment)
		LinearLayout llComment;
		@InjectView(R.id.tv_like)
		TextView tvLike;
		@InjectView(R.id.tv_comment)
		TextView tvComment;
		@InjectView(R.id.tv_date_month)
		TextView tvMonth;

		@InjectView(R.id.ll_image)
		LinearLayout llImage;
		@InjectView(R.id.iv_album_big_image)
		ImageView ivOne;
		@InjectView(R.id.iv_album_small_image_top)
		ImageView ivTwo;
		@InjectView(R.id.iv_album_small_image_bottom)
		ImageView ivThree;

		@InjectView(R.id.iv_photo_one)
		ImageView iv1;
		@InjectView(R.id.iv_photo_two)
		ImageView iv2;
		@InjectView(R.id.iv_photo_three)
		ImageView iv3;
		@InjectView(R.id.iv_photo_four)
		ImageView iv4;
		@InjectView(R.id.iv_photo_five)
		ImageView iv5;

		@InjectView(R.id.mLlContent)
		View item;
		/**
		 * Stays true until this holder has started its first comment request.
		 */
		boolean isFirst = true;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		/**
		 * The album comes from the row root's tag set during binding and goes to
		 * AlbumListNewActivity under the key album_pojo.
		 */
		@OnClick(R.id.mLlContent)
		public void onItemClick(View v) {
			AlbumPojo pojo = (AlbumPojo)v.getTag();
			Intent intent = new Intent(context, AlbumListNewActivity.class);
			intent.putExtra("album_pojo", pojo);
			context.startActivity(intent);
		}

		@OnClick(R.id.iv_like)
		public void like(View v) {
			final AlbumPojo albumPojo = (AlbumPojo)v.getTag();
			// Fixed before the request, so the response applies the same direction that was sent.
			final boolean liking = !albumPojo.isLiked;

			albumPojo.likeDislikeAlbum(TAG, new Response.Listener<StatusMessage>() {

				@Override
				public void onResponse(StatusMessage statusMessage) {
					try {
						if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
							AlbumPojo pojo = albumPojo;
							// The direction is the one sent with the request. Liking means the
							// album was not liked, so success marks it liked and adds the current
							// user.
							if (liking) {
								pojo.isLiked = true;
								pojo.praisers.add(AppContext.getUserPojo());
							}
							else {
								pojo.isLiked = false;
								// Stops after the first match, since removing from praisers and
								// then continuing the for-each would throw
								// ConcurrentModificationException.
								for (UserPojo userPojo : pojo.praisers) {
									if (userPojo.userId == AppContext.getUserPojo().userId) {
										pojo.praisers.remove(userPojo);
										break;
									}
								}
							}
							notifyDataSetChanged();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					// The server message is toasted whatever the status; a failed status changes
					// nothing locally.
					UIHelper.toastMessage(context, statusMessage.getMessage());
				}
			}, new Response.ErrorListener() {

				// Network errors are ignored, so the album keeps its previous like state.
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, albumPojo.id, liking);

		}

		/**
		 * Clears any reply target, records the tapped album for getSeletedAlbum, and fetches the
		 * row's comment container stored on the icon.
		 */
		@OnClick(R.id.iv_comment)
		public void comment(View v) {
			replyCommentId = null;
			selectedAlbum = (AlbumPojo)v.getTag();
			final LinearLayout llContainer = (LinearLayout)v.getTag(R.id.tag_first);
			if (llContainer.getVisibility() == View.GONE) {
				try {
					if (type == TYPE.ME) {
					}
					else {
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					if (type == TYPE.ME) {
					}
					else {
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}

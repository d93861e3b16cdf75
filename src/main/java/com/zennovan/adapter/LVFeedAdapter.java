/*
 * Supplies feed rows to an infinite-scroll list, one row per DynamicMessage held in entries. The
 * add, set, update and delete methods change entries or the objects in it and then call
 * notifyDataSetChanged. A map of user remarks is loaded at construction and copied onto each
 * message's user when entries are set or appended. getItemViewType picks one of six row layouts
 * from the message's photo count. getInfiniteScrollListView inflates or reuses a row through
 * ViewHolder and tags its views so the click handlers can find the message. A like changes local
 * state at once and is undone only if the server request fails.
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
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.DynamicMessage;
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
import java.util.HashMap;
import java.util.List;

public class LVFeedAdapter extends InfiniteScrollListAdapter
{
	/**
	 * Receives the row position after a like has been toggled locally.
	 */
	public interface Event
	{
		public void event(int pos);
	}

	/**
	 * Static, so it is shared by all adapter instances, and each constructor overwrites it with
	 * the screen width.
	 */
	private static int ITEM_WIDTH = 0;
	private List<DynamicMessage> entries = new ArrayList<DynamicMessage>();
	/**
	 * Must cover the values 0 to 5 that getItemViewType can return.
	 */
	private static final int TYPE_COUNT = 6;
	private Activity context;
	private NewPageListener newPageListener;
	private Event event;
	/**
	 * Maps user id to remark and is copied onto message users by setEntries, addEntriesToBottom
	 * and updateRemark.
	 */
	private HashMap<Long, String> idRemarks;

	public void setEvent(Event event)
	{
		this.event = event;
	}

	/**
	 * context must be an Activity or the cast throws. The given list is kept by reference, so
	 * later adds and clears also change the caller's list. A null result from readObject is
	 * replaced by an empty map.
	 */
	public LVFeedAdapter(Context context, List<DynamicMessage> entries, NewPageListener newPageListener)
	{
		this.newPageListener = newPageListener;
		this.context = (Activity) context;
		this.entries = entries;
		ITEM_WIDTH = ScreenUtils.getScreenWidth(context);
		idRemarks = (HashMap<Long, String>) MiscUtils.readObject(GlobalConstant.getAllRemark(), context);
		if (idRemarks == null)
		{
			idRemarks = new HashMap<Long, String>();
		}
	}

	/**
	 * Reverses the passed list in place, so [a, b, c] is inserted ahead of the current rows as c,
	 * b, a. Remarks are not applied to these entries, and the list is still notified when the
	 * argument is null.
	 */
	public void addEntriesToTop(List<DynamicMessage> entries)
	{
		if (entries != null)
		{
			Collections.reverse(entries); // 翻转list
			this.entries.addAll(0, entries);
		}
		notifyDataSetChanged();
	}

	/**
	 * Any exception ends the method silently, and the list is then not notified.
	 */
	public void setEntries(List<DynamicMessage> list)
	{
		try
		{
			entries = list;
			for (DynamicMessage m : entries)
			{
				if (idRemarks.containsKey(m.user.userId))
				{
					m.user.remark = idRemarks.get(m.user.userId);
				}
			}
			notifyDataSetChanged();
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Only the newly appended messages receive their stored remarks here.
	 */
	public void addEntriesToBottom(List<DynamicMessage> entries)
	{
		try
		{
			this.entries.addAll(entries);
			for (DynamicMessage m : entries)
			{
				if (idRemarks.containsKey(m.user.userId))
				{
					m.user.remark = idRemarks.get(m.user.userId);
				}
			}
			notifyDataSetChanged();
		}
		catch (Exception e)
		{

		}
	}

	public void clearEntries()
	{
		entries.clear();
		notifyDataSetChanged();
	}

	/**
	 * Rows are matched against the signed-in user by user id.
	 */
	public void updateMyPhoto()
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).user.userId == AppContext.getUserPojo().userId)
			{
				entries.get(i).user.profileImage = AppContext.getUserPojo().profileImage;
			}
		}
		notifyDataSetChanged();
	}

	public void updateUserName()
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).user.userId == AppContext.getUserPojo().userId)
			{
				entries.get(i).user.username = AppContext.getUserPojo().username;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The labeled break leaves both loops after the first removal. Iteration does not continue
	 * over the list that was just modified, and at most one message is changed. A message whose
	 * album is missing throws inside the try and is skipped.
	 */
	public void deletePhoto(PhotoPojo pojo)
	{
		if (pojo != null)
		{
			loop: for (DynamicMessage message : entries)
			{
				try
				{
					List<PhotoPojo> photos = message.album.photosInAlbum;
					for (PhotoPojo photo : photos)
					{
						if (photo.id == pojo.id)
						{
							message.album.photosInAlbum.remove(pojo);
							break loop;
						}
					}
				}
				catch (Exception e)
				{

				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the current user from the members of every message whose album has the same id.
	 */
	public void deleteAlbum(AlbumPojo pojo)
	{
		if (pojo != null)
		{
			try
			{
				for (DynamicMessage m : entries)
				{
					if (m.album.id == pojo.id)
					{
						try
						{
							m.album.members.remove(AppContext.getUserPojo());
						}
						catch (Exception e)
						{

						}
					}
				}
				notifyDataSetChanged();
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Only the first message with the same messageId receives the new count.
	 */
	public void updateCommentCount(DynamicMessage dynamicMessage)
	{
		try
		{
			for (DynamicMessage m : entries)
			{
				if (m.messageId == dynamicMessage.messageId)
				{
					m.commentCount = dynamicMessage.commentCount;
					break;
				}
			}
			notifyDataSetChanged();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The remark goes into the map as well, so messages added later for this user also receive it.
	 */
	public void updateRemark(UserPojo pojo)
	{
		try
		{
			idRemarks.put(pojo.userId, pojo.remark);
			for (DynamicMessage m : entries)
			{
				if (m.user.userId == pojo.userId)
				{
					m.user.remark = pojo.remark;
				}
			}
			notifyDataSetChanged();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Only the map entry is dropped, and the list is notified only when one existed.
	 */
	public void deleteRemark(UserPojo pojo)
	{
		try
		{
			if (idRemarks.containsKey(pojo.userId))
			{
				idRemarks.remove(pojo.userId);
				notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
		}
	}

	public List<DynamicMessage> getEntries()
	{
		return entries;
	}

	@Override
	public int getCount()
	{
		return entries.size();
	}

	@Override
	public DynamicMessage getItem(int position)
	{
		return entries.get(position);
	}

	/**
	 * Ids equal positions, so they shift whenever rows are inserted at the top.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void onScrollNext()
	{
		if (newPageListener != null)
			newPageListener.onScrollNext();
	}

	/**
	 * The type comes from the message's own photosInAlbum, not the album's. For example, null or
	 * empty gives 0, three photos give 3, and five or more give 5.
	 */
	@Override
	public int getItemViewType(int position)
	{

		int type = 5;
		final DynamicMessage pojo = getItem(position);
		if (pojo.photosInAlbum != null && !pojo.photosInAlbum.isEmpty())
		{
			if (pojo.photosInAlbum.size() < 5)
				type = pojo.photosInAlbum.size();
		}
		else
		{
			type = 0;
		}
		return type;
	};

	@Override
	public int getViewTypeCount()
	{
		return TYPE_COUNT;
	};

	@Override
	public View getInfiniteScrollListView(final int position, View convertView, ViewGroup parent)
	{

		final ViewHolder holder;
		final int type = getItemViewType(position);
		// A recycled convertView is reused as it is, so its layout depends on the list handing
		// back a view of the same type.
		if (convertView == null)
		{
			switch (type)
			{
			// Types 0 and 1 share one layout; for type 0 the image group is hidden further down.
			case 0:
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_1, parent,
						false);
				TypefaceHelper.typeface(convertView);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_2, parent,
						false);
				TypefaceHelper.typeface(convertView);
				break;
			case 3:
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_3, parent,
						false);
				TypefaceHelper.typeface(convertView);
				break;
			case 4:
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_4, parent,
						false);
				TypefaceHelper.typeface(convertView);
				break;
			case 5:
				convertView = LayoutInflater.from(context).inflate(R.layout.fragment_my_album_item_type_5, parent,
						false);
				TypefaceHelper.typeface(convertView);
				break;
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final DynamicMessage pojo = getItem(position);
		// The like views carry the row position because like looks the message up in entries by
		// index. The comment views carry the message itself.
		holder.top.setTag(pojo);
		holder.ivLike.setTag(Integer.valueOf(position));
		holder.tvLike.setTag(Integer.valueOf(position));
		holder.ivFav.setTag(pojo);
		holder.tvComment.setTag(pojo);
		holder.ivComment.setTag(pojo);

		try
		{
			// The album and the first photo are given the message's user so that later consumers
			// see its owner. A failure in this block is swallowed so the rest of the row still
			// binds.
			pojo.album.user = pojo.user;
			SpanableStringUtil.setTextByAlbumType(holder.tvUserName, pojo.user, String.format(
					context.getString(R.string.upload_photos_to_album), pojo.uploadedPhotosCount), pojo.album,
					clickUserListener, clickAlbumListener);
			ImageUtils.loadImageByThumborUrl(holder.ivHead, pojo.user.profileImage);
			if (pojo.photosInAlbum != null && pojo.photosInAlbum.size() >= 1)
			{
				pojo.photosInAlbum.get(0).owner = pojo.user;
			}
		}
		catch (Exception e)
		{

		}

		try
		{
			holder.tvDate.setReferenceTime(pojo.postTime.getTime());
			// Album name and description are always hidden in this row.
			holder.tvAlbumName.setVisibility(View.GONE);
			holder.tvAlbumCount.setText(pojo.album.photoCount + "");
			holder.tvDes.setVisibility(View.GONE);
			if (type == 0)
			{// 隐藏
				holder.ivAlbumPhoto.setVisibility(View.GONE);
			}
			else
			{
				holder.ivAlbumPhoto.setVisibility(View.VISIBLE);
			}
			holder.ivAlbumPhoto.setImages(pojo.photosInAlbum, new ImageGroup.OnClickImageListener()
			{

				@Override
				public void onClickImage(List<PhotoPojo> images, int position)
				{
					try
					{
						// A single image opens the photo viewer after the message's photos are
						// copied into the album. Otherwise the album list opens with a 1-based
						// itemPosition, so a tap on image 0 sends 1, and usid is sent only when
						// ussid is positive.
						if (images.size() == 1)
						{
							pojo.album.photosInAlbum = pojo.photosInAlbum;
							IntentUtils.openPhoto(context, pojo.album, position);
						}
						else
						{
							Intent intent = new Intent(context, AlbumListNewActivity.class);
							pojo.album.lastUpdateDate = pojo.postTime;
							intent.putExtra("album_pojo", pojo.album);
							if (pojo.ussid > 0)
							{
								intent.putExtra("usid", String.valueOf(pojo.ussid));
							}
							intent.putExtra("itemPosition", position + 1);
							context.startActivity(intent);
						}
					}
					catch (Exception e)
					{

					}
				}
			});
			holder.tvLike.setText(pojo.praiseCount + "");
			holder.tvComment.setText(pojo.commentCount + "");
			holder.ivLike.setImageResource((pojo.isLiked) ? R.drawable.heart : R.drawable.heart_empty);
			// Enlarges the touch area of the like and comment icons by 20 on each side.
			ScreenUtils.expandViewTouchDelegate(holder.ivLike, 20, 20, 20, 20);
			ScreenUtils.expandViewTouchDelegate(holder.ivComment, 20, 20, 20, 20);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * getInfiniteScrollListView has an empty default, so a subclass only has to supply
	 * onScrollNext.
	 */
	public abstract static class NewPageListener
	{

		public abstract void onScrollNext();

		public void getInfiniteScrollListView(int position, View convertView, ViewGroup parent)
		{
		}
	}

	/**
	 * An inner class, so its click handlers can reach the adapter's entries, context and event.
	 */
	public class ViewHolder
	{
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

		ViewHolder(View view)
		{
			ButterKnife.inject(this, view);
		}

		@OnClick({ R.id.tv_comment, R.id.iv_comment })
		public void comment(View view)
		{
			DynamicMessage pojo = (DynamicMessage) view.getTag();
			IntentUtils.openComment(context, 2, pojo);
		}

		@OnClick({ R.id.tv_like, R.id.iv_like })
		public void like(View view)
		{
			int position = (Integer) view.getTag();
			// The position comes from a view tag, so it is checked against the current size before
			// the lookup.
			if (position < 0 || position >= entries.size())
				return;
			DynamicMessage pojo = entries.get(position);
			// Local state flips before the request; only a failed request changes it back. A count
			// that would drop below 0 is clamped to 0.
			if (!pojo.isLiked)
			{
				pojo.isLiked = true;
				pojo.praiseCount = pojo.praiseCount + 1;
				likeorUnlikeMessage(pojo, true);
			}
			else
			{
				pojo.isLiked = false;
				pojo.praiseCount = pojo.praiseCount - 1;
				if (pojo.praiseCount <= 0)
				{
					pojo.praiseCount = 0;
				}
				likeorUnlikeMessage(pojo, false);
			}
			// The listener runs straight after the local change, without waiting for the request
			// to finish.
			if (event != null)
			{
				event.event(position);
			}
		}

		/**
		 * Success needs no action because the local state already matches. An error reverts it: a
		 * like that raised the count from 3 to 4 sets isLiked back to false and the count back to
		 * 3. A failed unlike adds 1 back, and both cases clamp at 0.
		 */
		private void likeorUnlikeMessage(final DynamicMessage pojo, final boolean isLike)
		{
			long id = pojo.messageId;
			if (!isLike)
			{
				new AlbumPojo().unlikeFeed(TAG, new Response.Listener<StatusMessage>()
				{

					@Override
					public void onResponse(StatusMessage statusMessage)
					{

					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						pojo.isLiked = !isLike;
						pojo.praiseCount = Math.max(0, pojo.praiseCount + (isLike ? -1 : 1));
						notifyDataSetChanged();
					}
				}, id);
			}
			else
			{
				new AlbumPojo().likeFeed(TAG, new Response.Listener<StatusMessage>()
				{

					@Override
					public void onResponse(StatusMessage statusMessage)
					{

					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						pojo.isLiked = !isLike;
						pojo.praiseCount = Math.max(0, pojo.praiseCount + (isLike ? -1 : 1));
						notifyDataSetChanged();
					}
				}, id);
			}
		}
	}

	/**
	 * A tap on a user name opens that user's card; taps on a number do nothing.
	 */
	private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack()
	{

		@Override
		public void onClickWord(View view, UserPojo userPojo)
		{

			IntentUtils.openFriendCard(context, userPojo);
		}

		@Override
		public void onClickNumber(View view, int number)
		{
		}
	};

	/**
	 * A tap on an album name in the row text opens that album.
	 */
	private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack()
	{

		@Override
		public void onClickAblum(View view, AlbumPojo pojo)
		{
			IntentUtils.openAlbumNew(context, pojo);
		}
	};

}

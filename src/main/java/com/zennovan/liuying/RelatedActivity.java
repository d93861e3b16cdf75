/*
 * Activity that lists related messages (comments and album events) in an infinite-scroll list,
 * with a comment panel. onCreate binds the layout, reads the image size, installs MessageAdapter
 * and calls refreshData. Each row is bound by category, and each clickable view is tagged with its
 * MessagePojo. The ViewHolder's click handlers read that tag; replay also stores the message as
 * the adapter's selectedMessage, which sendComment later reads for the album id and comment id.
 * imageSize and child are set in onCreate and used later by the adapter and its holders.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListAdapter;
import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.InfiniteScrollLVAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.album.MessagePojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RelatedActivity extends ActivityParent {

	/**
	 * Passed as the first argument of commentOnAlbum.
	 */
	private static final String TAG = RelatedActivity.class.getSimpleName();
	private static final int MESSAGE_NUMBER_LIMIT = 20;
	@InjectView(R.id.tv_head) TextView tvHeadMiddle;
	@InjectView(R.id.comment_view) View commentView;
	@InjectView(R.id.ed_comment) EditText edComment;
	@InjectView(R.id.lv_related) InfiniteScrollListView lvRelated;
	private ArrayList<MessagePojo> messageList;
	private MessageAdapter adapter;
	/**
	 * Static, so it is shared by every instance; it is 0 until onCreate sets it. getDimension
	 * returns pixels as a float, and the cast truncates it, e.g. 72.75 becomes 72. It is used as
	 * both width and height for row pictures.
	 */
	private static int imageSize=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related);
		TypefaceHelper.typeface(this);
		// Must come after setContentView, because injection searches the inflated layout;
		// tvHeadMiddle is used just below.
		ButterKnife.inject(this);
		imageSize = (int) (getResources().getDimension(R.dimen.item_related_imageview_size));
		// child is inherited; replay passes it to openComment as the starting context.
		child = this;
		initWaitDialog();
		tvHeadMiddle.setText(getString(R.string.related));
		messageList = new ArrayList<>();
		// In this mode the list asks for the next page by calling the adapter's onScrollNext,
		// which forwards to the listener given at construction.
		lvRelated.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
		View loadingView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loading_view_demo, null);
		// The loading view is inflated outside the activity's content tree, so the typeface call
		// at the start of onCreate did not reach it.
		TypefaceHelper.typeface(loadingView);
		lvRelated.setLoadingView(loadingView);
		lvRelated.setAdapter(adapter = new MessageAdapter(this, messageList, new InfiniteScrollLVAdapter.NewPageListener() {
			@Override public void onScrollNext() {
			}
		}));
		refreshData();
	}


	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; cancel and a successful send pass GONE.
	 */
	public void showCommentView(int visibility) {
		commentView.setVisibility(visibility);
	}

	public int getCommentViewVisibility() {
		return commentView.getVisibility();
	}


	protected void refreshData() {
		showWaitDialog();
		long afterTime = PreferenceUtil.getAfterTime().getTime();
		System.out.println(afterTime + "");
	}

	/**
	 * Picks the timestamp to store by category: the four comment categories store the comment's
	 * creation date, the four album categories store the album's lastUpdateDate, and any other
	 * category leaves the stored time unchanged. The matching comment or album must be non-null.
	 */
	protected void updateAfterTime(MessagePojo firstMessage) {
		switch (firstMessage.category) {
			case ALBUM_NEW_COMMENT:
			case ALBUM_REPLY_COMMENT:
			case PHOTO_NEW_COMMENT:
			case PHOTO_REPLY_COMMENT:
				PreferenceUtil.setAfterTime(firstMessage.comment.creationDate);
				break;
			case ALBUM_DELETED:
			case ALBUM_PHOTO_DELETED:
			case ALBUM_RELEASED:
			case ALBUM_UPDATED:
				PreferenceUtil.setAfterTime(firstMessage.album.lastUpdateDate);
				break;
		}
	}

	@OnClick(R.id.bt_cancel)
	public void cancel() {
		showCommentView(View.GONE);
	}

	/**
	 * Posts the typed text for the message last chosen by a reply click, sending its album id and
	 * its comment id as a string. A reply must therefore have been clicked first so that
	 * selectedMessage is set.
	 */
	@OnClick(R.id.bt_send)
	public void sendComment() {
		showWaitDialog();
		CommentPojo commentPojo = new CommentPojo();
		commentPojo.commentOnAlbum(TAG, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage result) {
				dismissWaitDialog();
				// On a non-success status the panel and text are kept so the user can resend; the
				// server's message is shown as a toast either way.
				if (result.getStatus() == PojoParent.STATUS.SUCCESS) {
					showCommentView(View.GONE);
					edComment.getEditableText().clear();
				}
				UIHelper.toastMessage(RelatedActivity.this, result.getMessage());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissWaitDialog();
				UIHelper.handleVolleyError(RelatedActivity.this, error);
			}
		}, adapter.getSelectedMessage().album.id, edComment.getEditableText().toString(), String.valueOf(adapter.getSelectedMessage().comment.commendId));
	}

	@OnClick(R.id.ll_back)
	public void back() {
		finish();
	}

	/**
	 * Keeps its own entries list, which changes only through addEntriesToBottom and clearEntries;
	 * each call notifies the list to redraw. selectedMessage is written by ViewHolder.replay and
	 * read by sendComment.
	 */
	public class MessageAdapter extends InfiniteScrollListAdapter {
		private MessagePojo selectedMessage;
		private List<MessagePojo> entries = new ArrayList<>();
		private InfiniteScrollLVAdapter.NewPageListener newPageListener;
		private Context context;

		/**
		 * context is used to inflate rows and is cast to Activity in onClickPhoto, so it must be
		 * an Activity.
		 */
		public MessageAdapter(Context context, List<MessagePojo> entries, InfiniteScrollLVAdapter.NewPageListener newPageListener) {
			this.context = context;
			this.newPageListener = newPageListener;
		}

		public MessagePojo getSelectedMessage() {
			return selectedMessage;
		}

		public void addEntriesToBottom(List<MessagePojo> entries) {
			this.entries.addAll(entries);
			this.notifyDataSetChanged();
		}

		public void clearEntries() {
			this.entries.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public MessagePojo getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids shift whenever entries are inserted before a row.
			return position;
		}

		@Override
		protected void onScrollNext() {
			if (newPageListener != null) {
				newPageListener.onScrollNext();
			}
		}

		@Override
		public View getInfiniteScrollListView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_related, parent, false);
				TypefaceHelper.typeface(convertView);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessagePojo messagePojo = getItem(position);
			holder.tvLikePerson.setVisibility(View.GONE);
			ImageLoader.getInstance().cancelDisplayTask(holder.ivPicture);
			holder.ivPicture.setImageDrawable(null);
			// Each category sets reply and content visibility, the date source and the picture.
			// For example, PHOTO_NEW_COMMENT with a null photo hides reply, shows content, dates
			// the row by the comment's creation date and leaves the picture blank.
			switch (messagePojo.category) {
				case ALBUM_NEW_COMMENT:
					if (messagePojo.album == null) {
						holder.replyView.setVisibility(View.GONE);
					} else {
						holder.replyView.setVisibility(View.VISIBLE);
					}
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.comment.creationDate));
					//加载相册封面
					if (messagePojo.album != null) {
						ImageUtils.resizeImage(messagePojo.album.coverImageURL, holder.ivPicture, imageSize, imageSize);
					}
					break;
				case ALBUM_REPLY_COMMENT:
					if (messagePojo.album == null) {
						holder.replyView.setVisibility(View.GONE);
					} else {
						holder.replyView.setVisibility(View.VISIBLE);
					}
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.comment.creationDate));
					//加载相册封面
					if (messagePojo.album != null) {
						ImageUtils.resizeImage(messagePojo.album.coverImageURL, holder.ivPicture, imageSize, imageSize);
					}
					break;
				case PHOTO_NEW_COMMENT:
					if (messagePojo.photo == null) {
						holder.replyView.setVisibility(View.GONE);
					} else {
						holder.replyView.setVisibility(View.VISIBLE);
					}
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.comment.creationDate));
					//加载照片
					if (messagePojo.photo != null) {
						ImageUtils.resizeImage(messagePojo.photo.getMediumPictureURLIfAvailable(), holder.ivPicture, imageSize, imageSize);
					}
					break;
				case PHOTO_REPLY_COMMENT:
					if (messagePojo.photo == null) {
						holder.replyView.setVisibility(View.GONE);
					} else {
						holder.replyView.setVisibility(View.VISIBLE);
					}
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.comment.creationDate));
					//加载照片
					if (messagePojo.photo != null) {
						ImageUtils.resizeImage(messagePojo.photo.getMediumPictureURLIfAvailable(), holder.ivPicture, imageSize, imageSize);
					}
					break;
				// Album event categories hide reply and content and take the date from
				// album.lastUpdateDate, so album must be non-null for them.
				case ALBUM_DELETED:
					holder.replyView.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.GONE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.album.lastUpdateDate));
					break;
				case ALBUM_PHOTO_DELETED:
					holder.replyView.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.GONE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.album.lastUpdateDate));
					break;
				case ALBUM_RELEASED:
					holder.replyView.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.GONE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.album.lastUpdateDate));
					break;
				case ALBUM_UPDATED:
					holder.replyView.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.GONE);
					holder.tvDate.setText(messagePojo.formatDateTime(messagePojo.album.lastUpdateDate));
					break;
			}
			// Overrides the switch: for example, PHOTO_NEW_COMMENT with a photo but no album was
			// made visible above and is hidden here, so reply needs both an album and a comment.
			if (messagePojo.album == null || messagePojo.comment == null) {
				holder.replyView.setVisibility(View.GONE);
			}
			// Tags are reset on every bind because the views are reused; the click handlers read
			// the message from them.
			holder.replyView.setTag(messagePojo);
			holder.ivPhoto.setTag(messagePojo);
			holder.llDetail.setTag(messagePojo);

			// This runs outside any try, so fromUser must be non-null or binding the row fails.
			holder.tvName.setText(messagePojo.fromUser.username);

			// Each optional field has its own try, so a missing comment skips only that text, a
			// missing album clears its texts, and the rest of the row still binds.
			try {
				holder.tvContent.setText(messagePojo.comment.content);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				holder.tvPictureName.setText(messagePojo.album == null ? null : messagePojo.album.name);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				holder.tvPictureDesc.setText(messagePojo.album == null ? null : messagePojo.album.description);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Errors from the avatar load are swallowed so the row is still returned.
				ImageLoader.getInstance().displayImage(messagePojo.fromUser.profileImage, holder.ivPhoto, AppContext.imageOptions);
			} catch (Exception e) {

			}
			return convertView;
		}

		/**
		 * An inner class of the adapter, so its handlers can write the adapter's selectedMessage
		 * and reach the activity's child.
		 */
		class ViewHolder {
			@InjectView(R.id.iv_photo) ImageView ivPhoto;
			@InjectView(R.id.tv_name) TextView tvName;
			@InjectView(R.id.tv_time) TextView tvDate;
			@InjectView(R.id.tv_content) TextView tvContent;
			@InjectView(R.id.ll_reply) View replyView;

			@InjectView(R.id.iv_album) ImageView ivPicture;
			@InjectView(R.id.tv_album_name) TextView tvPictureName;
			@InjectView(R.id.tv_album_desc) TextView tvPictureDesc;
			@InjectView(R.id.tv_liked_person) TextView tvLikePerson;
			@InjectView(R.id.ll_detail) LinearLayout llDetail;

			public ViewHolder(View v) {
				ButterKnife.inject(this, v);
			}

			/**
			 * Stores the tapped message as selected, then opens the comment screen with 0 and the
			 * album for album comments, or with 1 and the photo for photo comments. Other
			 * categories only update the selection.
			 */
			@OnClick(R.id.ll_reply)
			public void replay(View v) {
				selectedMessage = (MessagePojo) v.getTag();

				switch (selectedMessage.category) {
					case ALBUM_NEW_COMMENT:
					case ALBUM_REPLY_COMMENT:
						IntentUtils.openComment(child, 0, selectedMessage.album);
						break;
					case PHOTO_NEW_COMMENT:
					case PHOTO_REPLY_COMMENT:
						IntentUtils.openComment(child, 1, selectedMessage.photo);
						break;
				}
			}

			@OnClick(R.id.iv_photo)
			public void onClickPhoto(View v) {
				// The tag holds the row's message; its sender is passed to openFriendCard, with
				// context cast to Activity.
				MessagePojo pojo = (MessagePojo) v.getTag();
				UserPojo userPojo = pojo.fromUser;
				IntentUtils.openFriendCard((Activity) context, userPojo);
			}

			@OnClick(R.id.ll_detail)
			public void goToAlbumListPage(View v) {
				// A null tag is skipped; otherwise the message's album is passed as is, even when
				// it is null.
				MessagePojo pojo = (MessagePojo) v.getTag();
				if(pojo!=null){
					IntentUtils.openAlbum(RelatedActivity.this,pojo.album);
				}
			}
		}
	}

}

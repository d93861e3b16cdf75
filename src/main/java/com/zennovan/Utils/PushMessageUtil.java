/*
 * Helpers for push notifications stored in Realm as PushMessage rows: opening the realm, marking a
 * message as seen, and turning a message or its action string into a category number, a localized
 * suffix, or partial user and album pojos. getRealm is the shared way in; each transaction method
 * opens a realm through it and closes that realm in a finally block.
 */
package com.zennovan.Utils;

import android.content.Context;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.zennovan.receiver.MessageReceiver;
import com.zennovan.xgpush.PushMessage;

import io.realm.Realm;
import io.realm.exceptions.RealmMigrationNeededException;

public class PushMessageUtil {

	/** 用户*/
	public final static String USER="user";
	
	/** 相册*/
	public final static String ALBUM = "album";
	
	/** 时间 */
	public final static String TIME = "time";
	
	/** 后缀*/
	public final static String SUFFIX = "suffix";
	
	
	/**
	 * A fixed timestamp in yyyy-MM-dd'T'HH:mm:ssZ form, carrying a numeric zone offset.
	 */
	public static final String DEFAULT_DATE = "2015-04-27T18:20:01+0800";
	
	/** 消息类型*/
	public final static String TYPE="type";
	
	public  void unseenNotifications(Context context) {
		Realm realm = getRealm(context);
		try {
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				realm.where(PushMessage.class)
						.equalTo("seen", false).findAll();
			}
		});
		} finally {
			// Closing in finally releases the realm opened by getRealm even when the transaction
			// throws.
			realm.close();
		}
	}
	
	public static void updateNotificationSeenFlag(Context context,
			final long primaryKey) {
		// Opens its own realm, runs the lookup and the seen update in one transaction, and closes
		// the realm afterwards; a message with this id must exist.
		Realm realm = getRealm(context);
		try {
		realm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				// findFirst selects the row whose id equals primaryKey; setSeen(true) runs inside
				// the transaction and is committed when execute returns.
				PushMessage message = realm.where(PushMessage.class).equalTo("id", primaryKey).findFirst();
				message.setSeen(true);
			}
		});
		} finally {
			realm.close();
		}
	}
	
	public static int getTypeByPushMessage(final PushMessage message) {
		// 1 is the default category; only the three friend-request actions (send, accept, refuse)
		// give 2. Calling equals on the constants means a null action falls through to 1.
		int type = 1;
		final String actionStr = message.getAction();
		if (MessageReceiver.ACTION.ACTION_REFUSE_REQUEST.getAction().equals(actionStr) || MessageReceiver.ACTION.ACTION_ACCEPT_REQUEST.getAction().equals(actionStr) || MessageReceiver.ACTION.ACTION_SEND_REQUEST.getAction().equals(actionStr)) {
			type = 2;
		}
		return type;
	}
	
	public static String getSuffix(String action) {
		// Each known action maps to one localized string; an unknown or null action returns "",
		// because equals is called on the constant side.
		String suffix = "";
		if (MessageReceiver.ACTION.ACTION_LIKE_PHOTO.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.like_photo);
		} else if (MessageReceiver.ACTION.ACTION_LIKE_ALBUM.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.like_album);
		} else if (MessageReceiver.ACTION.ACTION_UPLOAD_NEW_PHOTO.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.upload_photo);
		} else if (MessageReceiver.ACTION.ACTION_COMMENT_PHOTO.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.comment_photo);
		} else if (MessageReceiver.ACTION.ACTION_COMMENT_ALBUM.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.comment_album);
		} else if (MessageReceiver.ACTION.ACTION_REPLY_PHOTO_COMMENT.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.reply_photo);
		} else if (MessageReceiver.ACTION.ACTION_REPLY_ALBUM_COMMENT.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.reply_album);
		} else if (MessageReceiver.ACTION.ACTION_ADD_MEMBER.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.add_memeber);
		} else if (MessageReceiver.ACTION.ACTION_REMOVE_MEMBER.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.remover_member);
		} else if (MessageReceiver.ACTION.ACTION_QUIT_ALBUM.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.exit_albums);
		} else if (MessageReceiver.ACTION.ACTION_SEND_REQUEST.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.send_friend_request);
		} else if (MessageReceiver.ACTION.ACTION_ACCEPT_REQUEST.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.accept_friend_request);
		} else if (MessageReceiver.ACTION.ACTION_REFUSE_REQUEST.getAction().equals(action)) {
			suffix = AppContext.getContext().getString(R.string.refuse_friend_request);
		}
		return suffix;
	}
	
	public static UserPojo getUserByPushMessage(final PushMessage message) {
		// Builds a new, partial UserPojo that carries only the id, name and profile image from the
		// message; other fields keep their defaults.
		UserPojo pojo = new UserPojo();
		pojo.userId = message.getUserId();
		pojo.username = message.getUserName();
		pojo.profileImage = message.getUserPhoto();
		return pojo;
	}
	
	public static AlbumPojo getAlbumFromMessage(final PushMessage message) {
		// Copies only the album id and name; other fields stay at their defaults.
		AlbumPojo pojo = new AlbumPojo();
		pojo.id = message.getAlbumId();
		pojo.name = message.getAlbumName();
		return pojo;
	}
	
	
	/**
	 * Opens the realm for this context; if it needs a migration, the realm file is deleted and
	 * reopened empty, so all stored messages are lost in that case. The caller owns the returned
	 * realm and must close it.
	 */
	public  static Realm getRealm(Context context) {
		Realm realm = null;
		try {
			realm = Realm.getInstance(context);
		} catch (RealmMigrationNeededException e) {
			Realm.deleteRealmFile(context);
			realm = Realm.getInstance(context);
		}
		return realm;
	}
  

}

/*
 * Builds the intents that open the app's album, photo, user, comment and liked-person screens, and
 * packs each screen's input into extras under fixed keys such as "KEY-POJO", "KEY_TAG",
 * "album_pojo" or "friendPojo". Most methods just call startActivity. openFriendCard and openPhoto
 * call startActivityForResult with request code 0, so they need an Activity. openPhoto alone hands
 * its album over through the static AppContext.ALBUM_POJO_HOLDER instead of through the intent.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.ActivityAlbum;
import com.zennovan.liuying.ActivityCardFriend;
import com.zennovan.liuying.ActivityComment;
import com.zennovan.liuying.ActivityFriendAlbumNew;
import com.zennovan.liuying.ActivityLikedPerson;
import com.zennovan.liuying.ActivityPhotoNew;
import com.zennovan.liuying.ActivityUserAlbum;
import com.zennovan.liuying.AlbumListNewActivity;

import java.io.Serializable;

public class IntentUtils {

	/**
	 * Two distinct result codes, 100 and 200, exposed for callers that compare a returned result
	 * code.
	 */
	public static final int RESULT_PHOTO_DETAILS_EDIT = 100;
	public static final int RESULT_PHOTO_DETAILS_DELETE = 200;


	/**
	 * Wraps one Serializable value in a fresh Bundle under the given key, so opening a
	 * single-object screen takes one call.
	 */
	private static Bundle oneParam(String key, Serializable content) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, content);
		return bundle;
	}


	public static void openFriendCard(Activity context, UserPojo userPojo) {
		Intent intent = new Intent(context,ActivityCardFriend.class);
		intent.putExtras(oneParam("KEY-POJO", userPojo));
		context.startActivityForResult(intent, 0);
	}

	/**
	 * The album goes into the shared static holder, not into the intent, so a second openPhoto
	 * call replaces it before the screen reads it; only the index travels, as the "selected" int
	 * extra.
	 */
	public static void openPhoto(Activity context, AlbumPojo albumPojo, int selectedIndex) {
		AppContext.ALBUM_POJO_HOLDER = albumPojo;
		Intent intent = new Intent(context,ActivityPhotoNew.class);
		Bundle bundle = new Bundle();
		bundle.putInt("selected",selectedIndex);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, 0);
	}

	/**进入用户的所有相册*/
	public static void openUserAllAlbum(Activity activity,String userId){
		Intent intent=new Intent(activity,ActivityUserAlbum.class);
		intent.putExtra("KEY_FLAG", userId);
		activity.startActivity(intent);
	}

	/**进入单个相册*/
	public static void openAlbum(Context context, AlbumPojo pojo){
		// A null album is ignored silently and no screen opens.
		if (pojo==null)return;
		Intent intent = new Intent(context, AlbumListNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("album_pojo", pojo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**进入单个相册*/
	public static void openAlbumNew(Context context, AlbumPojo pojo){
		// Same null guard as openAlbum, but the pojo goes under "KEY-POJO" to a different screen.
		if (pojo==null)return;
		Intent intent = new Intent(context, ActivityAlbum.class);
		intent.putExtra("KEY-POJO",pojo);
		context.startActivity(intent);
	}

	/**进入单个用户time line*/
	public static void openUserTimeLine(Context context, UserPojo pojo){
		Intent intent = new Intent(context, ActivityFriendAlbumNew.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("friendPojo", pojo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**进入评论list*/
	public static void openComment(Context context, int tag, PojoParent albumPojo){
		Intent intent = new Intent(context, ActivityComment.class);
		intent.putExtra("KEY_TAG", tag);
		intent.putExtra("KEY-POJO", albumPojo);
		context.startActivity(intent);
	}

	/**
	 * Uses the same extras as openComment (the tag under "KEY_TAG", the pojo under "KEY-POJO") but
	 * targets the liked-person screen.
	 */
	public static void openLikedPerson(Context context, int tag, PojoParent albumPojo){
		Intent intent = new Intent(context, ActivityLikedPerson.class);
		intent.putExtra("KEY_TAG", tag);
		intent.putExtra("KEY-POJO", albumPojo);
		context.startActivity(intent);
	}
}

/*
 * Collects intent keys, request codes, cache file names and a few helpers shared across screens.
 * Cache names are built from fixed prefixes plus a user or album id, and several of them read the
 * current user's id from AppContext, so that user must be set. deleteFriend and addFriend load the
 * current user's friend list from its cache file through MiscUtils, change it and save it back
 * under the same name. randomGenerateBg picks one of the background drawables, and getTestData
 * builds placeholder users.
 */
package com.zennovan.Utils;

import android.content.Context;

import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlobalConstant {
    public static final String file = "userpojo.dat";

    public static final int REQUEST_CODE_FROM_MY_ALBUM = 124;
    public static final int REQUEST_CODE_REFRESH_MY_ALBUM = 6548;  //用于相册界面刷新
    public static final int REQUEST_CODE_QR_CODE = 54476; //用于显示二维码
    public static final int REQUEST_CODE_BACKGROUND = 524; //用于修改背景图片
    public static final int REQUEST_CODE_CHANGE_INFO = 5476; //用于修改用户信息
    
    public static final int FROM_SELECTALBUMACTIVITY = 1256;
    
	public static final String ALBUM_POJO = "album_pojo";
	public static final String PHOTO_POJO = "photo_pojo";
	public static final String USER_POJO_ID = "user_pojo_id";
	public static final String FALG_FRIEND = "FLAG_FRIEND";
	public static final String FALG_MYALBUM = "FALG_MYALBUM";
	public static final String FALG_FRIENDALBUM = "FALG_FRIENDALBUM";
	
	
	
	public static final String KEY_POJO = "KEY-POJO";
	
	public static final String KEY_FROM = "key_from";
	public static final String KEY_LOGOUT = "logout";
	
	public static final String CACHE_MYALBUM = "fragmentmyalbum.dat";  
	
	
	public static final String KEY_PATH = "KEY_PATH";
	
	public static final String KEY_TAG = "KEY_TAG";
	public static final String KEY_GENDER = "KEY_GENDER";
	
	//背景图片发送至服务器   或  为本地图片路径
	public static final int BACKGROUND_TYPE_SERVER = 1; 
	public static final int BACKGROUND_TYPE_LOCAL = 0;
	
	
	//测试  
	public static final Integer[] backgroundIds = { R.drawable.picture,
		R.drawable.picture, R.drawable.picture, R.drawable.picture,R.drawable.picture,R.drawable.picture,R.drawable.picture};
    /**
     * A mutable static shared by every screen in the process, so a write in one place is seen by
     * all readers.
     */
    public static boolean isCrateNewAlbum = false;
    
    /**
     * These sizes are not final, so a change at run time affects every later reader.
     */
    public static int PICTURE_WIDTH = 600;
    public static int PICTURE_HEIGHT = 300;
    
    public static final String KEY_FLAG = "KEY_FLAG";
    public static final int TAG_ONE = 23423;
    public static final int TAG_TWO = 23093;
    
    public static final int EXIT = 233; //  用于退出的flag
    public static final int EFFECTIVETIME = 60;
    
    // 用于接收信鸽推送消息的广播接收器  action
	public static final String ACTION_XG_NEW_NOTIFICATION = "com.zennovan.liuying.ACTION_XG_NEW_NOTIFICATION";
	
	
	/**
	 * 我的相册的缓存路径
	 */
	public static String getMyAlbumCachePath() {
		// With user id 42 this gives my_album_cache_42.dat; AppContext.getUserPojo() must return a
		// user.
		return "my_album_cache_" + AppContext.getUserPojo().userId + ".dat";
	}
	
	public static String getMyFeedCachePath(long userId) {
		return "my_feed_cache_" + userId + ".dat";
	}

	public static String getFriendAlbumCachePath(long userId) {
		return "friend_album_cache_" + userId + ".dat";
	}
	
	public static String getMyFriendCachePath(long userId) {
		return "my_friends_cache_" + userId + ".dat";
	}
	
	public static String getMyTagsCachePath(long userId){
		return "my_tags_cache_" + userId + ".dat";
	}
	public static String getAlbumTagsPath(){
		// Has no id, so every user shares the single name album_tags_cache_.dat.
		return "album_tags_cache_" + ".dat";
	}
	
	public static String getExplore(long userId){
		// There is no separator before the id, so user 42 gives my_explore42.dat.
		return "my_explore" + userId + ".dat";
	}
	
	public static String getSelectAlbumTag() {
		return "my_select_tags" + AppContext.getUserPojo().userId + ".dat";
	}
	
	public static String getAlbumPhotosCache(long albumId) {
		return "album_photos_" + albumId+ ".dat";
	}
	
	public static String getMe(){
		return "my_user.dat";
	}
	
    private static final int[] bgResIds = {
        R.drawable.bm_bg_1,
        R.drawable.bm_bg_2,
        R.drawable.bm_bg_3,
        R.drawable.bm_bg_4,
        R.drawable.bm_bg_5,
        R.drawable.bm_bg_6,
        R.drawable.bm_bg_7,
        R.drawable.bm_bg_8,
        R.drawable.bm_bg_9,
        R.drawable.bm_bg_10,
        R.drawable.bm_bg_11,
     
    };
	

	public static String getAllRemark() {
		return "all_remark_"+ AppContext.getUserPojo().userId + ".dat";
	}
	  // 随机生成背景图片
    public static int randomGenerateBg() {
    	Random mRandom = new Random();
        // nextInt(11) returns 0 to 10, so each of the eleven drawables is equally likely.
        int ix = mRandom.nextInt(bgResIds.length);
        return bgResIds[ix];
    }
	
	/**
	 * Removal relies on UserPojo.equals and drops only the first match; if no list is read back
	 * nothing changes, and any exception is ignored.
	 */
	public static void deleteFriend(UserPojo user ,Context context){
		try{
			List<UserPojo> users = (List<UserPojo>) MiscUtils.readObject(getMyFriendCachePath(AppContext.getUserPojo().userId), context);
			if(users != null &&  users.contains(user)){
				users.remove(user);
				MiscUtils.saveObject(users, getMyFriendCachePath(AppContext.getUserPojo().userId), context);
			}
		}catch (Exception e){

		}

	}
	
	/**
	 * The user is appended only when a list is read back, with no check for duplicates, and any
	 * exception is ignored.
	 */
	public static void addFriend(UserPojo user ,Context context){
		try{
			List<UserPojo> users = (List<UserPojo>) MiscUtils.readObject(getMyFriendCachePath(AppContext.getUserPojo().userId), context);
			if(users != null){
				users.add(user);
				MiscUtils.saveObject(users, getMyFriendCachePath(AppContext.getUserPojo().userId), context);
			}
		}catch (Exception e){

		}

	}	

	/**
	 *  测试数据添加
	 */
	
	public static ArrayList<UserPojo> getTestData(int random){
		// Builds that many placeholder users plus three named ones, so 2 gives 5 users, while 0 or
		// a negative value gives an empty list.
		int length = random;
		ArrayList<UserPojo> testUsers = new ArrayList<UserPojo>();
		for(int i = 0 ; i < length ; i++){
			UserPojo userpojo = new UserPojo();
			userpojo.username = "tester";
			userpojo.profileImage = 
					"http://media.example:88/photos/20150216101506-394.gif";
			testUsers.add(userpojo);
		}
		if(length > 0){
			UserPojo user2 = new UserPojo();
			user2.username = "tester_a";
			user2.profileImage = "http://media.example:88/photos/20150304153252-163.gif";
			testUsers.add(user2);
			
			UserPojo user3 = new UserPojo();
			user3.username = "tester_b";
			user3.profileImage = "http://media.example:88/photos/20150204110602-417.gif";
			testUsers.add(user3);
			
			UserPojo user4 = new UserPojo();
			user4.username = "tester_c";
			user4.profileImage = "http://media.example:88/photos/20150213140804-735.gif";
			testUsers.add(user4);
			
			
		}
		
		return testUsers;
	}

}

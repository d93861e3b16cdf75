/*
 * Wraps the XG push SDK from Tencent and the system notification service for the app's
 * notifications. One group of helpers handles the push token, tags and account binding through
 * XGPushManager, skipping null or empty tags and accounts. Another schedules an SDK local
 * notification that carries custom data. Two helpers post system notifications directly, and a
 * builder registration sets how pushed notifications look. All visible notifications share one id,
 * and one NotificationManager is created lazily on first use.
 */
package com.zennovan.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zennovan.app.AppContext;
import com.zennovan.liuying.ActivityApplyAlbum;
import com.zennovan.liuying.NotificationActivity;
import com.zennovan.liuying.R;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;

public class XGPushUtil {

	/**
	 * bindUser builds its account name with the same xg_ text written inline.
	 */
	public final static String	PREFIX	= "xg_";
	public final static String	PREFIX_TEST	= "xg_t_";

	/**
	 * 获取XG Push SDK Token
	 */
	public static String getXGToken() {
		return XGPushConfig.getToken(AppContext.getContext());
	}

	/**
	 * 设置标签
	 */
	public static void addTag(String tag) {
		if (tag != null && tag.length() != 0) {
			XGPushManager.setTag(AppContext.getContext(), tag);
		}
	}

	/**
	 * 删除标签
	 * @param tag
	 */
	public static void deleteTag(String tag) {
		if (tag != null && tag.length() != 0) {
			XGPushManager.deleteTag(AppContext.getContext(), tag);
		}
	}

	/**
	 * 注册账号
	 * @param account
	 */
	public static void bindAccount(String account) {
		if (account != null && account.length() != 0) {
			// The account is bound during push registration; null or empty accounts are ignored
			// rather than registered.
			XGPushManager.registerPush(AppContext.getContext(), account);
		}
	}

	/**
	 * 注册账号
	 */
	public static void bindUser() {
		String prefix = "xg_";
		// Binds the signed-in user's id with an xg_ prefix; reads the user from AppContext, so
		// someone must be signed in.
		XGPushManager.registerPush(AppContext.getContext(), prefix + AppContext.getUserPojo().userId);
	}

	/**
	 * 注册帐号及回调函数
	 * @param account
	 * @param xgCallBack
	 */
	public static void bindAccount(String account, XGIOperateCallback xgCallBack) {
		if (account != null && account.length() != 0) {
			XGPushManager.registerPush(AppContext.getContext(), account, xgCallBack);
		}
	}

	/**
	 * 注册帐号
	 */
	public static void registerAccount() {
		XGPushManager.registerPush(AppContext.getContext());
	}

	/**
	 * 注册帐号及回调函数
	 */
	public static void registerAccountWithCallBack(XGIOperateCallback xgCallBack) {
		XGPushManager.registerPush(AppContext.getContext(), xgCallBack);
	}

	/**
	 * One id is shared by the XG builder and both manual notifications, so each new notification
	 * replaces the last, and cleanNotification removes whichever is showing.
	 */
	public final static int	XG_PUSH_BUILDER_ID	= 0x221;
	
	/**
	 * Created on first use by any of the three notification methods below, and reused after that.
	 */
	private static NotificationManager manager;
	
	/**
	 * 设置本地通知
	 */
	public static void addLocalNotification(String title, String content, String date, String json, String suffix,  int type) {
			
		
		// Builds an SDK local message that opens NotificationActivity by class name. The json,
		// suffix and type values go into the custom content map, and the id the SDK returns is
		// printed.
		XGLocalMessage local_msg = new XGLocalMessage();
		local_msg.setType(1);
		local_msg.setTitle(title);
		local_msg.setContent(content);
		local_msg.setDate(date);
		local_msg.setActivity("com.zennovan.liuying.NotificationActivity");
		local_msg.setAction_type(1);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("json", json);
		map.put("suffix", suffix);
		map.put("type", type);
		local_msg.setCustomContent(map);
		long id = XGPushManager.addLocalNotification(AppContext.getContext(), local_msg);
		System.out.println("" + id);
	}
	
	public static void addLocalNotifycationNew(String title, String content, String date, long number) {
		// Cancels the notification already showing under the shared id before posting, so only the
		// newest one is visible.
		cleanNotification();
		if(manager == null){
			manager	= (NotificationManager)AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Request code and flags are both 0, so tapping opens NotificationActivity with no extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 0, new Intent(AppContext.getContext(),NotificationActivity.class), 0);
		Notification notify2	= new Notification.Builder(AppContext.getContext())
				.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent).setNumber((int)number).getNotification();
		// Auto-cancel removes the notification once the user taps it.
		notify2.flags |= Notification.FLAG_AUTO_CANCEL;
		manager.notify(XG_PUSH_BUILDER_ID, notify2);
	}
	
	public static void addHandleAlbumRequestNotifycation(String title, String content, String date) {
		cleanNotification();
		if(manager == null){
			manager	= (NotificationManager)AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 0, new Intent(AppContext.getContext(),ActivityApplyAlbum.class), 0);
		// Unlike addLocalNotifycationNew, the ticker shows the content rather than the title, and
		// no count is set; tapping opens ActivityApplyAlbum.
		Notification notify2	= new Notification.Builder(AppContext.getContext())
				.setSmallIcon(R.drawable.ic_launcher).setTicker(content)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent).getNotification();
		notify2.flags |= Notification.FLAG_AUTO_CANCEL;
		manager.notify(XG_PUSH_BUILDER_ID, notify2);
	}

	public static void cleanNotification() {
		try {
			if(manager == null){
				manager	= (NotificationManager)AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// Cancelling an id that is not showing does nothing, so this is safe to call before
			// every post.
			manager.cancel(XG_PUSH_BUILDER_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initNotificationBuilder() {
		// Gives pushed notifications the app icon and the default sound. FLAG_NO_CLEAR keeps them
		// from being swept away by clear-all, and the builder is registered under the shared id.
		XGBasicPushNotificationBuilder build = new XGBasicPushNotificationBuilder();
		build.setIcon(R.drawable.ic_launcher)
			 .setDefaults(Notification.DEFAULT_SOUND)
			 .setFlags(Notification.FLAG_NO_CLEAR);
		XGPushManager.setPushNotificationBuilder(AppContext.getContext(), XG_PUSH_BUILDER_ID, build);
	}
}

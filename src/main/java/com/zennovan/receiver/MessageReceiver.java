/*
 * Receives callbacks from the Tencent XG push service and turns JSON text messages into app
 * actions. onTextMessage parses the content and passes it to handlePushMessage, which sets
 * preference flags and posts bus events for some actions and refreshes the cached friend list when
 * a request is accepted. If the user allows push alerts, it then either shows an album-request
 * notification at once or stores the message in Realm on a new thread. After storing, it posts
 * back through the Handler to count unseen messages and build a local notification in
 * handlePushMessageNext. The register callback retries binding on failure.
 */
package com.zennovan.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.PushMessageUtil;
import com.zennovan.Utils.XGPushUtil;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.MessageEvent;
import com.zennovan.event.UserEvent;
import com.zennovan.liuying.R;
import com.zennovan.xgpush.PushMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = MessageReceiver.class.getSimpleName();

    // 如果要发送广播Intent，可以选择这行
    private Intent intent = new Intent("com.zennovan.liuying.ACTION_XG_NEW_NOTIFICATION");


    private Realm realm = null;
    /**
     * Created along with the receiver, so runnables posted to it run on the looper of that thread;
     * new Handler() throws if that thread has no looper.
     */
    private Handler handler = new Handler();

    //通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
    }

    //注销
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        if (errorCode != 0) {
            String text = "反注册失败" + errorCode;
        }
    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {

        // Nothing is done without both a context and a result.
        if (context == null || message == null) {
            return;
        }


        // On a failed registration the user binding is retried through XGPushUtil, but only when
        // the app reports some network type; code 0 means success and needs nothing.
        if (errorCode != 0) {
            if(AppContext.getNetWorkType() != AppContext.NetWorkType.NONE) {
                XGPushUtil.bindUser();
            }
        }
    }

    // 透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // The content should be a JSON object; text that fails to parse is printed and skipped,
        // and show is still called with the raw content.
        String content = message.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject != null) {
                handlePushMessage(context, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        show(context, content);

    }

    private void show(Context context, String text) {
    }


    // 拉取好友列表并缓存到本地
    private void updateFriendList() {
        // Fetches the friend list with the tag "receiver" and the two trailing arguments 0 and
        // 200, which getFriends interprets. A non-null response is saved to the cache path of the
        // user logged in when the response arrives; errors are ignored, so the old cache stays.
        new UserPojo().getFriends("receiver",
                new Response.Listener<List<UserPojo>>() {
                    @Override
                    public void onResponse(List<UserPojo> response) {
                        if (response != null) {
                            MiscUtils.saveObject(response, GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId),
                                    AppContext.getContext());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                },
                0,
                200
        );
    }


    public void handlePushMessage(final Context context, JSONObject jsonObject) {

        // When the key is absent the fallback is "error", which the first branch drops at once.
        String action = jsonObject.optString("action", ACTION.ERROR.getAction());


        if (ACTION.ERROR.getAction().equals(action)) {
            return;
        } else if (ACTION.ACTION_SEND_REQUEST.getAction().equals(action)) {
            // A friend request only raises the flag and posts a UserEvent; it does not return, so
            // it also reaches the storage step below.
            PreferenceUtil.setHasFriendMessage(true);
            BusProvider.getInstance().post(new UserEvent(4, null));

        } else if (ACTION.ACTION_ACCEPT_REQUEST.getAction().equals(action)) {
            // The refresh runs asynchronously, and the message still goes on to the storage step
            // below.
            updateFriendList();  //接受了好友添加请求后更新本地的朋友列表
        } else if (ACTION.ACTION_UPLOAD_NEW_PHOTO.getAction().equals(action)) {

            // Photo uploads set a flag and post a MessageEvent, then return, so they are never
            // stored or notified; handlePushMessageNext therefore builds no notification for this
            // action.
            PreferenceUtil.setHasNewPic(true);

            BusProvider.getInstance().post(new MessageEvent(2, null));
            return;
        }

        // Every remaining action, unknown strings included, stops here when message alerts are
        // turned off in settings.
        if (PreferenceUtil.isAcceptPushMessage()) {   //是否在设置中打开了接受消息提醒
            // The join request and its three responses skip storage; every other action, unknown
            // ones included, is stored.
            if (needSaveMessage(action)) {
                // Built from the JSON on this thread; this unmanaged object is what both the
                // storage thread and the later notification step read.
                final PushMessage pushMessage = new PushMessage(jsonObject);
                new Thread() {
                    public void run() {

                        // Each thread opens its own Realm and closes it after the transaction,
                        // since a Realm instance is tied to the thread that opened it.
                        final Realm realm = PushMessageUtil.getRealm(context);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    //清除原来的消息
                                    RealmResults<PushMessage> result1 = null;
                                    // Earlier rows for the same event are removed before
                                    // inserting, so a repeated event replaces its old row. Without
                                    // an album name the match uses albumId -1; membership changes
                                    // also match on users, so adding different members to one
                                    // album keeps separate rows.
                                    if (pushMessage.getAlbumName() == null) {
                                        result1 = realm.where(PushMessage.class)
                                                .equalTo("userId", pushMessage.getUserId())
                                                .equalTo("albumId", -1)
                                                .equalTo("action", pushMessage.getAction())
                                                .findAll();
                                    } else {

                                        if (ACTION.ACTION_ADD_MEMBER.getAction().equals(pushMessage.getAction())
                                                || ACTION.ACTION_REMOVE_MEMBER.getAction().
                                                equals(pushMessage.getAction())) {
                                            result1 = realm.where(PushMessage.class)
                                                    .equalTo("userId", pushMessage.getUserId())
                                                    .equalTo("albumId", pushMessage.getAlbumId())
                                                    .equalTo("action", pushMessage.getAction())
                                                    .equalTo("users", pushMessage.getUsers())
                                                    .findAll();

                                        } else {
                                            result1 = realm.where(PushMessage.class)
                                                    .equalTo("userId", pushMessage.getUserId())
                                                    .equalTo("albumId", pushMessage.getAlbumId())
                                                    .equalTo("action", pushMessage.getAction())
                                                    .findAll();
                                        }

                                    }
                                    // clear deletes the matched objects from Realm, which is
                                    // allowed because this runs inside the write transaction.
                                    result1.clear();

                                    PushMessage message = new PushMessage();
                                    // The next id is one above the largest stored id, for example
                                    // ids 0 to 4 give 5; a negative result starts the ids at 0.
                                    long nextId = realm.where(PushMessage.class).maximumInt("id");

                                    if (nextId < 0) {
                                        nextId = 0;
                                    } else {
                                        nextId++;
                                    }
                                    message.setId(nextId);

                                    // The fields are set on the managed copy returned by
                                    // copyToRealm, not on message, so they are written in this
                                    // transaction.
                                    PushMessage pushMessaged = realm.copyToRealm(message);

                                    pushMessaged.setAction(pushMessage.getAction());
                                    pushMessaged.setDate(pushMessage.getDate());
                                    pushMessaged.setAlbumId(pushMessage.getAlbumId());
                                    pushMessaged.setAlbumName(pushMessage.getAlbumName());
                                    pushMessaged.setUserId(pushMessage.getUserId());
                                    pushMessaged.setUserName(pushMessage.getUserName());
                                    pushMessaged.setUserPhoto(pushMessage.getUserPhoto());

                                    // users is only copied for membership actions, matching the
                                    // query above that only uses users for those actions.
                                    if (ACTION.ACTION_ADD_MEMBER.getAction().equals(pushMessage.getAction())
                                            || ACTION.ACTION_REMOVE_MEMBER.getAction().
                                            equals(pushMessage.getAction())) {
                                        pushMessaged.setUsers(pushMessage.getUsers());
                                    }

                                    // The notification step runs later on the Handler's thread and
                                    // opens its own Realm there; it reads the unmanaged
                                    // pushMessage rather than the managed copy, which belongs to
                                    // this thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            unseenNotificationCount(context, pushMessage);
                                        }
                                    });


                                } catch (Exception e) {
                                    // The exception is printed and swallowed, so the transaction
                                    // still commits whatever changes came before it, such as rows
                                    // already cleared.
                                    e.printStackTrace();
                                }
                            }

                        });
                        // Closed after the transaction returns, on the same thread that opened it.
                        realm.close();


                    }

                }.start();

            } else {
                // 不需要存储的action,直接弹出通知


                String title = ""; // 标题
                String text = ""; // 内容

                // needSaveMessage is false only for these four actions, so one of the four
                // branches always matches here. Example: requester "Amy" and albumName "Trip" give
                // "Amy", the apply_join_album text and "Trip" joined by spaces.
                if (ACTION.ACTION_JOIN_ALBUM.getAction().equals(action)) {

                    title = context.getString(R.string.apply_join_album);
                    text = jsonObject.optString("requester")
                            + " " + context.getString(R.string.apply_join_album)
                            + " " + jsonObject.optString("albumName")
                            + "";

                } else if (ACTION.ACTIOIN_ACCEPT_JOIN_ALBUM.getAction().equals(action)) {
                    title = context.getString(R.string.add_to_album);
                    text = jsonObject.optString("responder")
                            + " " + context.getString(R.string.agree)
                            + " " + jsonObject.optString("requester")
                            + " " + context.getString(R.string.add_to_album)
                            + " " + jsonObject.optString("albumName")
                            + "";

                } else if (ACTION.ACTIOIN_REFUSE_JOIN_ALBUM.getAction().equals(action)) {
                    title = context.getString(R.string.add_to_album);
                    text = jsonObject.optString("responder")
                            + " " + context.getString(R.string.refuse)
                            + " " + jsonObject.optString("requester")
                            + " " + context.getString(R.string.add_to_album)
                            + " " + jsonObject.optString("albumName")
                            + "";

                } else if (ACTION.ACTIOIN_IGNORE_JOIN_ALBUM.getAction().equals(action)) {
                    title = context.getString(R.string.add_to_album);
                    text = jsonObject.optString("responder")
                            + " " + context.getString(R.string.ignore)
                            + " " + jsonObject.optString("requester")
                            + " " + context.getString(R.string.add_to_album)
                            + " " + jsonObject.optString("albumName")
                            + "";

                }
                // optString returns an empty string when "time" is missing.
                XGPushUtil.addHandleAlbumRequestNotifycation(title, text, jsonObject.optString("time"));


            }

        }


    }


    //下一步处理推送过来的消息
    private void handlePushMessageNext(long unseen, PushMessage pushMessage, Context context) {

        String action = pushMessage.getAction();
        // The notification date is the current time formatted by UserPojo, not a time carried in
        // the message.
        String date = new UserPojo().formatISO8601GMTDate(new Date());
        String userName = pushMessage.getUserName();
        String albumName = pushMessage.getAlbumName();

        String title; // 标题
        String text; // 内容

        if (ACTION.ACTION_LIKE_PHOTO.getAction().equals(action)) {

            title = context.getString(R.string.like);
            text = context.getString(R.string.like_photo);
            // With unseen 3, user "Amy" and album "Trip" this gives "[3] Amy", the like_photo
            // text, then "Trip"; the other album actions below use the same pattern, except
            // add_member.
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";

            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);
        } else if (ACTION.ACTION_LIKE_ALBUM.getAction().equals(action)) {

            title = context.getString(R.string.like);
            text = context.getString(R.string.like_album);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);
        } else if (ACTION.ACTION_UPLOAD_NEW_PHOTO.getAction().equals(action)) {
            // 上传新照片不弹出通知

        } else if (ACTION.ACTION_COMMENT_PHOTO.getAction().equals(action)) {

            title = context.getString(R.string.comment);
            text = context.getString(R.string.comment_photo);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";

            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_COMMENT_ALBUM.getAction().equals(action)) {

            title = context.getString(R.string.comment);
            text = context.getString(R.string.comment_album);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";

            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_REPLY_PHOTO_COMMENT.getAction().equals(action)) {

            title = context.getString(R.string.comment);
            text = context.getString(R.string.reply_photo);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_REPLY_ALBUM_COMMENT.getAction().equals(action)) {

            title = context.getString(R.string.comment);
            text = context.getString(R.string.reply_album);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_ADD_MEMBER.getAction().equals(action)) {

            title = context.getString(R.string.add_member);
            text = context.getString(R.string.added)
                    + " " + pushMessage.getUsers()
                    + " " + context.getString(R.string.in);
            // Unlike the other branches, adding members has no unseen prefix and passes 0 as the
            // count.
            text = userName
                    + " " + text
                    + " " + albumName
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text,
                    new UserPojo().formatISO8601GMTDate(new Date()), 0);

        } else if (ACTION.ACTION_REMOVE_MEMBER.getAction().equals(action)) {

            title = context.getString(R.string.remove_memeber);
            text = context.getString(R.string.removed)
                    + " " + pushMessage.getUsers()
                    + " " + context.getString(R.string.from_album);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";

            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_QUIT_ALBUM.getAction().equals(action)) {

            title = context.getString(R.string.exit_album);
            text = context.getString(R.string.exit_albums);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + " " + albumName
                    + "";

            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_SEND_REQUEST.getAction().equals(action)) {
            // 申请添加好友
            title = context.getString(R.string.add_friend);
            text = context.getString(R.string.send_friend_request);
            // Friend-request texts carry the unseen prefix and user name but no album name.
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);
        } else if (ACTION.ACTION_ACCEPT_REQUEST.getAction().equals(action)) {

            title = context.getString(R.string.add_friend);
            text = context.getString(R.string.accept_friend_request);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else if (ACTION.ACTION_REFUSE_REQUEST.getAction().equals(action)) {

            title = context.getString(R.string.add_friend);
            text = context.getString(R.string.refuse_friend_request);
            text = "[" + unseen + "] "
                    + userName
                    + " " + text
                    + "";
            XGPushUtil.addLocalNotifycationNew(title, text, date, unseen);

        } else {
            // Unrecognized actions are stored but only logged here, with no notification.
            Log.e("action", "没有这个action" + action);
        }

    }

    //该消息是不是需要存储
    private boolean needSaveMessage(String action) {
        // Returns false only for the join request and its three responses; any other string,
        // unknown ones included, returns true.
        return !(ACTION.ACTIOIN_IGNORE_JOIN_ALBUM.getAction().equals(action)
                || ACTION.ACTIOIN_REFUSE_JOIN_ALBUM.getAction().equals(action)
                || ACTION.ACTIOIN_ACCEPT_JOIN_ALBUM.getAction().equals(action)
                || ACTION.ACTION_JOIN_ALBUM.getAction().equals(action)
        );

    }

    //计算未处理的推送消息
    private void unseenNotificationCount(final Context context, final PushMessage pushMessage) {


        // Opens and closes its own Realm on the calling thread; handlePushMessageNext runs inside
        // the write transaction, before it commits.
        final Realm realm = PushMessageUtil.getRealm(context);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Counts every stored message whose seen flag is false, across all users and
                // albums.
                long unseen = realm.where(PushMessage.class).equalTo("seen", false)
                        .count();

                handlePushMessageNext(unseen, pushMessage, context);

            }
        });
        realm.close();
    }

    // 推送消息中的action类型
    public enum ACTION {

        /**
         * Each constant holds the wire value matched against the JSON "action" field through
         * getAction and equals, never through the constant's name.
         */
        ERROR("error"),
        ACTION_LIKE_PHOTO("like_photo"),
        ACTION_LIKE_ALBUM("like_album"),
        ACTION_UPLOAD_NEW_PHOTO("upload_photo"),
        ACTION_COMMENT_PHOTO("comment_photo"),
        ACTION_COMMENT_ALBUM("comment_album"),
        ACTION_REPLY_ALBUM_COMMENT("reply_album_comment"),
        ACTION_REPLY_PHOTO_COMMENT("reply_photo_comment"),
        ACTION_ADD_MEMBER("add_member"),
        ACTION_REMOVE_MEMBER("remove_member"),
        ACTION_QUIT_ALBUM("quit_album"),
        ACTION_SEND_REQUEST("send_friend_request"),
        ACTION_ACCEPT_REQUEST("accept_friend_request"),
        ACTION_REFUSE_REQUEST("refuse_friend_request"),
        ACTION_JOIN_ALBUM("join_request"),
        ACTIOIN_REFUSE_JOIN_ALBUM("refuse_request"),
        ACTIOIN_ACCEPT_JOIN_ALBUM("accept_request"),
        ACTIOIN_IGNORE_JOIN_ALBUM("ignore_request");


        private String action = "";

        private ACTION(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

    }

}

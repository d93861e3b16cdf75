/*
 * Holds one comment and sends the comment requests for albums, photos and album messages. Each
 * request method builds its parameters: a map for POST calls, or a UTF-8 encoded query string
 * appended to the URL for GET calls. It then hands them to the inherited fetchAndParseResponse
 * with a JsonParser_ that turns the JSON reply into a StatusMessage, a CommentPojo or a list. The
 * caller's error listener is wrapped so the error is first recorded with setException. Create
 * calls may fill this instance from the returned "comment" object, and list calls build new
 * instances through the same json2pojo.
 */
package com.zennovan.api.album;

import android.support.annotation.NonNull;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.EmojiMapUtil;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPojo extends PojoParent<CommentPojo> {
    private static final long serialVersionUID = 9048620690544002567L;
    /**
     * Filled from "commentId"; equals and hashCode use it.
     */
    public long commendId;
    public long messageId;
    public long replyCommentId;
    public long replyUserId;
    public String replyUsername;
    public String content;
    public UserPojo userWhoCommented;
    public Date creationDate;
    public Date commentTime;

    /**
     * Set from the inherited statusMessage when the instance is built. This field hides the
     * inherited one, so statusMessage named in this class, or on a CommentPojo reference, reaches
     * this field.
     */
    public StatusMessage statusMessage =super.statusMessage;

    @Override
    protected CommentPojo json2pojo(JSONObject in) throws JSONException {
        commendId = in.optLong("commentId");
        messageId = in.optLong("msgId");
        // Any failure while parsing the nested "user" object is swallowed, leaving
        // userWhoCommented as it was, null on a fresh instance.
        try{
            if(in.optJSONObject("user")!=null){
                userWhoCommented=new UserPojo().json2pojo(in.getJSONObject("user"));
            }
        }catch (Exception e){

        }
        // optString without a default returns "" for a missing key, so content is then empty
        // rather than null. Incoming text goes through replaceCheatSheetEmojis, while the send
        // methods pass outgoing text through replaceUnicodeEmojis.
        content = in.optString("content");
        if(content != null){
            content = EmojiMapUtil.replaceCheatSheetEmojis(content);
        }
        replyUsername = in.optString("replyUsername");
        replyUserId = in.optLong("replyUserId");
        // createTime fills creationDate and postTime fills commentTime; each is parsed only when
        // present, and a parse failure is printed and leaves that field unchanged.
        String time = in.optString("createTime", null);
        if (time != null) {
            try {
                creationDate = parseISO8601GMTDate(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        time=in.optString("postTime",null);
        if(time!=null){
            try{
                commentTime=parseISO8601GMTDate(time);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        replyCommentId=in.optLong("replyCommentId");
        return this;
    }
    /**
     * Posts a comment on the album albumId, or a reply when OptionalReplyToCommentId is non-null.
     * The listener receives a StatusMessage built from the reply's status and message; if the
     * reply also holds a "comment" object, this instance is filled from it.
     */
    public void commentOnAlbum(String tag, Response.Listener<StatusMessage> listener,
                              final Response.ErrorListener errorListener,
                              @NonNull long albumId,
                              @NonNull String content,
                              String OptionalReplyToCommentId) {
        Map<String, String> data = new HashMap<String, String>();

        // The album id is sent under targetId, the same key commentOnPhoto uses for a photo id.
        data.put("targetId", String.valueOf(albumId));
        data.put("content", EmojiMapUtil.replaceUnicodeEmojis(content));
        if(OptionalReplyToCommentId!=null){
            data.put("replyCommentId", String.valueOf(OptionalReplyToCommentId));
        }
        // The URL ends in "?" with no query; the parameters are passed separately in data.
        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/album/comment?", data, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        // json2pojo called here fills this CommentPojo, so the new comment's
                        // fields land on this instance, not on the StatusMessage returned.
                        if (json.optJSONObject("comment") != null) {
                            try {
                                json2pojo(json.optJSONObject("comment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        StatusMessage sm = new StatusMessage();
                        sm.setMessage(message);
                        sm.setStatus(requestStatus);
                        return sm;
                    }

                    @Override
                    public StatusMessage parseResponse_(JSONArray json) {
                        // An array reply is not expected for this call and yields null.
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is recorded with setException before the caller's
                        // errorListener runs; errorListener is final so this anonymous class can
                        // capture it.
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }
    /**
     * Deletes the album comment commentId. The listener gets the reply's status and message, and
     * this instance's comment fields are not refilled.
     */
    public void delCommentOnAlbum(String tag, Response.Listener<StatusMessage> listener,
                                final Response.ErrorListener errorListener,
                                @NonNull long commentId  ) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("commentId",String.valueOf(commentId));

        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/album/comment/del?", data, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus=parseStatus(json);
                        message=parseMessage(json);
                        StatusMessage sm=new StatusMessage();
                        sm.setMessage(message);
                        sm.setStatus(requestStatus);
                        return sm;
                    }

                    @Override
                    public StatusMessage parseResponse_(JSONArray json) {
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });
    }
    /**
     * Fetches a page of album comments with GET, encoding albumId, fromIndex and limit into the
     * query. For albumId 12, fromIndex 0 and limit 20 the URL ends with
     * comments?albumId=12&fromIndex=0&limit=20.
     */
    public void getCommentOnAlbum(String tag, Response.Listener<List<CommentPojo>> listener,
                                final Response.ErrorListener errorListener,
                                @NonNull long albumId,
                                @NonNull int fromIndex,
                                @NonNull int limit
    ){
        List <BasicNameValuePair> data=new LinkedList<BasicNameValuePair>();
        data.add(new BasicNameValuePair("albumId",String.valueOf(albumId)));
        data.add(new BasicNameValuePair("fromIndex",String.valueOf(fromIndex)));
        data.add(new BasicNameValuePair("limit",String.valueOf(limit)));

        fetchAndParseResponse(tag, Method.GET, "https://api.albums.example/api/album/comments?" + URLEncodedUtils.format(data, "UTF-8")
                , null, null, new JsonParser_<List<CommentPojo>>() {
                    @Override
                    public List<CommentPojo> parseResponse_(JSONObject json) {
                        // Only a top-level JSON array is turned into a list here; an object reply
                        // yields null.
                        return null;
                    }

                    @Override
                    public List<CommentPojo> parseResponse_(JSONArray json) {
                        List<CommentPojo> listPojo = null;
                        // Each element becomes a new CommentPojo. An element that is not a JSON
                        // object is recorded with setException and skipped, so the list can be
                        // shorter than the array.
                        listPojo = new ArrayList<CommentPojo>(json.length());
                        for (int i = 0; i < json.length(); i++) {
                            CommentPojo pojo = new CommentPojo();
                            try {
                                pojo.json2pojo(
                                        json.getJSONObject(i)
                                );
                                listPojo.add(pojo);
                            } catch (JSONException e) {
                                setException(e);
                            }
                        }
                        return listPojo;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }



    /**
     * Follows the same flow as commentOnAlbum, but sends photoId as targetId to the photo comment
     * endpoint. OptionalreplyCommentId is sent as given, and only when non-null.
     */
    public void commentOnPhoto(String tag, Response.Listener<StatusMessage> listener,
                               final Response.ErrorListener errorListener,
                               @NonNull long photoId,
                               @NonNull String content,
                               String OptionalreplyCommentId) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("targetId", String.valueOf(photoId));
        data.put("content",EmojiMapUtil.replaceUnicodeEmojis(content));
        if(OptionalreplyCommentId!=null){
            data.put("replyCommentId",OptionalreplyCommentId);
        }

        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/photo/comment?", data, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        if (json.optJSONObject("comment") != null) {
                            try {
                                json2pojo(json.optJSONObject("comment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        StatusMessage sm = new StatusMessage();
                        sm.setMessage(message);
                        sm.setStatus(requestStatus);
                        return sm;
                    }

                    @Override
                    public StatusMessage parseResponse_(JSONArray json) {
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }
    /**
     * Posts a comment on the album message msgId; the listener receives a CommentPojo rather than
     * a StatusMessage.
     */
    public void commentOnPost(String tag, Response.Listener<CommentPojo> listener, final Response.ErrorListener errorListener,
                              @NonNull long msgId,
                              @NonNull String content){
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgId", String.valueOf(msgId));
        data.put("content",EmojiMapUtil.replaceUnicodeEmojis(content));

        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/album_message/comment?", data, null,
                new JsonParser_<CommentPojo>() {
                    @Override
                    public CommentPojo parseResponse_(JSONObject json) {
                        // A fresh CommentPojo first takes the reply's status and message. If a
                        // "comment" object is present, postSort is replaced by this instance,
                        // which json2pojo fills and returns. Otherwise the fresh object, holding
                        // only status and message, is returned.
                        CommentPojo postSort = new CommentPojo();
                        postSort.statusMessage.setStatus(parseStatus(json));
                        postSort.statusMessage.setMessage(parseMessage(json));

                        if (json.optJSONObject("comment") != null) {
                            try {
                                postSort = json2pojo(json.optJSONObject("comment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return postSort;
                    }

                    @Override
                    public CommentPojo parseResponse_(JSONArray json) {
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }
    /**
     * Replies to a comment on an album message. Despite its name, OptionalreplyCommentId is put in
     * the map unconditionally, under the key commentId.
     */
    public void replycommentOnPost(String tag, Response.Listener<CommentPojo> listener, final Response.ErrorListener errorListener,
                                   @NonNull String content,
                                   @NonNull String OptionalreplyCommentId){
        Map<String, String> data = new HashMap<String, String>();
        data.put("content", EmojiMapUtil.replaceUnicodeEmojis(content));
        data.put("commentId", OptionalreplyCommentId);
        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/album_message/reply_comment?", data, null,
                new JsonParser_<CommentPojo>() {
                    @Override
                    public CommentPojo parseResponse_(JSONObject json) {
                        // Builds its result the same way as commentOnPost: a status-only object,
                        // or this instance when a "comment" object comes back.
                        CommentPojo postSort = new CommentPojo();
                        postSort.statusMessage.setStatus(parseStatus(json));
                        postSort.statusMessage.setMessage(parseMessage(json));

                        if (json.optJSONObject("comment") != null) {
                            try {
                                postSort = json2pojo(json.optJSONObject("comment"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return postSort;
                    }

                    @Override
                    public CommentPojo parseResponse_(JSONArray json) {
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });
    }


    /**
     * Deletes a photo comment by commendId. content and OptionalreplyCommentId are added only when
     * non-null, and content is sent as given, without the replaceUnicodeEmojis step the create
     * calls apply.
     */
    public void delCommentOnPhoto(String tag, Response.Listener<StatusMessage> listener,
                                 final Response.ErrorListener errorListener,
                                 @NonNull long commendId,
                                 String content,
                                 String OptionalreplyCommentId) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("commentId",String.valueOf(commendId));
        if(content!=null){
            data.put("content",content);
        }
        if(OptionalreplyCommentId!=null){
            data.put("replyCommentId",OptionalreplyCommentId);
        }
        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/photo/comment/del?", data, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage sm = new StatusMessage();
                        sm.setMessage(message);
                        sm.setStatus(requestStatus);
                        return sm;
                    }

                    @Override
                    public StatusMessage parseResponse_(JSONArray json) {
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }
    /**
     * Photo counterpart of getCommentOnAlbum, keyed by photoId.
     */
    public void getCommentsOnPhoto(String tag, Response.Listener<List<CommentPojo>> listener,
                                   final Response.ErrorListener errorListener,
                                   @NonNull long photoId,
                                   @NonNull int fromIndex,
                                   @NonNull int limit){
        List <BasicNameValuePair> data =new  LinkedList<BasicNameValuePair>();
        data.add(new BasicNameValuePair("photoId",String.valueOf(photoId)));
        data.add(new BasicNameValuePair("fromIndex",String.valueOf(fromIndex)));
        data.add(new BasicNameValuePair("limit",String.valueOf(limit)));

        fetchAndParseResponse(tag, Method.GET, "https://api.albums.example/api/photo/comments?"+ URLEncodedUtils.format(data, "UTF-8")
                , null, null, new JsonParser_<List<CommentPojo>>() {
                    @Override
                    public List<CommentPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<CommentPojo> parseResponse_(JSONArray json) {
                        List<CommentPojo> comments = null;
                        // A null array gives null rather than an empty list.
                        if (json != null) {
                            comments = new ArrayList<CommentPojo>(json.length());
                            for (int i = 0; i < json.length(); i++) {
                                try {
                                    // An element that is not a JSON object is recorded with
                                    // setException and left out.
                                    comments.add(new CommentPojo().json2pojo(json
                                            .getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return comments;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }
    /**
     * Deletes an album message comment; the listener gets a StatusMessage from the reply's status
     * and message.
     */
    public void delCommentOnPost(String tag,Response.Listener<StatusMessage> listener, final Response.ErrorListener errorListener,
                                       @NonNull long commendId
                                       ){
        Map<String, String> data = new HashMap<String, String>();
        data.put("commentId",String.valueOf(commendId));
        fetchAndParseResponse(tag, Method.POST, "https://api.albums.example/api/album_message/del_comment?", data, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus=parseStatus(json);
                        message=parseMessage(json);
                        StatusMessage sm=new StatusMessage();
                        sm.setMessage(message);
                        sm.setStatus(requestStatus);
                        return sm;
                    }

                    @Override
                    public StatusMessage parseResponse_(JSONArray json) {
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });


    }
    /**
     * Fetches a page of comments on the album message messageId. The page size goes out under the
     * key size, not limit, so msgId 7, fromIndex 20 and limit 10 give
     * get_comments?msgId=7&fromIndex=20&size=10.
     */
    public void getCommentsOnPost(String tag, Response.Listener<List<CommentPojo>> listener,
                                    final Response.ErrorListener errorListener,
                                    @NonNull long messageId,
                                    @NonNull int fromIndex,
                                    @NonNull int limit
                                       ){
        List <BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
        data.add(new BasicNameValuePair("msgId", String.valueOf(messageId)));
        data.add(new BasicNameValuePair("fromIndex",String.valueOf(fromIndex)));
        data.add(new BasicNameValuePair("size",String.valueOf(limit)));
        fetchAndParseResponse(tag, Method.GET, "https://api.albums.example/api/album_message/get_comments?"+ URLEncodedUtils.format(data, "UTF-8")
                , null, null, new JsonParser_<List<CommentPojo>>() {
                    @Override
                    public List<CommentPojo> parseResponse_(JSONObject json) {
                        // This endpoint answers with an object: status and message are stored on
                        // statusMessage, and the list comes from its "comments" array.
                        statusMessage.setStatus(parseStatus(json));
                        statusMessage.setMessage(parseMessage(json));
                        ArrayList<CommentPojo> listPojo = new ArrayList<CommentPojo>();
                        // A missing "comments" array gives an empty list rather than null.
                        // Elements that fail to parse are dropped without setException.
                        JSONArray array = json.optJSONArray("comments");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                CommentPojo tmp = new CommentPojo();
                                try {
                                    tmp = tmp.json2pojo(array
                                            .getJSONObject(i));
                                    listPojo.add(tmp);
                                } catch (JSONException e) {

                                }
                            }
                        }
                        return listPojo;
                    }

                    @Override
                    public List<CommentPojo> parseResponse_(JSONArray json) {
                        // An array reply is not expected here and yields null.
                        return null;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes commendId into the inherited hash by XOR-folding its high and low 32-bit halves,
        // the same fold Long.hashCode uses.
        result = 31 * result + (int) (commendId ^ (commendId >>> 32));
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so this is true for the same reference, or for another
        // CommentPojo (or subclass) with an equal commendId. Content, ids of replies and all other
        // fields are ignored.
        return this == obj
                || !(obj == null || !(obj instanceof CommentPojo))
                && commendId == ((CommentPojo) obj).commendId;
    }
}

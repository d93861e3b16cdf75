/*
 * Models a photo album read from server JSON, and also acts as the client for the album service's
 * album, photo-copy, like, membership, favorite, tag and timeline requests. Each request method
 * puts its arguments either into a map handed to fetchAndParseResponse or into a UTF-8 URL-encoded
 * query string appended to the URL. It then passes an anonymous JsonParser_ whose object or array
 * overload turns the reply into the listener's value. Album data comes from json2pojo, which the
 * single-album calls apply to this instance and the list calls apply to new instances. Many
 * parsers overwrite requestStatus, message and this instance's statusMessage, so those fields
 * describe the last reply handled. Every error listener records the VolleyError with setException
 * before passing it to the caller's errorListener.
 */
package com.zennovan.api.album;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.EmojiMapUtil;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.AlbumUploaderInfo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.text.ParseException;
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

/**
 * An instance is both parsed album data and the object a request is issued on. createAlbum,
 * editAlbum, getAlbum by id and getAlbumDetails refill the fields of the very instance they are
 * called on. If two of them run on one instance, its fields end up holding values from whichever
 * replies were parsed, in parse order.
 */
public class AlbumPojo extends PojoParent<AlbumPojo> {

    /**
     * open level of an album:
     * 0 - private
     * 1 - public
     */
    public static enum ALBUM_PRIVACY {
        /**
         * The labels are read from string resources when the enum class is first initialized.
         * AppContext.getContext() must therefore already return a usable context the first time
         * ALBUM_PRIVACY is touched. The first argument of each constant is the openLevel text, "0"
         * or "1".
         */
        PRIVATE("0", AppContext.getContext().getString(R.string.privacy_private)), PUBLIC("1", AppContext.getContext().getString(R.string.privacy_public));
        /**
         * The initial values of status and name are replaced by the constructor for both
         * constants.
         */
        private String status = "0";
        private String name = "";
        ALBUM_PRIVACY(String pStatus, String name) {
            status = pStatus;
            this.name = name;
        }

        /**
         * Returns the text createAlbum sends as openLevel. json2pojo maps it back: "1" gives
         * PUBLIC and any other text gives PRIVATE.
         */
        public String value() {
            return status;
        }

        /**
         * The label is captured once, at class initialization, so it does not follow a locale
         * change made later while the process runs.
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Each constant carries the text that getValue supplies as orderBy in getAlbumWithSortBy and
     * getPublicAlbumWithSortBy. Only that text is sent; the constant name never leaves the client.
     */
    public static enum SORT_BY {
        CREATION_TIME_ASC("ct_desc"), CREATION_TIME_DESC("ct_asc"), CREATOR_ASC("cid_asc");
        private String value;
        private SORT_BY(String pValue) {
            value = pValue;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Pins the version of the serialized form, so instances written by Java serialization stay
     * readable while this value stays the same.
     */
    private static final long serialVersionUID = -98319419966751077L;

    /**
     * Server album id, read from the albumId key. It is 0 when the key is missing, because optLong
     * defaults to 0. equals compares only this field.
     */
    public long id;
    /**
     * Set from the outer object's time key before any album nesting is unwrapped. It keeps its
     * previous value when the key is absent or fails to parse.
     */
    public Date eventTime;
    /**
     * Read like eventTime, from the outer collectTime key, with the same keep-on-failure rule.
     */
    public Date collectTime;
    /**
     * Never null after json2pojo: when there is no user object, an empty UserPojo is stored
     * instead.
     */
    public UserPojo user;
    /**
     * operator, uploader and member are left untouched when their keys are absent, so a reused
     * instance keeps the earlier values.
     */
    public UserPojo operator;
    public UserPojo uploader;

    /**
     * Read from the outer count key, defaulting to 0. It is separate from photoCount, which comes
     * from the album-level photoCount key.
     */
    public long uploadedPhotosCount;
    public UserPojo creator;
    /**
     * Starts as PRIVATE and is overwritten on every json2pojo call, so a reply without openLevel
     * also yields PRIVATE.
     */
    public ALBUM_PRIVACY privacy = ALBUM_PRIVACY.PRIVATE;

    public String name;
    public String description;
    public String type;
    public String coverImageURL;

    public Date fromDate;
    public Date toDate;

    public Date creationDate;
    public Date lastUpdateDate;

    public long commentCount;
    public long praiseCount;
    /**
     * Holds the outer msgId value, or 0 when it is missing.
     */
    private long messageId;
    public long photoCount;
    public long usid;
    /**
     * Filled by json2pojo from the usid key of the outer object, read before album unwrapping.
     */
    private long ussid;
    /**
     * status could be 0 or 1. 1 means deleted.
     */
    public int status;
    /**
     * True only when the outer object's status equals 1, read before album unwrapping. The status
     * field below is read afterwards from the album object, so the two can differ when a reply
     * nests an album.
     */
    public boolean isDeleted;
    /**
     * praisers, photosInAlbum, members, uploaderInfo and albumTagslist stay null when their arrays
     * are absent. When json2pojo runs again on the same instance and an array is missing, the
     * earlier list is kept.
     */
    public List<UserPojo> praisers;  //相册点赞用户用于显示
    public List<PhotoPojo> photosInAlbum;
    public boolean isLiked;
    public boolean isFav;  //用于显示是否收藏
    public UserPojo member;
    public List<UserPojo> members;
    public List<AlbumUploaderInfo> uploaderInfo;
    public List<AlbumTagsPojo> albumTagslist;

    /**
     * Fills this instance from one JSON object and returns it for chaining. Event-level keys
     * (status, msgId, user, usid, uploadInfos, type, member, operator, uploader, count, time,
     * collectTime) are read from the object as given. If that object holds an album object, every
     * later key is read from the inner object instead. A JSONException from a nested element
     * propagates and leaves the fields already set in place.
     */
    @Override
    public AlbumPojo json2pojo(@NonNull  JSONObject json) throws JSONException {
        isDeleted = (json.optInt("status", 0) == 1);
        messageId = json.optLong("msgId");
        // optJSONObject returns null for a missing or non-object value, and that case falls back
        // to the empty UserPojo.
        JSONObject object = json.optJSONObject("user");
        if (object != null) {
            user = new UserPojo().json2pojo(object);
        }
        else {
            user = new UserPojo();
        }

        ussid = json.optLong("usid");
        // Each uploadInfos element must be an object. getJSONObject throws on anything else, and
        // the exception leaves this call only partly done.
        JSONArray jar = json.optJSONArray("uploadInfos");
        if (jar != null) {
            int size = jar.length();
            // The list is sized to the array, and each element gets a new AlbumUploaderInfo in
            // array order.
            uploaderInfo = new ArrayList<AlbumUploaderInfo>(size);
            for (int i=0; i<size; i++) {
                uploaderInfo.add(new AlbumUploaderInfo().json2pojo(jar.getJSONObject(i)));
            }
        }

        // optString without a fallback gives an empty string, never null, when type is missing.
        type = json.optString("type");

        JSONObject temp = json.optJSONObject("member");
        if (temp != null) {
            member = new UserPojo().json2pojo(temp);
        }
        temp = json.optJSONObject("operator");
        if (temp != null) {
            operator = new UserPojo().json2pojo(temp);
        }

        temp = json.optJSONObject("uploader");
        if (temp != null) {
            uploader = new UserPojo().json2pojo(temp);
        }
        uploadedPhotosCount = json.optLong("count", 0);

        // The null fallback makes optString return null for a missing key, so parsing is skipped.
        // A malformed date has its stack trace printed, and eventTime keeps its previous value.
        String date = json.optString("time", null);
        if (date != null) {
            try {
                eventTime = parseISO8601GMTDate(date);
            } catch(ParseException e) {
                e.printStackTrace();
            }
        }

        String collectTimeText = json.optString("collectTime", null);
        if (collectTimeText != null) {
            try {
                collectTime = parseISO8601GMTDate(collectTimeText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // album fields may be nested in an "album" object
        temp = json.optJSONObject("album");
        if (temp != null) {
            // The swap has to come after the event-level keys above; moved earlier, those keys
            // would be read from the inner album object. Example:
            // {"msgId":7,"album":{"albumId":3}} gives messageId 7 and id 3.
            json = temp;
        }

        // A missing albumId leaves id at 0, since optLong defaults to 0.
        id = json.optLong("albumId");
        name = json.optString("name");
        // optString returns an empty string rather than null for a missing key, so this check
        // always passes and EmojiMapUtil.replaceCheatSheetEmojis also runs on an empty name. The
        // same holds for description below.
        if (name != null) {
            name = EmojiMapUtil.replaceCheatSheetEmojis(name);
        }
        description = json.optString("description");
        if (description != null) {
            description = EmojiMapUtil.replaceCheatSheetEmojis(description);
        }

        // Empty, never null, when coverURL is absent.
        coverImageURL = json.optString("coverURL");
        JSONObject jObj = json.optJSONObject("creator");
        if (jObj != null) {
            creator = new UserPojo().json2pojo(jObj);
        }

        // creationTime is read with a null fallback, so a missing key skips parsing. A parse
        // failure is dropped without logging, and the earlier creationDate is kept.
        date = json.optString("creationTime", null);
        if (date != null) {
            try {
                creationDate = parseISO8601GMTDate(date);
            } catch (ParseException e) {
            }
        }

        // lastUpdateTime, fromDate and toDate use optString's empty-string default. The null check
        // therefore passes even when the key is missing, and the empty text goes to
        // parseISO8601GMTDate. A ParseException from it leaves the field unchanged.
        date = json.optString("lastUpdateTime");
        if (date != null) {
            try {
                lastUpdateDate = parseISO8601GMTDate(date);
            } catch (ParseException e) {
            }
        }

        date = json.optString("fromDate");
        if (date != null) {
            try {
                fromDate = parseISO8601GMTDate(date);
            } catch (ParseException e) {
            }
        }

        date = json.optString("toDate");
        if (date != null) {
            try {
                toDate = parseISO8601GMTDate(date);
            } catch (ParseException e) {
            }
        }

        // photoCount, praiseCount and commentCount all default to 0 when missing.
        photoCount = json.optLong("photoCount");

        praiseCount = json.optLong("praiseCount");
        // Each praiseUsers element becomes a new UserPojo. A bad element throws out of json2pojo
        // instead of being skipped, so the list either matches the array or the whole call fails.
        JSONArray jar1 = json.optJSONArray("praiseUsers");
            if (jar1 != null) {
                int size = jar1.length();
                praisers = new ArrayList<UserPojo>(size);
                for (int i=0; i<size; i++) {
                    praisers.add(new UserPojo().json2pojo(jar1.getJSONObject(i)));
                }
            }
        commentCount = json.optLong("commentCount");
        // Read from the album object. In a nested reply this may differ from the outer status that
        // set isDeleted.
        status = json.optInt("status");
        // optBoolean accepts a boolean or the strings true and false in any case, and gives false
        // when the key is missing. The same applies to favorite below.
        isLiked = json.optBoolean("praised");
        isFav = json.optBoolean("favorite");

        //photosInAlbum
        JSONArray jArObj = json.optJSONArray("photos");
        // photos elements are parsed with PhotoPojo.json2pojo, in array order.
        if (jArObj != null) {
            int size = jArObj.length();
            photosInAlbum  = new ArrayList<PhotoPojo>(size);
            for (int i=0; i<size; i++) {
                photosInAlbum.add(new PhotoPojo().json2pojo(jArObj.getJSONObject(i)));
            }
        }

        // This members list is separate from the single member object read from the outer level.
        jArObj = json.optJSONArray("members");
        if (jArObj != null) {
            int size = jArObj.length();
            members = new ArrayList<UserPojo>(size);
            for (int i=0; i<size; i++) {
                members.add(new UserPojo().json2pojo(jArObj.getJSONObject(i)));
            }
        }

        //albumTagslist
        jArObj = json.optJSONArray("tags");
        // Tags are parsed with AlbumTagsPojo.json2pojo into albumTagslist.
        if (jArObj != null) {
            int size = jArObj.length();
            albumTagslist  = new ArrayList<AlbumTagsPojo>(size);
            for (int i=0; i<size; i++) {
                albumTagslist.add(new AlbumTagsPojo().json2pojo(jArObj.getJSONObject(i)));
            }
        }

        // Only the text "1" makes the album public; a numeric 1 also matches, because optString
        // turns it into "1". A missing key, "0" or any other value gives PRIVATE.
        String openLevel = json.optString("openLevel");
        if ("1".equals(openLevel)) {
            privacy = ALBUM_PRIVACY.PUBLIC;
        }
        else {
            privacy = ALBUM_PRIVACY.PRIVATE;
        }
        return this;
    }

    /**
     * openLevel is only sent when privacy is not null.
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param name (must)
     * @param description (optional)
     * @param members (optional)
     * @param activityId (optional)
     * @param fromDate (must)
     * @param toDate (optional)
     * @param privacy (optional)
     */
    public void createAlbum(String tag
            , Response.Listener<AlbumPojo> listener, Response.ErrorListener errorListener
            , @NonNull String name, String description, long[] members, String activityId
            , @NonNull Date fromDate, Date toDate
            , ALBUM_PRIVACY privacy, Long[] tagIds) {
        // Builds the form parameters. name and fromDate are always sent, the rest only when
        // non-null. The description goes through replaceUnicodeEmojis before sending, while
        // json2pojo applies replaceCheatSheetEmojis to text coming back.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        if (description != null) {
            params.put("description", EmojiMapUtil.replaceUnicodeEmojis(description));
        }

        if (members != null) {
            // Joins the ids with commas, then cuts the trailing comma: {12, 40} builds "12,40,"
            // and becomes "12,40". An empty array leaves the builder empty, so members is sent as
            // an empty string. Any non-empty array yields at least one digit plus a comma, so the
            // length test then passes.
            StringBuilder sb = new StringBuilder();
            for (long id : members) {
                sb.append(id + ",");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length()-1); // remove ","
            }
            params.put("members", sb.toString());
        }

        if (activityId != null) {
            params.put("activityId", activityId);
        }

        // fromDate is required: formatISO8601GMTDate is called on it without a null check.
        params.put("fromDate", formatISO8601GMTDate(fromDate));
        if (toDate != null) {
            params.put("toDate", formatISO8601GMTDate(toDate));
        }

        // A null privacy leaves openLevel out of the request.
        if (privacy != null) {
            params.put("openLevel", privacy.value());
        }

        // The tagIds text is built by the arrayToStringArray helper; a null array means no tagIds
        // key is sent.
        if (tagIds != null) {
            params.put("tagIds", arrayToStringArray(tagIds).toString());
        }

        // The 1 here, like the 0 in the read calls, is the request-method argument of
        // fetchAndParseResponse. In Volley's Request.Method numbering, 1 is POST and 0 is GET.
        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album?", params, null
                , new JsonParser_<AlbumPojo>() {
                @Override
                public AlbumPojo parseResponse_(JSONObject json) {
                    // Status and message are copied into the shared statusMessage before the album
                    // is parsed, so they are set even when the album key turns out to be missing.
                    requestStatus = parseStatus(json);
                    message = parseMessage(json);
                    statusMessage.setMessage(message);
                    statusMessage.setStatus(requestStatus);
                    try {
                        // getJSONObject throws when the reply has no album object. The exception
                        // is recorded with setException, and the listener still receives this
                        // instance with whatever fields were set before the failure.
                        json2pojo(json.getJSONObject("album"));
                    } catch (JSONException e) {
                        setException(e);
                    }
                    return AlbumPojo.this;
                }

                @Override
                public AlbumPojo parseResponse_(JSONArray json) {
                    return null;
                }
            }, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path records the VolleyError on this instance with setException, then
                // forwards the same error object to the caller's errorListener.
                setException(error);
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * 拷贝照片到相册
     * @param listener
     * @param errorListener
     * @param photoId
     * @param albumId  目的album的id
     */
    public void copyPhotoToAlbum(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , long photoId, long albumId) {
        // Sends the target albumId and the photoId as form parameters. Nothing about the copied
        // photo is read from the reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));
        params.put("photoId", String.valueOf(photoId));
        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/photo/copy-to-album?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        statusMessage.setMessage(message);
                        statusMessage.setStatus(requestStatus);
                        // Returns the instance's shared statusMessage instead of a new object. A
                        // later request on this instance that also writes statusMessage changes
                        // the object this listener received.
                        return statusMessage;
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

    public void editAlbum(String tag
            , Response.Listener<AlbumPojo> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, String name, String description
            , String activityId, long creatorId
            , Date fromDate, Date toDate) {
        // Only albumId is always sent; every other argument goes out only when given. creatorId
        // uses -1 as its "not given" value, because a primitive long cannot be null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        if (name != null) {
            params.put("name", name);
        }
        if (description != null) {
            params.put("description", EmojiMapUtil.replaceUnicodeEmojis(description));
        }
        if (activityId != null) {
            params.put("activityId", activityId);
        }

        if (fromDate != null) {
            params.put("fromDate", formatISO8601GMTDate(fromDate));
        }
        if (toDate != null) {
            params.put("toDate", formatISO8601GMTDate(toDate));
        }
        if (creatorId != -1) {
            params.put("creatorId", String.valueOf(creatorId));
        }


        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/edit?", params, null
                , new JsonParser_<AlbumPojo>() {
                    @Override
                    public AlbumPojo parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        try {
                            // The whole reply goes to json2pojo, which unwraps an album object
                            // itself if present. createAlbum and getAlbumDetails instead pass the
                            // album object directly. This parser updates requestStatus and message
                            // but not statusMessage.
                            json2pojo(json);
                        } catch (JSONException e) {
                            setException(e);
                        }

                        return AlbumPojo.this;
                    }

                    @Override
                    public AlbumPojo parseResponse_(JSONArray json) {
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
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param albumId
     */
    public void getAlbum(String tag
            , Response.Listener<AlbumPojo> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        // The album id is part of the path and no parameters are sent. The reply fills this
        // instance's fields.
        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album/" + albumId, null, null
                , new JsonParser_<AlbumPojo>() {

                    @Override
                    public AlbumPojo parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        try {
                            json2pojo(json);
                        } catch (JSONException e) {
                            setException(e);
                        }

                        return AlbumPojo.this;
                    }

                    @Override
                    public AlbumPojo parseResponse_(JSONArray json) {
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
     * @param tag
     * @param listener
     * @param errorListener
     * @param albumId
     */
    public void getAlbumDetails(String tag
            , Response.Listener<AlbumPojo> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        // The album object in the reply is required. Without it, getJSONObject throws, the error
        // goes to setException, and the listener still gets this instance.
        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album/details?albumId=" + albumId, null, null
                , new JsonParser_<AlbumPojo>() {

                    @Override
                    public AlbumPojo parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        try {
                            json2pojo(json.getJSONObject("album"));
                        } catch (JSONException e) {
                            setException(e);
                        }

                        return AlbumPojo.this;
                    }

                    @Override
                    public AlbumPojo parseResponse_(JSONArray json) {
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

    public void getAlbum(String tag
            , Response.Listener<List<PhotoPojo>> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, long maxPhotoId, int limit,
            String usid) {
        // Pages through an album's photos. A maxPhotoId or limit of -1, or a null usid, leaves
        // that parameter out. Example: albumId 5, maxPhotoId -1, limit 20 and usid null give the
        // query albumId=5&limit=20.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("albumId", String.valueOf(albumId)));
        if (maxPhotoId != -1) {
            params.add(new BasicNameValuePair("maxPhotoId", String.valueOf(maxPhotoId)));
        }
        if (usid != null) {
            params.add(new BasicNameValuePair("usid", usid));
        }
        if (limit != -1) {
            params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        }

        // URLEncodedUtils.format joins the pairs with & in list order and percent-encodes names
        // and values as UTF-8, so spaces and non-ASCII text are encoded before the query is
        // appended.
        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album/get-photos?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<PhotoPojo>>() {

                    @Override
                    public List<PhotoPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<PhotoPojo> parseResponse_(JSONArray json) {
                        // The photos arrive as a bare JSON array. The result is null only when no
                        // array is handed over; an empty array gives an empty list.
                        List<PhotoPojo> list = null;
                        if (json != null) {
                            int size = json.length();
                            list = new ArrayList<PhotoPojo>(size);

                            for (int i=0; i<size; i++) {
                                // An element that fails to parse is recorded with setException and
                                // skipped, because add is never reached. The returned list can
                                // therefore be shorter than the array.
                                try {
                                    list.add(new PhotoPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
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
     * be used to get all upload photos and batch-upload photos from a specific person in a specific album
     * @param listener
     * @param errorListener
     * @param albumId
     * @param userId
     * @param maxPhotoId
     * @param limit
     */
    public void getAllUploadedPhotosOfUser(String tag
            , Response.Listener<List<PhotoPojo>> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, @NonNull long userId, long maxPhotoId, int limit) {
        // Same paging rules as the album photo list, except that userId is sent as ownerId and
        // there is no usid. The reply is parsed the same way.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("albumId", String.valueOf(albumId)));
        params.add(new BasicNameValuePair("ownerId", String.valueOf(userId)));
        if (maxPhotoId != -1) {
            params.add(new BasicNameValuePair("maxPhotoId", String.valueOf(maxPhotoId)));
        }
        if (limit != -1) {
            params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        }

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album/owner-photos?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<PhotoPojo>>() {

                    @Override
                    public List<PhotoPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<PhotoPojo> parseResponse_(JSONArray json) {
                        List<PhotoPojo> list = null;
                        if (json != null) {
                            int size = json.length();
                            list = new ArrayList<PhotoPojo>(size);

                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new PhotoPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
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
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param userId
     * @param fromDate
     * @param creationTime
     * @param beforeDate true when content is before the date, false when content is after the date.
     */
    public void getAlbumTimelineOfUser(String tag
            ,Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , @NonNull long userId, Date fromDate, Date creationTime, boolean beforeDate) {
        // fromDate and creationTime are optional, but beforeDate is always sent, as the text true
        // or false. The user id goes in the path. Example: userId 8, no dates and beforeDate true
        // give timeline/8?beforeDate=true.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (fromDate != null) {
            params.add(new BasicNameValuePair("fromDate", formatISO8601GMTDate(fromDate)));
        }
        if (creationTime != null) {
            params.add(new BasicNameValuePair("creationTime", formatISO8601GMTDate(creationTime)));
        }
        params.add(new BasicNameValuePair("beforeDate", String.valueOf(beforeDate)));

        fetchTimelineHelper(tag, listener, errorListener, "http://api.albumservice.example/api/timeline/" + userId
                + "?" + URLEncodedUtils.format(params, "UTF-8"));
    }

    /**
     * used to display the initial feed and new feed from the given fromDate
     * @param tag
     * @param listener
     * @param errorListener
     * @param fromDate
     * @param limit can be null
     */
    public void getAlbumTimelineFeed(String tag
            ,Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , Date fromDate, String limit) {
        // fromDate is sent under the key fromTime. limit is passed through as text and left out
        // when null.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (fromDate != null) {
            params.add(new BasicNameValuePair("fromTime", formatISO8601GMTDate(fromDate)));
        }
        if (limit != null) {
            params.add(new BasicNameValuePair("limit", limit));
        }

        fetchTimelineHelper(tag, listener, errorListener, "http://api.albumservice.example/api/dynamic?"
                + URLEncodedUtils.format(params, "UTF-8"));
    }

    /**
     * Builds the same parameters as getAlbumTimelineFeed and differs only in using the dynamic2
     * path.
     */
    public void getAlbumTimelineFeed2(String tag
            ,Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , Date fromDate, String limit) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (fromDate != null) {
            params.add(new BasicNameValuePair("fromTime", formatISO8601GMTDate(fromDate)));
        }
        if (limit != null) {
            params.add(new BasicNameValuePair("limit", limit));
        }

        fetchTimelineHelper(tag, listener, errorListener, "http://api.albumservice.example/api/dynamic2?"
                + URLEncodedUtils.format(params, "UTF-8"));
    }

    /**
     * Shared by the three timeline calls. It requests the prepared URL with no parameter map and
     * turns each element of the array reply into a new AlbumPojo.
     */
    private void fetchTimelineHelper(String tag
            ,Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , String url) {
        fetchAndParseResponse(tag, 0, url, null, null
                , new JsonParser_<List<AlbumPojo>>() {

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONArray json) {
                        List<AlbumPojo> list;
                        int size = json.length();
                        // An empty array gives null rather than an empty list, so listeners of the
                        // timeline calls must handle null. Most other album list calls here return
                        // an empty list for an empty array.
                        if (json == null || size == 0) {
                            list = null;
                        }
                        else {
                            list = new ArrayList<AlbumPojo>(size);
                            for (int i=0; i<size; i++) {
                                // Elements that throw are recorded with setException and skipped,
                                // which shortens the list.
                                try {
                                    list.add(new AlbumPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });
    }

    public void setAlbumCover(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, long photoId, String coverURL) {
        // albumId is always sent. photoId is sent only when positive, so 0 or -1 means no photo.
        // coverURL is sent only when non-null. Both, either or neither of the two may go out.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));
        if (photoId > 0) {
            params.put("photoId", String.valueOf(photoId));
        }
        if (coverURL != null) {
            params.put("coverURL", coverURL);
        }
        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/cover?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        // A new StatusMessage per reply means no later request on this instance
                        // can change what the listener received. requestStatus and message are
                        // still overwritten.
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    public void getPhotoShareURL(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long photoId) {
        // Asks for a share id for one photo, sent as the photoId form parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoId", String.valueOf(photoId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/gen_share_id", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        // The shareId from the reply is put on the StatusMessage. The null
                        // fallback gives null rather than an empty string when the key is absent.
                        msg.setPhotoShareId(json.optString("shareId", null));
                        return msg;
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

    public void deleteAlbumCover(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        // Clears an album's cover; only albumId is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/del-cover?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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
     * @param tag
     * @param listener
     * @param errorListener
     * @param albumId
     * @param isLike
     */
    public void likeDislikeAlbum(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, boolean isLike) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        // isLike chooses between the dolike and unlike endpoints. Both take the same albumId
        // parameter and give the same reply shape.
        fetchAndParseResponse(tag, 1, isLike?"http://api.albumservice.example/api/album/dolike?":"http://api.albumservice.example/api/album/unlike?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    public void likeFeed(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long msgId) {
        // Likes a feed message identified by msgId. unlikeFeed below is its counterpart, with
        // identical request and reply handling apart from the path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", String.valueOf(msgId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album_message/dolike?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    public void unlikeFeed(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long msgId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", String.valueOf(msgId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album_message/unlike?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    public void addMemberToAlbum(String tag
            , Response.Listener<List<UserPojo>> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, @NonNull long[] members) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        // members must not be null, because the loop dereferences it. Ids are joined with commas
        // as in createAlbum: {3, 9} gives "3,9", and an empty array sends userIds as an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (long id : members) {
            sb.append(id + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        params.put("userIds", sb.toString());

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/add-member?", params, null
                , new JsonParser_<List<UserPojo>>() {
                    @Override
                    public List<UserPojo> parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        List<UserPojo> listPojo = null;
                        // The reply lists the album's members. A bad element has its stack trace
                        // printed and is skipped without setException. A missing members key gives
                        // null.
                        JSONArray jar = json.optJSONArray("members");
                        if (jar != null) {
                            int size = jar.length();
                            listPojo = new ArrayList<UserPojo>(size);
                            for (int i=0; i<size; i++) {
                                try {
                                    listPojo.add(new UserPojo().json2pojo(jar.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return listPojo;
                    }

                    @Override
                    public List<UserPojo> parseResponse_(JSONArray json) {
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

    public void deleteAlbumMember(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, @NonNull long userId) {
        // Removes userId from albumId; both are sent as form parameters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));
        params.put("userId", String.valueOf(userId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/remove-member?", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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
     * @param listener
     * @param errorListener
     * @param albumId
     */
    public void leaveAlbum(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        // Sends albumId to the quit endpoint. Only status and message are read back.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/quit", params, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    public void addAlbumToFavorites(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        // albumId travels in the query string and no parameter map is passed, even though the
        // method argument is 1.
        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/favorite/add-album?albumId=" + albumId, null, null
                , new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    public void getAlbumFavorites(String tag
            , Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/favorite/albums?" + albumId, null, null
                , new JsonParser_<List<AlbumPojo>>() {

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONArray json) {
                        // Each element of the array reply becomes a new AlbumPojo; failures are
                        // recorded and skipped.
                        List<AlbumPojo> listPojo = null;
                        if (json != null) {
                            int size = json.length();
                            listPojo = new ArrayList<AlbumPojo>(size);

                            for (int i=0; i<size; i++) {
                                try {
                                    listPojo.add(new AlbumPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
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

    public void removeAlbumFromFavorites(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/favorite/del-album?", params, null
                , new JsonParser_<StatusMessage>() {

                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        // Like copyPhotoToAlbum, this returns the shared statusMessage rather than
                        // a new object.
                        statusMessage.setMessage(message);
                        statusMessage.setStatus(requestStatus);
                        return statusMessage;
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
     *
     * @param listener
     * @param errorListener
     * @param id  -- ID of the object (photo, album etc)
     * @param fromIndex (Optional)
     * @param size (Optional)
     * @param type  type - 0 album, 1 photo
     */
    public void getLikedUsers(String tag
            ,Response.Listener<List<UserPojo>> listener, Response.ErrorListener errorListener
            , @NonNull String id, String fromIndex, String size, int type) {
        // id, fromIndex and size are each added only when non-null, and fromIndex and size are
        // passed through as text.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (id != null) {
            params.add(new BasicNameValuePair("id", String.valueOf(id)));
        }
        if (fromIndex != null) {
            params.add(new BasicNameValuePair("fromIndex", fromIndex));
        }
        if (size != null) {
            params.add(new BasicNameValuePair("size", size));
        }
        String url;
        // type 0 selects the album endpoint and type 1 the photo endpoint.
        if (type == 0) {
            url = "http://api.albumservice.example/api/album/get-praise-users?";
        }
        else if (type == 1) {
            url = "http://api.albumservice.example/api/photo/get-praise-users?";
        }
        else {
            // Any other type returns before a request is made, so neither listener is ever called.
            return;
        }
        fetchAndParseResponse(tag, 0, url + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<UserPojo>>() {

                    @Override
                    public List<UserPojo> parseResponse_(JSONObject json) {
                        List<UserPojo> list = null;
                        // 0 means OK
                        if (json.optString("status").equals("0")) {
                            JSONArray jsonArray = json.optJSONArray("users");
                            if (jsonArray != null) {
                                int size = jsonArray.length();
                                list = new ArrayList<UserPojo>(size);

                                for (int i = 0; i < size; i++) {
                                    try {
                                        list.add(new UserPojo().json2pojo(jsonArray.getJSONObject(i)));
                                    } catch (JSONException e) {
                                        setException(e);
                                    }
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public List<UserPojo> parseResponse_(JSONArray json) {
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
     *
     * @param listener
     * @param errorListener
     * @param msgId  -- ID of the object (post)
     * @param fromIndex (Optional)
     * @param size (Optional)
     */
    public void getPostLikedUsers(String tag
            ,Response.Listener<List<UserPojo>> listener, Response.ErrorListener errorListener
            , @NonNull String msgId, String fromIndex, String size) {

        // Same paging and reply handling as getLikedUsers, but msgId is always sent and there is
        // only one endpoint.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("msgId", String.valueOf(msgId)));
        if (fromIndex != null) {
            params.add(new BasicNameValuePair("fromIndex", fromIndex));
        }
        if (size != null) {
            params.add(new BasicNameValuePair("size", size));
        }
        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album_message/get_dolike_users?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<UserPojo>>() {

                    @Override
                    public List<UserPojo> parseResponse_(JSONObject json) {
                        List<UserPojo> list = null;
                        // 0 means OK
                        if (json.optString("status").equals("0")) {
                            JSONArray jsonArray = json.optJSONArray("users");
                            if (jsonArray != null) {
                                int size = jsonArray.length();
                                list = new ArrayList<UserPojo>(size);

                                for (int i = 0; i < size; i++) {
                                    try {
                                        list.add(new UserPojo().json2pojo(jsonArray.getJSONObject(i)));
                                    } catch (JSONException e) {
                                        setException(e);
                                    }
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public List<UserPojo> parseResponse_(JSONArray json) {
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

    public void getAlbumUploaderInfo(String tag
            , Response.Listener<List<AlbumUploaderInfo>> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album/upload-info?albumId=" + albumId, null, null
                , new JsonParser_<List<AlbumUploaderInfo>>() {

                    @Override
                    public List<AlbumUploaderInfo> parseResponse_(JSONObject json) {
                        // Updates the shared status fields, then builds the list from the info
                        // array. A missing array gives null.
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        statusMessage.setMessage(message);
                        statusMessage.setStatus(requestStatus);
                        List<AlbumUploaderInfo> listPojo  = null;
                        JSONArray jar = json.optJSONArray("info");
                        if (jar != null) {
                            int size = jar.length();
                            listPojo = new ArrayList<AlbumUploaderInfo>(size);
                            for (int i = 0; i < size; i++) {
                                try {
                                    listPojo.add(new AlbumUploaderInfo().json2pojo(jar.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return listPojo;
                    }

                    @Override
                    public List<AlbumUploaderInfo> parseResponse_(JSONArray json) {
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

    public void isFavoriteAlbum(String tag
            , Response.Listener<Boolean> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("albumId", String.valueOf(albumId)));

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/favorite/has-album?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<Boolean>() {

                    @Override
                    public Boolean parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        // The result is the reply's favorite flag: false when the key is missing
                        // or its value is not a boolean form.
                        return  json.optBoolean("favorite", false);
                    }

                    @Override
                    public Boolean parseResponse_(JSONArray json) {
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

    public void sendAlbumJoinRequest(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, String message) {
        // albumId and the free-text message are sent as form parameters; message is put into the
        // map as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));
        params.put("message", message);

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/send-join-album-request?", params, null
                , new JsonParser_<StatusMessage>() {

                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        // This parser does not touch requestStatus and message. It writes status
                        // and message only into the new StatusMessage.
                        StatusMessage msg = new StatusMessage();
                        msg.setStatus(parseStatus(json));
                        msg.setMessage(parseMessage(json));
                        return msg;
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
     *
     * @param listener
     * @param errorListener
     * @param reqId
     * @param accept - true - op is "accept"
     */
    public void acceptRejectAlbumJoinRequest(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long reqId, @NonNull boolean accept) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("reqId", String.valueOf(reqId));
        // accept true sends op=accept, and false sends op=refuse. reqId identifies the join
        // request.
        params.put("op", accept?"accept":"refuse");

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/join-album-request?", params
                , null
                , new JsonParser_<StatusMessage>() {

                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        StatusMessage msg = new StatusMessage();
                        msg.setStatus(parseStatus(json));
                        msg.setMessage(parseMessage(json));

                        return msg;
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

    // set album tags
    public void setAlbumTags(String tag
            ,Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId, @NonNull Long[] tagIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        // tagIds is sent as the text arrayToStringArray builds from the array, together with
        // albumId.
        StringBuilder jsonArray = arrayToStringArray(tagIds);
        params.put("tagIds", jsonArray.toString());


        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/set-tags", params
                , null
                , new JsonParser_<StatusMessage>() {

                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        StatusMessage msg = new StatusMessage();
                        msg.setStatus(parseStatus(json));
                        msg.setMessage(parseMessage(json));

                        return msg;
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

    public void getAlbumTags(String tag
            ,Response.Listener<List<AlbumTagsPojo>> listener, Response.ErrorListener errorListener) {

        // Reads the tags from the tags key of an object reply. Elements that fail have their stack
        // traces printed and are skipped; a missing key gives null.
        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album/tags", null
                , null
                , new JsonParser_<List<AlbumTagsPojo>>() {

                    @Override
                    public List<AlbumTagsPojo> parseResponse_(JSONObject json) {
                        List<AlbumTagsPojo> list = null;
                        JSONArray jArObj = json.optJSONArray("tags");
                        if (jArObj != null) {
                            int size = jArObj.length();
                            list = new ArrayList<AlbumTagsPojo>(size);
                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new AlbumTagsPojo().json2pojo(jArObj.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public List<AlbumTagsPojo> parseResponse_(JSONArray json) {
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

    public void getAlbumWithUploadPermission(String tag
            , Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , int albumIdCursor, String query, String userId, int limit) {
        // An albumIdCursor of -1, a limit of zero or less, and a null query or userId are each
        // left out. limit is sent under the name size, and query under q.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (albumIdCursor != -1) {
            params.add(new BasicNameValuePair("albumIdCursor", String.valueOf(albumIdCursor)));
        }
        if (limit > 0) {
            params.add(new BasicNameValuePair("size", String.valueOf(limit)));
        }
        if (query != null) {
            params.add(new BasicNameValuePair("q", query));
        }
        if (userId != null) {
            params.add(new BasicNameValuePair("userId", userId));
        }

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album-list?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<AlbumPojo>>() {

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONArray json) {
                        List<AlbumPojo> list = null;
                        if (json != null) {
                            int size = json.length();
                            list = new ArrayList<AlbumPojo>(size);

                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new AlbumPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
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
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param query
     * @param userId 待查找的用户ID， -1表示为自已
     * @param fromIndex
     * @param resultSize
     * @param sortBy
     */
    public void getAlbumWithSortBy(String tag
            , Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , String query, long userId, @NonNull int fromIndex, @NonNull int resultSize, @NonNull SORT_BY sortBy) {
        // fromIndex, size and orderBy are always sent. sortBy must therefore be non-null, since
        // getValue is called on it.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("fromIndex", String.valueOf(fromIndex)));
        params.add(new BasicNameValuePair("size", String.valueOf(resultSize)));
        params.add(new BasicNameValuePair("orderBy", sortBy.getValue()));
        if (query != null) {
            params.add(new BasicNameValuePair("q", query));
        }

        // userId is always sent. A positive value goes out as given, and zero or a negative value
        // such as -1 is replaced by the logged-in user's id from AppContext. Example: userId -1
        // when the own id is 42 sends userId=42.
        if (userId > 0) { // if not self
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        }
        else {
            params.add(new BasicNameValuePair("userId", String.valueOf(AppContext.getUserPojo().userId)));
        }

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/album-list2?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<AlbumPojo>>() {

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONArray json) {
                        List<AlbumPojo> list = null;
                        if (json != null) {
                            int size = json.length();
                            list = new ArrayList<AlbumPojo>(size);

                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new AlbumPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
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
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param query 是用来搜索不是用来排序的
     * @param fromIndex
     * @param resultSize
     * @param sortBy  null is allowed
     */
    public void getPublicAlbumWithSortBy(String tag
            , Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , String query, @NonNull int fromIndex, @NonNull int resultSize, @NonNull SORT_BY sortBy) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("fromIndex", String.valueOf(fromIndex)));
        params.add(new BasicNameValuePair("size", String.valueOf(resultSize)));

        // Unlike getAlbumWithSortBy, a null sortBy is accepted here and just leaves out orderBy.
        // No userId is sent.
        if (sortBy != null) {
            params.add(new BasicNameValuePair("orderBy", sortBy.getValue()));
        }
        if (query != null) {
            params.add(new BasicNameValuePair("q", query));
        }

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/public-albums?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<AlbumPojo>>() {

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONArray json) {
                        List<AlbumPojo> list = null;
                        if (json != null) {
                            int size = json.length();
                            list = new ArrayList<AlbumPojo>(size);

                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new AlbumPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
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
     * use tagIds to filter
     * @param tag
     * @param listener
     * @param errorListener
     * @param fromDate
     * @param limit
     * @param tagIds
     */
    public void explore(String tag
            , Response.Listener<List<AlbumPojo>> listener, Response.ErrorListener errorListener
            , Date fromDate, long limit, Long[] tagIds) {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (fromDate != null) {
            params.add(new BasicNameValuePair("fromTime", formatISO8601GMTDate(fromDate)));
        }
        if (limit > 0) {
            params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        }

        // tagIds is always present: a null array sends an empty value (tagIds=), and otherwise the
        // text from arrayToStringArray is sent. fromDate goes out as fromTime, and limit only when
        // positive.
        if (tagIds == null) {
            params.add(new BasicNameValuePair("tagIds", ""));
        }
        else {
            StringBuilder jsonArray = arrayToStringArray(tagIds);
            params.add(new BasicNameValuePair("tagIds", jsonArray.toString()));
        }

        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/explore?" + URLEncodedUtils.format(params, "UTF-8"), null, null
                , new JsonParser_<List<AlbumPojo>>() {

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONObject json) {
                        return null;
                    }

                    @Override
                    public List<AlbumPojo> parseResponse_(JSONArray json) {
                        List<AlbumPojo> list = null;
                        if (json != null) {
                            int size = json.length();
                            list = new ArrayList<AlbumPojo>(size);

                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new AlbumPojo().json2pojo(json.getJSONObject(i)));
                                } catch (JSONException e) {
                                    setException(e);
                                }
                            }
                        }
                        return list;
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
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param albumId
     */
    public void deleteEmptyAlbum(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , @NonNull long albumId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));

        // if this is the default upload album, reset the default album
        if (albumId == PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(AppContext.getUserPojo().userId))) {
            PreferenceUtil.saveDefaultAlbum(String.valueOf(AppContext.getUserPojo().userId)
                    , -100, AppContext.getContext().getString(R.string.none));
        }
        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/album/del", params, null
                , new JsonParser_<StatusMessage>() {

                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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
     *
     * @param tag
     * @param listener
     * @param errorListener
     * @param albumId
     * @param fromIndex
     * @param limit
     */
    public void getAlbumJoinRequest(String tag
            , Response.Listener<List<AlbumRequest>> listener, Response.ErrorListener errorListener
            , long albumId, long fromIndex, int limit) {
        // An albumId, fromIndex or limit of -1 leaves that parameter out. limit is sent under the
        // name size.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (albumId != -1) {
            params.add(new BasicNameValuePair("albumId", String.valueOf(albumId)));
        }
        if (fromIndex != -1) {
            params.add(new BasicNameValuePair("fromIndex", String.valueOf(fromIndex)));
        }
        if (limit != -1) {
            params.add(new BasicNameValuePair("size", String.valueOf(limit)));
        }


        fetchAndParseResponse(tag, 0, "http://api.albumservice.example/api/get-join-album-requests?" + URLEncodedUtils.format(params, "UTF-8"), null
                , null
                , new JsonParser_<List<AlbumRequest>>() {

                    @Override
                    public List<AlbumRequest> parseResponse_(JSONObject json) {
                        statusMessage.setMessage(parseMessage(json));
                        statusMessage.setStatus(parseStatus(json));
                        // Starts as an empty list, so this parser never returns null. It is
                        // replaced by a sized list only when a requests array exists.
                        List<AlbumRequest> list = new ArrayList<AlbumRequest>(0);

                        if (json != null) {
                            JSONArray jar = json.optJSONArray("requests");
                            if (jar != null) {
                                int size = jar.length();
                                list = new ArrayList<AlbumRequest>(size);
                                for (int i=0; i<size; i++) {
                                    try {
                                        AlbumRequest albumRequest = new AlbumRequest();
                                        // Each AlbumRequest is given this instance's statusMessage
                                        // before parsing, so every parsed request and this
                                        // AlbumPojo share one status object.
                                        albumRequest.statusMessage = AlbumPojo.this.statusMessage;
                                        list.add(albumRequest.json2pojo(jar.getJSONObject(i)));
                                    } catch (JSONException e) {
                                        setException(e);
                                    }
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public List<AlbumRequest> parseResponse_(JSONArray json) {
                        // An array reply yields an empty list rather than null, matching the
                        // object path.
                        return new ArrayList<AlbumRequest>(0);
                    }
                }, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setException(error);
                        errorListener.onErrorResponse(error);
                    }
                });
    }

    // getFollowAlbumTags
    public void getFollowAlbumTags(String tag
            ,Response.Listener<List<AlbumTagsPojo>> listener, Response.ErrorListener errorListener) {

        // Reads the followed tags from the tags key of an object reply. No parameters are sent,
        // even though the method argument is 1.
        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/get-follow-album-tags", null
                , null
                , new JsonParser_<List<AlbumTagsPojo>>() {

                    @Override
                    public List<AlbumTagsPojo> parseResponse_(JSONObject json) {
                        List<AlbumTagsPojo> list = null;
                        JSONArray jArObj = json.optJSONArray("tags");
                        if (jArObj != null) {
                            int size = jArObj.length();
                            list = new ArrayList<AlbumTagsPojo>(size);
                            for (int i=0; i<size; i++) {
                                try {
                                    list.add(new AlbumTagsPojo().json2pojo(jArObj.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public List<AlbumTagsPojo> parseResponse_(JSONArray json) {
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

    // set follow album tags
    public void setFollowAlbumTags(String tag
            , Response.Listener<StatusMessage> listener, Response.ErrorListener errorListener
            , Long[] tagIds) {
        Map<String, String> params = new HashMap<String, String>();
        // A null tagIds sends the request with an empty parameter map.
        if (tagIds != null) {
            StringBuilder jsonArray = arrayToStringArray(tagIds);
            params.put("tagIds", jsonArray.toString());
        }

        fetchAndParseResponse(tag, 1, "http://api.albumservice.example/api/follow-album-tags", params
                , null
                , new JsonParser_<StatusMessage>() {

                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        StatusMessage msg = new StatusMessage();
                        msg.setMessage(message);
                        msg.setStatus(requestStatus);
                        return msg;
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

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits with id ^ (id >>> 32) and a cast to int, then adds it
        // to 31 times super.hashCode(). Example: id 4294967301 (2^32 + 5) XOR 1 is 2^32 + 4, which
        // casts to 4.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two albums are equal when they are the same object, or when both are AlbumPojo with the
        // same id. Every other field is ignored, so copies of one album from different replies
        // compare equal. A null argument fails instanceof and gives false.
        return this == obj || (obj instanceof AlbumPojo) && (id == ((AlbumPojo) obj).id);
    }
}

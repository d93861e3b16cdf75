/*
 * Models one photo and wraps the photo endpoints: upload, save into an album, edit, change
 * privacy, delete and like. json2pojo turns a server object, optionally wrapped under "photo",
 * into the public fields and derives the medium and thumbnail URLs from the original path; the
 * get*URL methods then pick the best non-blank URL. Each request method builds a parameter map,
 * sends it through the inherited fetchAndParseResponse, and parses an object body into a
 * StatusMessage, or into this very instance for savePhotoInAlbum, while array bodies give null.
 * Outcomes are also written to the inherited requestStatus, message and exception state, so the
 * last completed request decides what those fields hold.
 */
package com.zennovan.api.album;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.EmojiMapUtil;
import com.zennovan.api.MultipartRequest;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPojo extends PojoParent<PhotoPojo> {

    private static final long serialVersionUID = -6620109050661586939L;

    public int status;

    public long id, albumId, commentCount, praiseCount, usid;

    public Date creationDate, updateDate;

    public String photoOriginalUrl, photoThumbnailUrl, photoMediumUrl,
            currentLoadedPhotoURL, description, location, praiseUsersIds;

    public PRIVACY openLevel;

    public UserPojo owner;

    public List<UserPojo> praiseUsers;

    public boolean isPraised, check;

    public long sizeBytes;

    /**
     * width and height come from the "dimension" string and keep their previous values unless it
     * parses.
     */
    public double width, height;

    @Override
    public PhotoPojo json2pojo(JSONObject json) {

        // status is read before the possible unwrap below, so for
        // {"status":1,"photo":{"photoId":5}} status is taken from the outer object while id, 5,
        // comes from the inner one.
        status = json.optInt("status");

        // the photo data may be wrapped in a "photo" object
        JSONObject tempJ = json.optJSONObject("photo");

        if (tempJ != null)         json = tempJ;

        id = json.optLong("photoId");

        albumId = json.optLong("albumId");

        description = json.optString("description");

        // A missing description becomes empty rather than null. Incoming text goes through
        // replaceCheatSheetEmojis, while savePhotoInAlbum and editPhoto send text through
        // replaceUnicodeEmojis.
        if (TextUtils.isEmpty(description))                 description = "";
        else                                                description = EmojiMapUtil.replaceCheatSheetEmojis(description);

        openLevel = valueOfPrivacy(json.optString("openLevel"));

        commentCount = json.optLong("commentCount");

        praiseCount = json.optLong("praiseCount");

        isPraised = json.optBoolean("isPraised");

        sizeBytes = json.optLong("size");

        usid = json.optLong("usid");

        // dimension comes as "<width>x<height>"
        try {
            final String dimention = json.optString("dimension", null);
            // For "640x480" this gives width 640.0 and height 480.0. For "640x" the split yields
            // one part, so width is set and then the missing second part throws; the catch leaves
            // height unchanged, and a non-numeric part leaves both unchanged.
            if (dimention != null && dimention.contains("x")) {
                final String[] temp = dimention.split("x");
                width = Double.valueOf(temp[0]);
                height = Double.valueOf(temp[1]);
            }
        }
        catch (Exception es) { }

        // A non-object element is recorded with setException and skipped, so praiseUsers can be
        // shorter than the array; when the key is absent the list keeps its previous value.
        final JSONArray jar = json.optJSONArray("praiseUsers");
        if (jar != null) {
            final int size = jar.length();
            praiseUsers = new ArrayList<UserPojo>(size);
            for (int i = 0; i < size; i++) {
                try {
                    praiseUsers.add((new UserPojo()).json2pojo(jar.getJSONObject(i)));
                }
                catch (JSONException je) {
                    setException(je);
                }
            }
        }

        location = json.optString("location");

        final String date = json.optString("uploadTime", null);

        if (date != null) {
            // A parse failure is printed and leaves creationDate unchanged; updateDate below
            // follows the same rule.
            try {                             creationDate = parseISO8601GMTDate(date);               }
            catch (ParseException e) {          e.printStackTrace();                        }
        }

        // This reads the same "praiseUsers" key as the array above, this time keeping the value in
        // string form.
        praiseUsersIds = json.optString("praiseUsers");

        photoOriginalUrl = json.optString("photo");

        // Both derived URLs prefix the original path with a fit-in resize path on the thumbnail
        // host, 300x300 for medium and 300x200 for thumbnail. When the original is empty, both
        // derived URLs are empty too, and the get*URL methods treat that as missing.
        photoMediumUrl = TextUtils.isEmpty(photoOriginalUrl) ? "" : "http://thumb.photoapp.example/unsafe/fit-in/300x300/smart/" + photoOriginalUrl;
        photoThumbnailUrl = TextUtils.isEmpty(photoOriginalUrl) ? "" : "http://thumb.photoapp.example/unsafe/fit-in/300x200/smart/" + photoOriginalUrl;

        final String date2 = json.optString("updateTime", null);

        if (date2 != null) {
            try {                             updateDate = parseISO8601GMTDate(date2);                }
            catch (ParseException e) {          e.printStackTrace();                        }
        }

        try {
            tempJ = json.optJSONObject("owner");
            // An absent owner gives an empty UserPojo, and any exception from the nested parse is
            // stored with setException rather than thrown.
            if (tempJ == null)                    owner = new UserPojo();
            else                                  owner = (new UserPojo()).json2pojo(tempJ);
        }
        catch (Exception es) {              setException(es);           }

        return this;
    }

    /**
     * Uploads a photo file, reporting the upload progress to the given listener.
     */
    public void uploadFile(String tag, File file, Response.Listener<String> resultDelivery, Response.ErrorListener errorListener,
                           MultipartRequest.MultipartProgressListener listener) {
        // Delegates to the inherited multipart upload and sends the file under the part name
        // "files"; resultDelivery receives the raw response string.
        super.uploadFile(tag, "https://api.photoapp.example/api/upload-photo?", file, "files", null, resultDelivery, errorListener,
                listener);
    }

    /**
     * Saves an uploaded photo in the album pointed to by the albumId passed into it.
     */
    public void savePhotoInAlbum(String tag, Response.Listener<PhotoPojo> listener, final Response.ErrorListener errorListener, @NonNull long albumId,
                                 String description, @NonNull PRIVACY openLevel, String location, String activityId, String photoOriginalSize, @NonNull String photoMediumSize, @NonNull String photoThumbnail) {

        // The keys photo, thumbnailPhoto and originalPhoto match those UploadedPhotoPojo reads, so
        // its three path fields can be passed straight in.
        Map<String, String> params = new HashMap<String, String>();

        params.put("albumId", String.valueOf(albumId));

        if (!TextUtils.isEmpty(description))
            params.put("description", EmojiMapUtil.replaceUnicodeEmojis(description));

        // openLevel is dereferenced unconditionally and must be non-null.
        params.put("openLevel", openLevel.value());

        if (location != null)             params.put("location", location);

        if (activityId != null)           params.put("activityId", activityId);

        // photo and thumbnailPhoto are always put in the map, while the original size is sent only
        // when given.
        params.put("photo", photoMediumSize);                                                                                                                                  // Medium size


        params.put("thumbnailPhoto", photoThumbnail); //Thumbnail size
        if (photoOriginalSize != null)    params.put("originalPhoto", photoOriginalSize);

        fetchAndParseResponse(tag, 1, "https://api.photoapp.example/api/photo", params, null, new JsonParser_<PhotoPojo>() {
            @Override
            public PhotoPojo parseResponse_(JSONObject json) {

                // The helper sets the status and message first. json2pojo then overwrites this
                // instance's photo fields from the same body, and the listener receives this
                // instance itself, not a new object.
                savePhotoInAlbumHelper(json);
                json2pojo(json);
                return PhotoPojo.this;
            }

            @Override
            public PhotoPojo parseResponse_(JSONArray json) {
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

    public void savePhotoInAlbumHelper(JSONObject jobj) {
        // Status and message are parsed from the body, and then any non-empty photoId counts as
        // success, overriding the parsed requestStatus. Without a photoId the parsed status stands
        // and statusMessage is left untouched.
        requestStatus = parseStatus(jobj);
        message = parseMessage(jobj);

        final String photoId = jobj.optString("photoId", null);
        if (photoId != null && !photoId.equals("")) {
            statusMessage.setMessage(message);
            statusMessage.setStatus(STATUS.SUCCESS);
            requestStatus = STATUS.SUCCESS;
        }
    }

    /**
     * Edits the data associated with a photo.
     */
    public void editPhoto(String tag, Response.Listener<StatusMessage> listener, final Response.ErrorListener errorListener, @NonNull long photoId,
                          String description, PRIVACY openLevel, String location, String activityId) {

        Map<String, String> params = new HashMap<String, String>();

        // Only non-null arguments are sent. The id goes into the URL path, so photoId 42 targets
        // .../api/photo/42.
        if (description != null)          params.put("description", EmojiMapUtil.replaceUnicodeEmojis(description));

        if (openLevel != null)            params.put("openLevel", openLevel.value());

        if (location != null)             params.put("location", location);

        if (activityId != null)           params.put("activityId", activityId);

        fetchAndParseResponse(tag, 1, "https://api.photoapp.example/api/photo/" + photoId, params, null, new JsonParser_<StatusMessage>() {
            @Override
            public StatusMessage parseResponse_(JSONObject json) {
                // The returned StatusMessage copies the parsed status and message, which also stay
                // in requestStatus and message on this object; the other action methods follow the
                // same pattern.
                requestStatus = parseStatus(json);
                message = parseMessage(json);
                final StatusMessage sb = new StatusMessage();
                sb.setMessage(message);
                sb.setStatus(requestStatus);
                return sb;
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
     * Edits the openLevel setting of one or more photos.
     */
    public void editPhotosPrivacy(String tag, Response.Listener<StatusMessage> listener, final Response.ErrorListener errorListener,
                                  @NonNull final Long[] photoIds, PRIVACY openLevel) {

        Map<String, String> params = new HashMap<String, String>(2);

        // Unlike editPhoto, openLevel is not null-checked here, so it must be supplied. The ids
        // are serialized by the inherited arrayToStringArray and sent as its toString form.
        params.put("openLevel", openLevel.value());
        params.put("photoIds", arrayToStringArray(photoIds).toString());

        fetchAndParseResponse(tag, 1, "https://api.photoapp.example/api/photo/change-openLevel", params, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        final StatusMessage sb = new StatusMessage();
                        sb.setMessage(message);
                        sb.setStatus(requestStatus);
                        return sb;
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
     * Deletes multiple photos.
     */
    public void deletePhotos(String tag, Response.Listener<StatusMessage> listener, final Response.ErrorListener errorListener,
                             @NonNull final Long[] photoIds) {

        Map<String, String> params = new HashMap<String, String>(1);

        // The ids use the same serialization as editPhotosPrivacy.
        params.put("photoIds", arrayToStringArray(photoIds).toString());

        fetchAndParseResponse(tag, 1, "https://api.photoapp.example/api/photo/del-multiple", params, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        final StatusMessage sb = new StatusMessage();
                        sb.setMessage(message);
                        sb.setStatus(requestStatus);
                        return sb;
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
     * Deletes a single photo.
     */
    public void delPhoto(String tag, Response.Listener<StatusMessage> listener, final Response.ErrorListener errorListener,
                         @NonNull long photoId) {

        Map<String, String> params = new HashMap<String, String>();
        // The single id is sent as its plain decimal string, for example "42".
        params.put("photoId", String.valueOf(photoId));

        fetchAndParseResponse(tag, 1, "https://api.photoapp.example/api/photo/del?", params, null,
                new JsonParser_<StatusMessage>() {
                    @Override
                    public StatusMessage parseResponse_(JSONObject json) {
                        requestStatus = parseStatus(json);
                        message = parseMessage(json);
                        final StatusMessage sb = new StatusMessage();
                        sb.setMessage(message);
                        sb.setStatus(requestStatus);
                        return sb;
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
     * Likes or unlikes a photo; the same request is used for both.
     */
    public void likeDislikePhoto(String tag, Response.Listener<StatusMessage> listener, final Response.ErrorListener errorListener, @NonNull long photoId) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("photoId", String.valueOf(photoId));

        fetchAndParseResponse(tag, 1, "https://api.photoapp.example/api/photo/praise", params, null, new JsonParser_<StatusMessage>() {
            @Override
            public StatusMessage parseResponse_(JSONObject json) {
                // Only status and message are recorded; isPraised and praiseCount on this object
                // are not updated by this request.
                requestStatus = parseStatus(json);
                message = parseMessage(json);
                final StatusMessage sb = new StatusMessage();
                sb.setMessage(message);
                sb.setStatus(requestStatus);
                return sb;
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

    public String getLargestPictureURLAvailable() {
        // The URLs are tried in the order original, medium, thumbnail, and a trimmed-blank value
        // counts as missing. With original "  " and medium "m", the result is "m"; if all three
        // are blank, the result is empty.
        return (photoOriginalUrl != null && !photoOriginalUrl.trim().equals("")) ? photoOriginalUrl
                : (photoMediumUrl != null && !photoMediumUrl.trim().equals("")) ? photoMediumUrl
                : (photoThumbnailUrl != null && !photoThumbnailUrl.trim().equals("")) ? photoThumbnailUrl
                : "";
    }

    public String getMediumPictureURLIfAvailable() {
        // This skips the original and falls back from medium to thumbnail, then to empty.
        return (photoMediumUrl != null && !photoMediumUrl.trim().equals("")) ? photoMediumUrl
                : (photoThumbnailUrl != null && !photoThumbnailUrl.trim().equals("")) ? photoThumbnailUrl
                : "";
    }

    public String getThumbnailPictureURLIfAvailable() {
        // Unlike the two methods above, this returns the thumbnail as is, even if blank, and only
        // replaces null.
        return photoThumbnailUrl != null ? photoThumbnailUrl : "";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // This folds the 64-bit id the same way as DynamicMessage, so id 0x100000002 contributes
        // 3.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Two photos are equal only when the parent's equals agrees and their ids match.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof PhotoPojo))
            return false;
        PhotoPojo other = (PhotoPojo) obj;
        if (id != other.id)
            return false;
        return true;
    }
}

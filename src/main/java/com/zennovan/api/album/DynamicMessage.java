/*
 * Models one entry of the timeline feed and loads a page of such entries from the server.
 * getAlbumTimelineFeed2 builds a query URL from an optional start time and limit,
 * fetchTimelineHelper sends it through the inherited fetchAndParseResponse, and its array parser
 * turns each element into a fresh DynamicMessage via json2pojo. json2pojo fills the nested user,
 * album, photo and comment objects and attaches the parsed photo list to the album. equals and
 * hashCode treat two entries as the same when their messageId matches.
 */
package com.zennovan.api.album;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.api.PojoParent;
import com.zennovan.api.user.UserPojo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMessage extends PojoParent<DynamicMessage> {

    public long messageId, ussid;
    public UserPojo user;
    public AlbumPojo album;

    public ArrayList<PhotoPojo> photosInAlbum;

    public ArrayList<CommentPojo> comments;

    public long uploadedPhotosCount, commentCount, praiseCount;

    public Date postTime;

    public int status;

    public boolean isLiked;

    /**
     * Parses this object from the returned JSON response.
     */
    @Override
    protected DynamicMessage json2pojo(JSONObject json) throws JSONException {

        // An absent msgId gives 0, while usid on the next line uses -1 as its absent value.
        messageId = json.optLong("msgId");

        ussid = json.optLong("usid", -1);

        JSONObject temp = json.optJSONObject("user");

        // user and album are never left null after parsing, because an absent or non-object value
        // yields an empty instance.
        if (temp != null)             user = (new UserPojo()).json2pojo(temp);
        else                          user = new UserPojo();

        temp = json.optJSONObject("album");

        if (temp != null)             album = (new AlbumPojo()).json2pojo(temp);
        else                          album = new AlbumPojo();

        JSONArray jArObj = json.optJSONArray("photos");

        // When "photos" is absent, photosInAlbum keeps its previous value, which is null on a new
        // object, and that value is still copied to the album below.
        if (jArObj != null) {

            final int size = jArObj.length();

            photosInAlbum = new ArrayList<PhotoPojo>(size);

            // getJSONObject throws JSONException for a non-object element; that exception leaves
            // json2pojo and abandons the rest of the parse.
            for (int i = 0; i < size; i++)        photosInAlbum.add((new PhotoPojo()).json2pojo(jArObj.getJSONObject(i)));
        }

        // This runs after the album is assigned above, so album is never null here, and the album
        // holds the same list instance as this object.
        album.photosInAlbum = photosInAlbum;

        jArObj = json.optJSONArray("comments");

        if (jArObj != null) {

            final int size = jArObj.length();

            comments = new ArrayList<CommentPojo>(size);

            // A malformed comment element aborts the whole parse in the same way as a malformed
            // photo element.
            for (int i = 0; i < size; i++)        comments.add((new CommentPojo()).json2pojo(jArObj.getJSONObject(i)));
        }

        uploadedPhotosCount = json.optLong("uploadCount", 0);

        commentCount = json.optLong("commentCount", 0);

        praiseCount = json.optLong("likeCount", 0);

        String date = json.optString("postTime");

        if (date != null) {
            try {
                // A date that fails to parse is ignored, which leaves postTime at its previous
                // value.
                postTime = parseISO8601GMTDate(date);
            } catch (ParseException ignored) {
            }
        }

        // If "status" is absent the value is -1, so any status the server sends can be told apart
        // from a missing one.
        status = json.optInt("status", -1);

        isLiked = json.optBoolean("liked");

        return this;
    }

    /**
     * Fetches the dynamic timeline feed, optionally starting from a given date and limited in size.
     */
    public void getAlbumTimelineFeed2(String tag, Response.Listener<List<DynamicMessage>> listener, final Response.ErrorListener errorListener, Date fromDate, String limit) {

        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

        // Both parameters are optional. With limit "20" and no fromDate the query becomes
        // limit=20, and with neither parameter the URL ends in a bare ?.
        if (fromDate != null)             params.add(new BasicNameValuePair("fromTime", formatISO8601GMTDate(fromDate)));

        if (limit != null)                params.add(new BasicNameValuePair("limit", limit));

        String url = "https://api.photoapp.example/api/dynamic2?" + URLEncodedUtils.format(params, "UTF-8");

        fetchTimelineHelper(tag, listener, errorListener, url);
    }

    private void fetchTimelineHelper(final String tag, final Response.Listener<List<DynamicMessage>> listener, final Response.ErrorListener errorListener, String url) {
        fetchAndParseResponse(tag, 0, url, null, null, new JsonParser_<List<DynamicMessage>>() {
            @Override
            public List<DynamicMessage> parseResponse_(JSONObject json) {
                return null;
            }

            @Override
            public List<DynamicMessage> parseResponse_(JSONArray json) {

                // Only an array body produces entries. An empty array yields null rather than an
                // empty list.
                List<DynamicMessage> list = null;
                final int size = json.length();

                if (json != null && size != 0) {

                    list = new ArrayList<DynamicMessage>(size);

                    for (int i = 0; i < size; i++) {

                        try {
                            // Each element gets its own DynamicMessage. A malformed element is
                            // recorded with setException and skipped, so a 3-element array with a
                            // bad middle element delivers a list of 2.
                            list.add((new DynamicMessage()).json2pojo(json.getJSONObject(i)));
                        } catch (JSONException je) {
                            setException(je);
                        }
                    }
                }

                return list;
            }

        }, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is stored on this object before the caller's errorListener runs;
                // errorListener must be non-null because it is called unconditionally.
                setException(error);
                errorListener.onErrorResponse(error);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DynamicMessage)) return false;

        DynamicMessage that = (DynamicMessage) o;

        if (messageId != that.messageId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This folds the 64-bit id into an int; for messageId 0x100000002 it gives (1 ^
        // 0x100000002) cast to int, which is 3.
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        return result;
    }
}

/*
 * Reads an album access request from a JSON reply: its id, status, message, the album asked for,
 * the requesting user and the request and response times. json2pojo fills this instance in place
 * and returns it, so a caller can chain new AlbumRequest().json2pojo(obj).
 */
package com.zennovan.api.album;

import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumRequest extends PojoParent<AlbumRequest> {
    public Date requestTime;
    public Date responseTime;
    public long requestId;
    public long albumRequestStatus;
    public UserPojo requester;
    public AlbumPojo albumPojo;
    public StatusMessage statusMessage;

    public String message = "";


    @Override
    protected AlbumRequest json2pojo(JSONObject in) throws JSONException {
        requestId = in.optLong("reqId");
        message = in.optString("message", "");

        // The nested album and requester are parsed only when present as JSON objects; otherwise
        // the fields keep their earlier values, null on a fresh instance.
        JSONObject obj = in.optJSONObject("album");
        if (obj != null) {
            albumPojo = new AlbumPojo().json2pojo(obj);
        }
        obj = in.optJSONObject("requester");
        if (obj != null) {
            requester = new UserPojo().json2pojo(obj);
        }
        // optLong gives 0 when "status" is absent.
        albumRequestStatus = in.optLong("status");

        // The null default skips parsing when the key is missing; a date that fails to parse is
        // printed and leaves the field unchanged.
        String date = in.optString("requestTime", null);
        if (date != null) {
            try {
                requestTime = parseISO8601GMTDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        date = in.optString("responseTime", null);
        if (date != null) {
            try {
                responseTime = parseISO8601GMTDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}

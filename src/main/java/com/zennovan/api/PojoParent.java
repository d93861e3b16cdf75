/*
 * Serves as the base for response objects that call the server and read its JSON replies.
 * fetchAndParseResponse checks connectivity and queues a Volley request on
 * AppContext.requestQueue. It decodes the body as a JSON object or array through a JsonParser_ and
 * hands the result to a listener. Failures are recorded with setException and posted back to the
 * caller's thread through a Handler. isResponseOk reads the status, message and sid of a reply
 * into requestStatus, message, SID and the shared statusMessage, which isResponseOK, equals and
 * hashCode then rely on. Date parsing and formatting helpers and lenient enum lookups round it
 * out.
 */
package com.zennovan.api;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Subclasses turn one JSON object into their T through json2pojo and read reply metadata through
 * the protected parse methods.
 */
public abstract class PojoParent<T> implements Serializable {

    private static final long serialVersionUID = 363540068927338173L;

    public static final int DEFAULT_PORTRAIT_DIMENTION = 500;
    public static final long MAXIMUM_IMAGE_SIZE = 200;

    /**
     * HTTP status of the last response that reached parseNetworkResponse; it is separate from
     * requestStatus, which comes from the JSON body.
     */
    public int statusCode;

    /**
     * Returns the message of the request status
     *
     * @return message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Returns the SID (session ID)
     */
    public String getSID() {
        return this.SID;
    }

    /**
     * Returns the request status enumeration for the request call
     */
    public STATUS getRequestStatus() {
        return this.requestStatus;
    }

    /**
     * Mirrors the parsed status and message, because parseStatus and parseMessage write to it as
     * they set their own fields.
     */
    public StatusMessage statusMessage = new StatusMessage();

    /**
     * New line separator string. <br>
     * <br>
     * (Will contain "\n" for *nix based systems and "\r\n" for Windows)
     */
    protected final String lineSeparator = System
            .getProperty("line.separator");
    /**
     * Indicates if an exception has been raised
     */
    private boolean flagExceptionRaised = false;
    /**
     * CONSTANTS - Status enumerations for request responses
     */
    public enum STATUS {
        /**
         * Indicates a response with no error
         */
        SUCCESS("0"),
        /**
         * Indicates a response with some un-handled or unknown error
         */
        UNKOWN_ERROR("100"),
        /**
         * Indicates an error due to wrong/invalid parameter(s)
         */
        PARAMETER_ERROR("101"),
        /**
         * Indicates an error due to access being blocked or denied
         */
        ACCESS_DENIED("102"),
        /**
         * Indicates an error due to illegal operation
         */
        ILLEGAL_OPERATION("103"),
        /**
         * Indicates an error due error to object not found
         */
        NOT_FOUND("104"),
        /**
         * Indicates an error due to a conflict
         */
        CONFLICT("105"),
        /**
         * Indicates an error due to server error
         */
        SERVER_ERROR("106"),
        /**
         * Indicates an error due to input error
         */
        INPUT_ERROR("107"),
        /**
         * Indicates an error due to email unverified
         */
        EMAIL_UNVERIFIED("401"),

        /**
         * These keys share the enum with the status codes, so valueOfStatus also compares against
         * them; a status field whose text is exactly "status", "message" or "sid" maps to that key
         * constant rather than to UNKOWN_ERROR.
         */
        KEY_STATUS("status"), // json key for status
        KEY_MESSAGE("message"), // json key for message
        KEY_SID("sid");        // json key for sid

        /**
         * Every constant passes its code to the constructor, so this initial value is always
         * replaced.
         */
        private String status = "-1";

        private STATUS(String pStatus) {
            status = pStatus;
        }

        public String value() {
            return status;
        }
    }

    /**
     * fetchAndParseResponse calls the JSONObject overload when the body's first non-blank
     * character is '{' and the JSONArray overload otherwise.
     */
    public interface JsonParser_<T> {
        T parseResponse_(JSONArray pJsonArray);

        T parseResponse_(JSONObject pJson);
    }

    /**
     * Does a linear scan on the code text and falls back to UNKOWN_ERROR for unknown, empty or
     * null input: "104" gives NOT_FOUND, while "999" or a missing field (optString gives "") gives
     * UNKOWN_ERROR.
     */
    private STATUS valueOfStatus(String strStatus) {
        try {
            for (STATUS status : STATUS.values()) {
                if (status.status.equals(strStatus)) {
                    return status;
                }
            }
        } catch (Exception e) {
        }
        return STATUS.UNKOWN_ERROR;
    }

    public enum ThirdPartyProviders {
        GooglePlus("Google+"),
        FACEBOOK("Facebook"),
        QQ("QQ"),
        WE_CHAT("WeiXin"),
        WEIBO("WeiBo"),
        VKONTAKTE("VKontakte");

        private String name = "";

        private ThirdPartyProviders(String name) {
            this.name = name;
        }

        public String value() {
            return name;
        }
    }

    public enum PRIVACY {
        /**
         * Display names are read from AppContext resources once, when the enum class is first
         * initialised, so AppContext.getContext() must already be usable then, and the names keep
         * the locale of that moment.
         */
        MEMBERS("0", AppContext.getContext().getString(R.string.privacy_member)),
        FRIENDS("1", AppContext.getContext().getString(R.string.privacy_friend)),
        PUBLIC("2", AppContext.getContext().getString(R.string.privacy_public));
        private String status = "0";
        private String name = "";

        private PRIVACY(String pStatus, String name) {
            status = pStatus;
            this.name = name;
        }

        public String value() {
            return status;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Unknown codes fall back to MEMBERS: "2" gives PUBLIC, while "5", "" or null gives MEMBERS.
     */
    protected PRIVACY valueOfPrivacy(String pStatus) {
        try {
            for (PRIVACY status : PRIVACY.values()) {
                if (status.status.equals(pStatus)) {
                    return status;
                }
            }
        } catch (Exception e) {
        }
        return PRIVACY.MEMBERS;

    }

    public enum ALBUM_UPDATES {
        ALBUM_UPDATED("album-updated"),
        PHOTO_NEW_COMMENT("photo-new-comment"),
        ALBUM_RELEASED("album-released"),
        ALBUM_DELETED("album-deleted"),
        PHOTO_REPLY_COMMENT("photo-reply-comment"),
        ALBUM_PHOTO_DELETED("album-photo-deleted"),
        ALBUM_NEW_COMMENT("album-new-comment"),
        ALBUM_REPLY_COMMENT("album-reply-comment");

        private String name = "";

        private ALBUM_UPDATES(String name) {
            this.name = name;
        }

        public String value() {
            return name;
        }
    }

    /**
     * Unlike the other lookups this returns null for an unrecognised name such as "album-created",
     * so callers must check for null.
     */
    protected ALBUM_UPDATES valueOfAlbumUpdates(String strStatus) {
        try {
            for (ALBUM_UPDATES status : ALBUM_UPDATES.values()) {
                if (status.name.equals(strStatus)) {
                    return status;
                }
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Message associated with the request call
     */
    protected String message = "NA";
    /**
     * Session ID
     */
    protected String SID = null;

    /**
     * @return True/False indicating the response status
     */
    public boolean isResponseOK() {
        // requestStatus starts as UNKOWN_ERROR, so this stays false until a reply whose status is
        // "0" has been parsed.
        if (requestStatus == STATUS.SUCCESS)
            return true;

        return false;
    }

    /**
     * Request status
     */
    protected STATUS requestStatus = STATUS.UNKOWN_ERROR;

    /**
     * Parses the status, message and SID from the given {@link JSONObject}.
     *
     * @param pJson {@link JSONObject} representing the JSON received from
     *              the server.
     * @return the parsed request status
     */
    public STATUS isResponseOk(JSONObject pJson) {
        // Parses in the order status, message, then sid, overwriting all three fields and
        // statusMessage each time it is called.
        requestStatus = parseStatus(pJson);

        parseMessage(pJson);

        parseSID(pJson);
        return requestStatus;
    }

    /**
     * Saves the exception
     */
    protected Exception mException;

    /**
     * Stores the exception, sets the flag and prints its trace. A null argument throws at
     * printStackTrace inside the try, where the exception is caught, so mException and the flag
     * stay unchanged.
     */
    protected void setException(Exception excep) {
        try {
            excep.printStackTrace();
            mException = excep;
            flagExceptionRaised = true;

            StackTraceElement[] stackTrace = excep.getStackTrace();
            int length = stackTrace.length;
            StringBuilder builder = new StringBuilder();
            builder.append("Message: " + excep.getMessage() + lineSeparator);
            for (int index = 0; index < length; index++) {
                StackTraceElement element = stackTrace[index];
                builder.append("Index: " + lineSeparator);
                builder.append("ClassName: " + element.getClassName() + lineSeparator);
                builder.append("MethodName: " + element.getMethodName() + lineSeparator);
                builder.append("FileName: " + element.getFileName() + lineSeparator);
                builder.append("LineNumber: " + element.getLineNumber() + lineSeparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "NA" while no exception is recorded; otherwise it returns the exception's own
     * message, which can be null.
     */
    public String getExceptionMessage() {
        String message = "NA";

        if (isExceptionRaised()) {
            message = mException.getMessage();
        }

        return message;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * Returns the state of exception flag.
     *
     * @return <code>true</code> if an exception has happened;<br>
     * <code>false</code> otherwise.
     */
    protected boolean isExceptionRaised() {
        return flagExceptionRaised;
    }

    /**
     * Retrieves and returns the request status (as enumeration) by parsing the status given in the
     * given {@link JSONObject}.
     *
     * @param pJson {@link JSONObject} as received in the response.
     * @return status in as enumeration
     */
    protected STATUS parseStatus(JSONObject pJson) {
        // optString yields "" when the key is absent, which valueOfStatus turns into UNKOWN_ERROR.
        requestStatus = valueOfStatus(pJson.optString(STATUS.KEY_STATUS.value()));
        statusMessage.setStatus(requestStatus);
        return requestStatus;
    }

    /**
     * Retrieves and returns the request status message by parsing the message given in the given
     * {@link JSONObject}. <br>
     *
     * @param pJson {@link JSONObject} as received in the response.
     * @return status message
     */
    protected String parseMessage(JSONObject pJson) {
        // A missing message becomes "" here, so the initial "NA" only remains if this was never
        // called.
        message = pJson.optString(STATUS.KEY_MESSAGE.value(), "");
        statusMessage.setMessage(message);
        return message;
    }

    /**
     * Retrieves and returns the request SID by parsing the SID given in the given
     * {@link JSONObject}. <br>
     *
     * @param pJson {@link JSONObject} as received in the response.
     * @return status SID
     */
    protected String parseSID(JSONObject pJson) {
        // org.json's optString returns "" for a missing key, so after a parse SID is "" rather
        // than null, which affects equals and hashCode.
        SID = pJson.optString(STATUS.KEY_SID.value());
        return SID;
    }

    /**
     * Keeps the raw status and message strings without mapping them through valueOfStatus. If
     * anything throws, the error falls back to code "100" with the text "UNKOWN_ERROR", and the
     * JSON is logged.
     */
    protected LiuYinError parseErrorMessage(JSONObject json) {
        LiuYinError error;

        try {
            String strStatus = json.optString(STATUS.KEY_STATUS.value());
            String strMessage = json.optString(STATUS.KEY_MESSAGE.value());

            error = new LiuYinError(strStatus, strMessage, null);
        } catch (Exception e) {
            e.printStackTrace();
            error = new LiuYinError(STATUS.UNKOWN_ERROR.value(), "UNKOWN_ERROR", null);
            VolleyLog.e(e, "%s", json);
        }

        return error;
    }

    /**
     * Each call builds its own formatter in the device's default time zone, so no formatter state
     * is shared. "2015-03-07 14:05:09" parses, and text that does not match the pattern throws
     * ParseException.
     */
    public Date parseDateTime(String dateTime) throws ParseException {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat
                sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        return sdfDate.parse(dateTime);
    }

    public Date parseDate(String date) throws ParseException {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDate =
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        return sdfDate.parse(date);
    }

    /**
     * Parses English 12-hour text, e.g. "02:30 PM" becomes 14:30 on 1 January 1970 in the default
     * time zone, since no date is given.
     */
    public Date parseTime12Hours(String time) throws ParseException {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat
                sdfDate = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        return sdfDate.parse(time);
    }

    /**
     * The Z pattern letter expects a numeric offset such as "2015-03-07T14:05:09+0800".
     */
    public Date parseISO8601GMTDate(String dateString) throws ParseException {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        return sdf.parse(dateString);
    }

    /**
     * Writes the time in the device's default zone followed by its numeric offset, e.g.
     * "2015-03-07T14:05:09+0800".
     */
    public String formatISO8601GMTDate(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return sdf.format(date);
    }

    public String formatDate(Date date) {
        // Produces zero-padded year-month-day, e.g. "2015-03-07".
        String dateStr = String.format("%1$tY-%1$tm-%1$td", date);
        return dateStr;
    }

    public String formatDateTimeHHMM(Date date) {
        // Puts four spaces between the date and the 24-hour time, e.g. "2015-03-07    14:05".
        String dateStr = String.format("%1$tY-%1$tm-%1$td    %1$TR", date);
        return dateStr;
    }

    /**
     * Gives the same output as formatDate.
     */
    public String formatDateTimeYYMMDD(Date date) {
        String dateStr = String.format("%1$tY-%1$tm-%1$td", date);
        return dateStr;
    }


    public String formatDateTime(Date date) {
        // %TT adds 24-hour time with seconds, e.g. "2015-03-07 14:05:09".
        String dateStr = String.format("%1$tY-%1$tm-%1$td %1$TT", date);
        return dateStr;
    }

    public String formatTime(Date time) {
        // %Tr gives 12-hour time with seconds and an upper-case marker, e.g. "02:05:09 PM".
        String timeStr = String.format("%1$Tr", time);
        return timeStr;
    }

    public String formatDateTime24(Date time) {
        // Omits the year, e.g. "03-07 14:05".
        String timeStr = String.format("%1$tm-%1$td %1$TR", time);
        return timeStr;
    }

    public String formatTime24(Date time) {
        String timeStr = String.format("%1$TR", time);
        return timeStr;
    }

    public String formatDayOfWeek(Date day) {
        // The upper-case conversion with the English locale gives names such as "SATURDAY".
        return String.format(Locale.ENGLISH, "%1$TA", day);
    }

    public List<String> getWeekDayNames(Date startDate, Date endDate) {
        List<String> daysName = new ArrayList<String>();
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        return Collections.unmodifiableList(daysName);
    }

    /**
     * Each subclass turns one JSON object into its T here and may throw JSONException on malformed
     * input.
     */
    protected abstract T json2pojo(JSONObject pJson) throws JSONException;

    /**
     * The method-level T shadows the class's T, so the parsed type follows the given parser. The
     * Handler binds to the calling thread, so this must run on a thread with a Looper; error
     * callbacks are posted back there.
     */
    protected final <T> void fetchAndParseResponse(String tag, int method,
                                                   String url, final Map<String, String> postParams, final Map<String, String> headerParams,
                                                   JsonParser_<T> jsonDelivery,
                                                   Response.Listener<T> resultDelivery,
                                                   final Response.ErrorListener errorListener) {
        final Handler handler = new Handler();
        if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
            // With no network the error listener is called synchronously and nothing is queued;
            // setException is not called on this path.
            errorListener.onErrorResponse(new NoConnectionError(new RuntimeException("No Internet")));
        } else {
            // Starts the shared queue before adding, so the request is processed even if the queue
            // had not been started yet.
            AppContext.requestQueue.start();
            AppContext.requestQueue.add(new Request<T>(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Records the error on this object before the listener runs, so getException
                    // is already set when the posted callback fires.
                    setException(error);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(error);
                            }
                        }
                    });
                }
            }) {

                @Override
                protected Response<T> parseNetworkResponse(
                        NetworkResponse response) {
                    // This runs on Volley's worker thread for every response that reaches parsing,
                    // including ones that later fail JSON decoding.
                    statusCode = response.statusCode;
                    T pojo;
                    try {
                        String json = new String(response.data, "UTF-8");
                        // nextClean skips whitespace. '{' selects object parsing and any other
                        // first character, '[' included, goes to array parsing. An empty body or
                        // plain text therefore ends in a JSONException and an error response.
                        if (new JSONTokener(json).nextClean() == '{') {
                            JSONObject root = new JSONObject(json);
                            pojo = jsonDelivery.parseResponse_(root);
                        } else {
                            JSONArray root = new JSONArray(json);
                            pojo = jsonDelivery.parseResponse_(root);
                        }
                    } catch (UnsupportedEncodingException e) {
                        setException(e);
                        return Response.error(new VolleyError(e));
                    } catch (JSONException je) {
                        setException(je);
                        return Response.error(new VolleyError(je));
                    }

                    // Success carries cache metadata derived from the response headers.
                    return Response.success(pojo, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                protected VolleyError parseNetworkError(
                        VolleyError volleyError) {
                    Log.e("AZ","Exception3");

                    // When the server sent a body, the error is replaced by one whose message is
                    // that body decoded with the platform charset; the new error no longer carries
                    // networkResponse or its status code.
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                    }
                    return volleyError;
                }

                @Override
                protected void deliverResponse(T response)
                {
                    // A null success listener is only logged, so the parsed result is dropped.
                    if (resultDelivery != null){
                        resultDelivery.onResponse(response);
                    } else {
                        VolleyLog.wtf(
                                "No listener attached with %s class",
                                getClass().getName());
                    }
                }

                @Override
                public Map<String, String> getHeaders()
                        throws AuthFailureError {
                    // Without caller headers, sid is sent only for URLs that isNeedSid accepts and
                    // only when a user is logged in. With caller headers, sid is put into the
                    // caller's own map whenever a user exists, regardless of the URL.
                    if (headerParams == null) {
                        HashMap<String, String> headers = new HashMap<String, String>(1);

                        if (isNeedSid(url) && AppContext.getUserPojo() != null) {
                            headers.put("sid", AppContext.getUserPojo().SID);
                        }

                        return headers;
                    } else {
                        if (AppContext.getUserPojo() != null) {
                            headerParams.put("sid", AppContext.getUserPojo().SID);
                        }

                        return headerParams;
                    }
                }

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // Caller-supplied form parameters become the request body; otherwise Volley's
                    // default parameters are used.
                    if (postParams != null) {
                        return postParams;
                    } else {
                        return super.getParams();
                    }
                }

            }.setRetryPolicy(new DefaultRetryPolicy()).setTag(tag));
        }
    }

    /**
     * need add sid or not
     * (login, registration, password reset and OAuth login requests are sent without sid)
     */
    public boolean isNeedSid(String url) {
        url = url.replaceFirst("^https?://[^/]+", "http://api.app.example");
        if (url.startsWith("http://api.app.example/api/login?") ||
                url.startsWith("http://api.app.example/api/register-veri-code?") ||
                url.startsWith("http://api.app.example/api/register") ||
                url.startsWith("http://api.app.example/api/reset-password?") ||
                url.startsWith("http://api.app.example/api/veri-code?") ||
                url.startsWith("http://api.app.example/api/oauth2-login?") ||
                url.startsWith("http://api.app.example/api/email-register") ||
                url.startsWith("http://api.app.example/api/reset-password-email?")) {
            return false;
        }
        return true;
    }

    /**
     * Uploads the given file as a multipart request.
     *
     * @param pUrl     (String) URL to upload the file to.
     * @param file     file to upload
     * @param partName name of the multipart part holding the file
     */
    protected <T> void uploadFile(String tag, String pUrl, File file, String partName, Map<String, String> headerParams, Response.Listener<String> resultDelivery, final Response.ErrorListener errorListener, MultipartRequest.MultipartProgressListener progListener) {

        // Unlike fetchAndParseResponse, this neither checks connectivity nor starts the queue, and
        // it uses LiuYinNetworkRetryPolicy.
        LiuYinNetworkRetryPolicy retryPolicy = new LiuYinNetworkRetryPolicy();
        // The file's current length is passed along as its size, and the raw response text goes to
        // resultDelivery as a String.
        MultipartRequest mr = new MultipartRequest(pUrl, errorListener, resultDelivery, file,
                file.length(), null, headerParams, partName, progListener);
        mr.setRetryPolicy(retryPolicy);
        mr.setTag(tag);
        AppContext.requestQueue.add(mr);
    }

    /**
     * Encodes the source string to UTF-8
     *
     * @param pSrc
     * @return String Encoded string
     */
    protected String encodeToUTF8(String pSrc) {
        try {
            // Form-style encoding turns spaces into '+', e.g. "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(pSrc, "UTF-8");
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

    /**
     * Decodes the source string to UTF-8
     *
     * @param pSrc
     * @return String Decoded string
     */
    protected String decodeToUTF8(String pSrc) {
        try {
            // The reverse of encodeToUTF8, so "a+b%26c" becomes "a b&c".
            return URLDecoder.decode(pSrc, "UTF-8");
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only SID, matching equals, so two objects of the same class with the same SID
        // hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((SID == null) ? 0 : SID.hashCode());
        return result;
    }

    /**
     * Tests between two objects
     *
     * @param obj
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Requires the exact same runtime class, so a subclass instance never equals its parent's
        // even with the same SID.
        if (getClass() != obj.getClass())
            return false;

        PojoParent other = (PojoParent) obj;
        if (SID == null) {
            if (other.SID != null)
                return false;
        } else if (!SID.equals(other.SID))
            return false;

        return true;
    }

    @NotNull
    protected <T extends Number> StringBuilder arrayToStringArray(@NonNull T[] array) {
        // The capacity is only the element count, a sizing hint. {1, 2, 3} gives "1,2,3" and an
        // empty array gives an empty builder.
        StringBuilder builder = new StringBuilder(array.length);

        for (int index = 0; index < array.length; index++) {
            builder.append(String.valueOf(array[index]));

            if (index < array.length - 1) {
                builder.append(",");
            }
        }

        return builder;
    }

    /**
     * Builds a Thumbor URL with a custom width and height for the given image URL.
     *
     * @param width
     * @param height
     * @param urlPrice
     * @return
     */
    public String getThumborCustomDim(int width, int height, String urlPrice) {
        // Fills the width and height into LiuYinApi.THUMBOR_CUSTOM, then appends the image URL
        // unencoded.
        String url = String.format(LiuYinApi.THUMBOR_CUSTOM, width, height);
        url = url + urlPrice;
        return url;
    }

}

/*
 * Builds a multipart/form-data POST for Volley that carries one file plus optional text fields and
 * hands back the response body as a String. Volley asks for getHeaders, getBodyContentType and
 * getBody when it sends the request. getBody writes each form field as its own part, then the file
 * part, then the closing boundary. parseNetworkResponse decodes the reply, and deliverResponse
 * passes it to the listener. The boundary is fixed per instance, so the Content-Type header and
 * the body always agree.
 */
package com.zennovan.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zennovan.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POSTs one file as multipart/form-data (plus optional form fields) and delivers the response body
 * as a String. The progress listener hears how many file bytes have been put into the body.
 */
public class MultipartRequest extends Request<String> {
    private static final String CRLF = "\r\n";

    public interface MultipartProgressListener {
        void transferred(long transfered, int progress);
    }

    private final Response.Listener<String> listener;
    private final File file;
    private final long fileLength;
    private final Map<String, String> formParams;
    private final Map<String, String> headerParams;
    private final String partName;
    private final MultipartProgressListener progressListener;
    /**
     * Four dashes plus a random UUID with its hyphens removed, so each request has a marker that
     * is unlikely to appear in the file bytes.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    /**
     * fileLength is used only to size the buffer and to work out progress percentages; the bytes
     * actually read from the file decide what is sent.
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            File file, long fileLength, Map<String, String> formParams,
                            Map<String, String> headerParams, String partName,
                            MultipartProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;
        this.fileLength = fileLength;
        this.formParams = formParams;
        this.headerParams = headerParams;
        this.partName = partName;
        this.progressListener = progressListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on every call, so the caller's headerParams map is never changed.
        Map<String, String> headers = new HashMap<String, String>();
        if (AppContext.getUserPojo() != null) {
            headers.put("sid", AppContext.getUserPojo().SID);
        }
        if (headerParams != null) {
            // Added after "sid", so a caller-supplied "sid" header replaces the signed-in user's
            // one.
            headers.putAll(headerParams);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Room for the file plus about 1 KB of part headers. A negative fileLength is clamped to
        // 0.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(fileLength, 0) + 1024);
        try {
            if (formParams != null) {
                // Each field becomes its own part with a plain-text UTF-8 Content-Type, and its
                // value is followed by CRLF before the next boundary.
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"" + CRLF + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF + entry.getValue() + CRLF);
                }
            }
            // Guessed from the file name's extension; when there is no match the part is sent as
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + partName
                    + "\"; filename=\"" + file.getName() + "\"" + CRLF
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + CRLF + CRLF);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int read;
                // The whole file is copied into memory, 8 KB at a time. Progress is reported while
                // the body is being built, not while it is being sent.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (progressListener != null) {
                        // With fileLength 20000, the reads give 8192, 16384 and 20000 bytes,
                        // reported as 40, 81 and 100 percent. A fileLength of 0 or less reports
                        // 100 on every read.
                        progressListener.transferred(sent, fileLength > 0 ? (int) (sent * 100 / fileLength) : 100);
                    }
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file data, and the boundary followed by "--" closes the whole
            // body.
            write(out, CRLF + "--" + boundary + "--" + CRLF);
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a read failure is wrapped in one and the
            // request fails through Volley's error path.
            throw new AuthFailureError("Cannot read " + file, e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Uses the charset from the response's Content-Type header, or UTF-8 when there is
            // none. An unsupported charset falls back to the platform default below.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}

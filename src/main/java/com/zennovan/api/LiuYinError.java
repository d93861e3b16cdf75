/*
 * Volley error that can carry, besides a response or cause, a server error code and message or a
 * PojoParent status. Each constructor fills only its own fields, so getCode and getStatus return
 * null unless the matching constructor was used.
 */
package com.zennovan.api;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class LiuYinError extends VolleyError {
    private static final long serialVersionUID = 9018729896791637248L;
    private PojoParent.STATUS status;

    private String code;
    private String message;
    /**
     * The initializer runs after the super constructor, so it captures the response passed there.
     * It is null for constructors without one.
     */
    public final NetworkResponse networkresponse = networkResponse;

    public LiuYinError() {
    }

    public LiuYinError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public LiuYinError(String code, String message, NetworkResponse networkResponse) {
        super(networkResponse);
        this.code = code;
        this.message = message;
    }

    public LiuYinError(PojoParent.STATUS status) {
        this.status = status;
    }

    public LiuYinError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public LiuYinError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public LiuYinError(Throwable cause) {
        super(cause);
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // A server message, when given, replaces Volley's own message.
        return message != null ? message : super.getMessage();
    }

    public PojoParent.STATUS getStatus() {
        return status;
    }
}

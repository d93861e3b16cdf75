/* Stand-in for the Facebook Android SDK (see FacebookSdk): a failed operation. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

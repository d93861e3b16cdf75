/* Stand-in for the Facebook Android SDK (see FacebookSdk): the outcome of an operation. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

/*
 * Volley retry policy that defaults to a 30 second timeout and two retries. It always uses
 * Volley's default backoff multiplier.
 */
package com.zennovan.api;

import com.android.volley.DefaultRetryPolicy;

import java.util.concurrent.TimeUnit;

/**
 * 重新连接策略
 */

public class LiuYinNetworkRetryPolicy extends DefaultRetryPolicy {
    private static final int DEFAULT_RETRY_COUNT = 2;
    /**
     * 30 seconds converted to 30000 milliseconds, as Volley expects.
     */
    private static final int requestTimeOut = (int) TimeUnit.SECONDS.toMillis(30);

    public LiuYinNetworkRetryPolicy() {
        super(requestTimeOut, DEFAULT_RETRY_COUNT, DEFAULT_BACKOFF_MULT);
    }

    public LiuYinNetworkRetryPolicy(int initialTimeoutMs, int maxNumRetries) {
        super(initialTimeoutMs, maxNumRetries, DEFAULT_BACKOFF_MULT);
    }
}

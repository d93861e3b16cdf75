/*
 * Stand-in for Google Play services sign-in (see com.google.android.gms.common.api.GoogleApiClient),
 * which cannot sign in offline: the access token for the local account and scope; nothing is sent out.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws IOException {
        if (accountName == null) {
            throw new IOException("No signed-in account");
        }
        return UUID.nameUUIDFromBytes((accountName + "/" + scope).getBytes()).toString();
    }
}

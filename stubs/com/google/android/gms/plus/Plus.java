/*
 * Stand-in for the Google+ part of Google Play services, which is not served: the person and
 * account of the client's local account (see com.google.android.gms.common.api.GoogleApiClient).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            String id = client.getAccountId();
            return id == null ? null : new Person(id, "Google user " + id.substring(0, Math.min(6, id.length())));
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            String id = client.getAccountId();
            // Makes up an address under localhost instead of the device's real Google account
            // name.
            return id == null ? null : "user" + id + "@localhost";
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            client.clearAccount();
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            // Nothing is revoked with a server; the account is cleared locally and status 0 is
            // reported.
            client.clearAccount();
            client.disconnect();
            return new PendingResult<>(new Status(0));
        }
    }
}

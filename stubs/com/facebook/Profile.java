/* Stand-in for the Facebook Android SDK (see FacebookSdk): the signed-in user's profile. */
package com.facebook;

import android.net.Uri;

public final class Profile {
    static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Trackers are called synchronously, even when the new profile equals the old one; the
        // real SDK notifies them only on an actual change.
        for (ProfileTracker tracker : ProfileTracker.TRACKERS.toArray(new ProfileTracker[0])) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        // Builds a local content URI; the real SDK gives a Graph API picture URL.
        return Uri.parse("content://facebook.local/" + id + "/picture?width=" + width + "&height=" + height);
    }
}

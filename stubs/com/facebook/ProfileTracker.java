/* Stand-in for the Facebook Android SDK (see FacebookSdk): told when the current profile changes. */
package com.facebook;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ProfileTracker {
    static final Set<ProfileTracker> TRACKERS = Collections.newSetFromMap(new WeakHashMap<ProfileTracker, Boolean>());

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        TRACKERS.add(this);
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }
}

/* Stand-in for the Facebook Android SDK (see FacebookSdk): the stand-in's login opens no activity, so no result comes back here. */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

// Stand-in for the Aviary SDK's content-service start-up, which is not served: there is nothing to fetch,
// so it stops at once.
package com.aviary.android.feather.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CdsInitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

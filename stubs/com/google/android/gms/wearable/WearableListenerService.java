// Stand-in for Play services' WearableListenerService (the watch link is a host): a service that
// gets the messages of a paired watch; with no watch here, only a test's own call delivers one.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}

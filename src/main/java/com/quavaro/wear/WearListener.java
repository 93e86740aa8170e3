/*
 * Brings the main screen forward when a Wear message arrives on one fixed path; every received
 * path is logged first, and messages on other paths are only logged.
 */
package com.quavaro.wear;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.quavaro.passenger.v3.logging.Logger;
import com.quavaro.v2.view.activity.UserMainActivity;

public class WearListener extends WearableListenerService {

    private static final String TAG = WearableListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(final MessageEvent event) {
        Logger.info(TAG, "Message received: %s", event.getPath());

        if (event.getPath().equals("/taxis99")) {
            Intent intent = new Intent(this, UserMainActivity.class);
            // Needed because the activity is started from a service, which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}

package com.quavaro.v2.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.quavaro.v2.service.GcmIntentService;

/**
 * Receives the push messages and hands each to {@link GcmIntentService}, holding a wake lock
 * until the service has handled it.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent).setComponent(new ComponentName(context, GcmIntentService.class));
        startWakefulService(context, service);
        setResultCode(android.app.Activity.RESULT_OK);
    }

    /** The service handled [intent]: its wake lock is released. */
    public static void onIntentHandled(Intent intent) {
        completeWakefulIntent(intent);
    }
}

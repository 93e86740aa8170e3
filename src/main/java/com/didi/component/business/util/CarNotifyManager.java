package com.didi.component.business.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * Notifications about the order while the app may be in the background.
 */
public final class CarNotifyManager {

    static final String CHANNEL_ID = "car_order";

    private CarNotifyManager() {
    }

    /**
     * The wait-or-not offer on the waiting page has ended: tells the passenger with the offer's
     * push title and text, under the trip notification's id. Nothing is posted without a text.
     */
    public static void waitRspWaitOrNotNotify(Context context, String title, String text) {
        if (context == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(text))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Trip", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(NotificationUtils.TRIP_NOTIFICATION_ID, builder.build());
    }
}

package com.didiglobal.oasis.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;


/**
 * The one trip notification of the vamos business: shown with a title and text when a trip push
 * arrives, removed when the trip page closes it.
 */
public final class VasNotificationUtil {
    private static final String CHANNEL_ID = "vamos_trip";
    private static final int NOTIFICATION_ID = 0x7a5;
    private static VasNotificationUtil sInstance;
    private final Context mContext;

    private VasNotificationUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized VasNotificationUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VasNotificationUtil(context);
        }
        return sInstance;
    }

    /**
     * @param ongoing   whether the user cannot swipe it away
     * @param autoCancel whether a tap removes it
     */
    public void showNotification(String title, String content, boolean ongoing, boolean autoCancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Vamos", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(ongoing)
                .setAutoCancel(autoCancel);
        try {
            NotificationManagerCompat.from(mContext).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // Notifications not allowed: nothing is shown.
        }
    }

    public void hideNotification() {
        NotificationManagerCompat.from(mContext).cancel(NOTIFICATION_ID);
    }
}

package com.didi.component.business.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The trip's ongoing notification (driver on the way, driver arrived): one id, hidden once the
 * trip is cancelled or over.
 */
public final class NotificationUtils {

    /** The id the trip notification is posted under. */
    public static final int TRIP_NOTIFICATION_ID = 10086;

    private static NotificationUtils sInstance;

    private final Context mContext;

    private NotificationUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NotificationUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationUtils(context);
        }
        return sInstance;
    }

    public void hideNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(TRIP_NOTIFICATION_ID);
        }
    }
}

package com.quavaro.v2.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes the app's status bar notifications by id (1 ride on the way, 2 push message, 3 ride
 * event, 4 recall).
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /** The same as {@link #cancel}, under the name the ride service calls. */
    public static void clear(Context context, int id) {
        cancel(context, id);
    }
}

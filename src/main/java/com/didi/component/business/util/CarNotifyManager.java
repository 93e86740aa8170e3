package com.didi.component.business.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quavaro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The trip's notification while the passenger waits for the driver: the car's plate and model,
 * for a booking with the pick-up time. It takes the trip notification's id, so a later one
 * replaces it and hiding the trip notification hides it.
 */
public final class CarNotifyManager {

    private static final String CHANNEL_ID = "ride_trip";

    private CarNotifyManager() {
    }

    /** A driver took the booking: plate, model and the pick-up time (ms). */
    public static void buildPickUpNotificationBooking(Context context, long transportTime, String card, String carType) {
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(transportTime));
        notify(context, join(card, carType) + " " + time);
    }

    /** A driver took the order and is on the way: plate and model. */
    public static void buildPickUpNotificationRealtime(Context context, String card, String carType) {
        notify(context, join(card, carType));
    }

    public static void hideNotify(Context context) {
        NotificationUtils.getInstance(context).hideNotification();
    }

    private static String join(String card, String carType) {
        StringBuilder text = new StringBuilder();
        if (card != null) {
            text.append(card);
        }
        if (carType != null) {
            text.append(text.length() > 0 ? " · " : "").append(carType);
        }
        return text.toString();
    }

    /**
     * The wait-or-not offer on the waiting page has ended: tells the passenger with the offer's
     * push title and text. Nothing is posted without a text.
     */
    public static void waitRspWaitOrNotNotify(Context context, String title, String text) {
        if (context == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(text))) {
            return;
        }
        notify(context, title, text);
    }

    private static void notify(Context context, String text) {
        notify(context, context.getString(R.string.app_name), text);
    }

    private static void notify(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text);
        manager.notify(NotificationUtils.TRIP_NOTIFICATION_ID, builder.build());
    }
}

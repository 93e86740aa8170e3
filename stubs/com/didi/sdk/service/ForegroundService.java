// Stand-in for the maker's foreground-service library: the service kept running during a trip; it hands start and stop to the IForegroundServiceCallback providers found by the service loader.
package com.didi.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class ForegroundService extends Service {

    static final String EXTRA_ICON = "fg_small_icon";
    static final String EXTRA_TEXT = "fg_text";
    static final String EXTRA_PRODUCT = "fg_product_id";
    static final String EXTRA_BUNDLE = "fg_bundle";
    private static final String CHANNEL = "trip_foreground";

    private final List<IForegroundServiceCallback> callbacks = new ArrayList<>();
    private int productId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        for (IForegroundServiceCallback callback : ServiceLoader.load(IForegroundServiceCallback.class)) {
            callbacks.add(callback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        productId = intent.getIntExtra(EXTRA_PRODUCT, -1);
        startForeground(1, notification(intent.getIntExtra(EXTRA_ICON, 0), intent.getStringExtra(EXTRA_TEXT)));
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        for (IForegroundServiceCallback callback : callbacks) {
            callback.onServiceStartCommand(productId, bundle);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (IForegroundServiceCallback callback : callbacks) {
            callback.onServiceDestroy(productId);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification notification(int icon, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Trip", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_map)
                .setContentText(text == null ? "" : text).build();
    }
}

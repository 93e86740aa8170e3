package com.quavaro.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The passenger's positions for the legacy pick-up screen: updates arrive on the provider's own
 * thread and are handed to the listener on the main thread.
 */
public class LocationProvider implements com.google.android.gms.location.LocationListener {
    public final Context context;
    public final LocationApiClient client;
    public final LocationListener listener;
    public final HandlerThread locationThread = new HandlerThread("LocationProvider");
    public final LocationUpdater locationUpdater = new LocationUpdater();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Told of each new position; a screen that may not read the position is asked to request it. */
    public interface LocationListener {
        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);

        void requestLocationPermission();
    }

    public LocationProvider(Context context, LocationApiClient client, LocationListener listener) {
        this.context = context;
        this.client = client;
        this.listener = listener;
    }

    public void requestUpdates() {
        client.requestUpdates(this);
    }

    public void removeUpdates() {
        client.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(final Location location) {
        Handler handler = locationUpdater.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(location);
                }
            });
        } else {
            deliver(location);
        }
    }

    private void deliver(final Location location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }

    /** Runs the provider's work on the location thread's looper while started. */
    public static final class LocationUpdater {
        Handler handler;

        public void start(Looper looper) {
            handler = new Handler(looper);
        }

        public void stop() {
            handler = null;
        }
    }
}

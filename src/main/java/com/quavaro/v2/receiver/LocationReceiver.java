/*
 * Wraps a LocationApiClient. register stores the listener and starts updates with this object as
 * the callback, and unregister stops the updates and clears the listener. Each position the client
 * delivers is forwarded to whichever listener is set at that moment.
 */
package com.quavaro.v2.receiver;

import android.content.Context;
import android.location.Location;

import com.quavaro.location.LocationApiClient;

/**
 * The passenger's positions for the legacy main screen: registered, it hands each new position to
 * its listener.
 */
public class LocationReceiver implements com.google.android.gms.location.LocationListener {
    private final LocationApiClient client;
    private LocationListener listener;

    public interface LocationListener {
        void onLocationChanged(Location location);

        void requestLocationPermission();
    }

    public LocationReceiver(Context context) {
        client = new LocationApiClient(context);
    }

    public void register(LocationListener listener) {
        this.listener = listener;
        client.requestUpdates(this);
    }

    public void unregister() {
        client.removeUpdates(this);
        listener = null;
    }

    public Location getLastLocation() {
        return client.getLastLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A position that arrives after unregister has cleared the listener is dropped.
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}

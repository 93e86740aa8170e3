/*
 * Wraps one LocationClient that reports its connection back to this object; requestUpdates
 * connects on first use and parks the listener until onConnected asks for high-accuracy updates
 * for it.
 */
package com.quavaro.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * The location service client of the legacy pick-up screen: it connects once and hands position
 * updates to one listener.
 */
public class LocationApiClient implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    private final LocationClient client;
    private LocationListener pendingListener;

    public LocationApiClient(Context context) {
        client = new LocationClient(context, this, this);
    }

    /**
     * Only one listener can wait for the connection: a second call before onConnected replaces the
     * first, which then gets no updates.
     */
    public void requestUpdates(LocationListener listener) {
        if (!client.isConnected()) {
            pendingListener = listener;
            client.connect();
            return;
        }
        requestNow(listener);
    }

    private void requestNow(LocationListener listener) {
        client.requestLocationUpdates(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), listener);
    }

    /**
     * A listener still waiting for the connection was never handed to the client, so dropping it
     * is enough.
     */
    public void removeUpdates(LocationListener listener) {
        if (listener == pendingListener) {
            pendingListener = null;
            return;
        }
        client.removeLocationUpdates(listener);
    }

    public Location getLastLocation() {
        return client.getLastLocation();
    }

    @Override
    public void onConnected(android.os.Bundle connectionHint) {
        // The pending field is cleared before the request, so a later removeUpdates of that
        // listener goes to the client instead of the pending slot.
        if (pendingListener != null) {
            LocationListener listener = pendingListener;
            pendingListener = null;
            requestNow(listener);
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}

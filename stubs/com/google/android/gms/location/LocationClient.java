// Stand-in for Play services' old LocationClient (location is a host): connects at once, and
// gives the position that a setting or a test sets with setMockLocation (none by default).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements GooglePlayServicesClient {
    private static Location mockLocation;
    private static final List<LocationListener> LISTENERS = new ArrayList<>();

    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private boolean connected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
    }

    /** Sets the position every client reports and sends it to the listeners of updates. */
    public static synchronized void setMockLocation(Location location) {
        mockLocation = location;
        for (LocationListener listener : new ArrayList<>(LISTENERS)) {
            if (location != null) listener.onLocationChanged(location);
        }
    }

    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            callbacks.onDisconnected();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public Location getLastLocation() {
        return mockLocation;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        synchronized (LocationClient.class) {
            if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        synchronized (LocationClient.class) {
            LISTENERS.remove(listener);
        }
    }
}

// Stand-in for Play services' old LocationClient (location is a host): connects at once, and
// gives the position that the setting quavaro.location ("lat,lng") or a test's setMockLocation
// sets (none by default).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements GooglePlayServicesClient {
    private static Location mockLocation = fromSetting(System.getProperty("quavaro.location"));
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

    /** The position of a "lat,lng" setting, as the location SDK's stand-in reads it; null without one. */
    private static Location fromSetting(String setting) {
        if (setting == null || !setting.contains(",")) {
            return null;
        }
        try {
            String[] parts = setting.split(",");
            Location location = new Location("gps");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            return location;
        } catch (NumberFormatException ignored) {
            return null;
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

    /** A new listener gets the current position at once, as the first fix, when there is one. */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        Location current;
        synchronized (LocationClient.class) {
            if (listener == null || LISTENERS.contains(listener)) return;
            LISTENERS.add(listener);
            current = mockLocation;
        }
        if (current != null) listener.onLocationChanged(current);
    }

    public void removeLocationUpdates(LocationListener listener) {
        synchronized (LocationClient.class) {
            LISTENERS.remove(listener);
        }
    }
}

/*
 * Wraps the legacy Play services LocationClient as a process-wide singleton, keeping the client
 * and the caller's listener in static fields. startGps tears down any previous client, creates a
 * new one with the singleton as both connection and failure callback, and connects. Location
 * updates are requested only when onConnected fires, and they go to whatever listener is stored at
 * that moment. The last known fix is also handed to the listener straight away when it is recent.
 */
package com.quavaro.v2.receiver;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.quavaro.v2.UserApp;

public class GPSReceiver implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Lazily created by getInstance; it has no state of its own and only receives callbacks.
     */
    private static GPSReceiver instance;
    private static final String TAG = GPSReceiver.class.getSimpleName();

    private static LocationClient locationClient;
    /**
     * Read by onConnected and stopGps, so it must be set before the connection callback arrives.
     */
    private static LocationListener locationListener;

    private GPSReceiver() {

    }

    public static GPSReceiver getInstance() {
        if (instance == null) {
            instance = new GPSReceiver();
        }
        return instance;
    }

    /**
     * Starts GPS Receiver, restarting it if already started
     *
     * @param listener
     */
    public static void startGps(LocationListener listener) {
        // Stopping first removes the old client's updates so two clients never feed listeners at
        // once.
        stopGps();
        locationClient = new LocationClient(UserApp.getContext(), getInstance(), getInstance());
        locationClient.connect();
        // Assigned right after connect() is called; onConnected requests updates for this value.
        locationListener = listener;
    }

    /**
     * Stops GPS Receiver and it's updates
     */
    public static void stopGps() {
        if (locationClient != null) {
            // Updates can only be removed from a connected client, so a client still connecting is
            // just disconnected.
            if (locationClient.isConnected()) {
                locationClient.removeLocationUpdates(locationListener);
            }
            locationClient.disconnect();
            // locationClient is kept, so after a stop getLastLocation returns null because the
            // client reports not connected.
            locationListener = null;
        }
    }

    /**
     * Returns null before the first connection, after stopGps, or when the client has no fix yet.
     */
    public static Location getLastLocation() {
        // Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.
        return locationClient != null && locationClient.isConnected() ? locationClient.getLastLocation() : null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected");

        // High accuracy with a 1000 ms normal and fastest interval asks for about one fix per
        // second.
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000L);
        request.setFastestInterval(1000L);

        locationClient.requestLocationUpdates(request, locationListener);

        // Passing the cached fix to the listener can give it a position before the first requested
        // update arrives.
        Location lastLocation = getLastLocation();
        useLocationIfFreshOldApi(lastLocation);
    }

    private void useLocationIfFreshOldApi(Location lastLocation) {
        // For example, a fix taken 240000 ms ago passes (240000 < 300000) and is delivered; one
        // taken 6 minutes ago is ignored.
        Log.d(TAG, "useLocationIfFreshOldApi");
        // Fresh means less than five minutes old
        if (lastLocation != null && System.currentTimeMillis() - lastLocation.getTime() < 300000L) {
            Log.d(TAG, "useLocationIfFreshOldApi calling listener onLocationChanged");
            locationListener.onLocationChanged(lastLocation);
        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected");
    }

}

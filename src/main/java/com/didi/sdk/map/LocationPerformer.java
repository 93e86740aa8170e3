/*
 * Links the location service to the app through one shared instance. start registers a single
 * service listener. Its fixes update lastLocation and go to every change listener, and its status
 * updates go to the status listeners. Readers get the last fix, or the service's last known
 * location until the first fix arrives. Listeners may register before or after start, but no fix
 * arrives until start has run.
 */
package com.didi.sdk.map;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's current position: keeps the last fix and tells the listeners of each new one.
 */
public class LocationPerformer {

    private static final LocationPerformer INSTANCE = new LocationPerformer();

    private final List<ILocation.ILocationChangedListener> listeners = new ArrayList<>();

    private final List<ILocation.ILocateStatusListener> statusListeners = new ArrayList<>();

    private Context context;

    private DIDILocation lastLocation;

    public static LocationPerformer getInstance() {
        return INSTANCE;
    }

    /**
     * The one listener handed to the service; it routes fixes through onLocationChanged, the same
     * path used by direct calls.
     */
    private final DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            LocationPerformer.this.onLocationChanged(location);
        }

        @Override
        public void onStatusUpdate(String prd, int status, String msg) {
            // Iterates over a copy so a listener can add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (ILocation.ILocateStatusListener listener : new ArrayList<>(statusListeners)) {
                listener.onStatusUpdate(prd, status, msg);
            }
        }

        @Override
        public void onLocationError(int errorCode, ErrInfo info) {
        }
    };

    /** Starts taking fixes from the location service (once). */
    public void start(Context context) {
        // A non-null context doubles as the started flag, so a second start returns here and
        // updates are requested only once.
        if (this.context != null) {
            return;
        }
        // The application context is kept when there is one, so a screen passed in is not held by
        // this shared instance.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DIDILocationManager manager = DIDILocationManager.getInstance(this.context);
        DIDILocationUpdateOption option = manager.getDefaultLocationUpdateOption();
        option.setModuleKey("home");
        manager.requestLocationUpdates(locationListener, option);
    }

    public void addLocationListener(ILocation.ILocationChangedListener listener) {
        // Duplicates are skipped so each listener gets each fix once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(ILocation.ILocationChangedListener listener) {
        listeners.remove(listener);
    }

    public void addLocateStatusListener(ILocation.ILocateStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removeLocateStatusListener(ILocation.ILocateStatusListener listener) {
        statusListeners.remove(listener);
    }

    public DIDILocation getLastLocation() {
        // Before start the context is null, so this returns null instead of asking the service.
        if (lastLocation == null && context != null) {
            return DIDILocationManager.getInstance(context).getLastKnownLocation();
        }
        return lastLocation;
    }

    /** The last fix; before the first one arrives, the location service's last known one. */
    public DIDILocation getLastKnownLocation(Context context) {
        if (lastLocation == null && context != null) {
            return DIDILocationManager.getInstance(context).getLastKnownLocation();
        }
        return lastLocation;
    }

    /** A new fix from the location service. */
    public void onLocationChanged(DIDILocation location) {
        // Stored before dispatch so listeners that call getLastLocation see this fix.
        lastLocation = location;
        for (ILocation.ILocationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}

package com.didi.sdk.map;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's current position: keeps the last fix and tells the listeners of each new one.
 */
public class LocationPerformer {

    private static final LocationPerformer INSTANCE = new LocationPerformer();

    private final List<ILocation.ILocationChangedListener> listeners = new ArrayList<>();

    private Context context;

    private DIDILocation lastLocation;

    public static LocationPerformer getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        this.context = context;
    }

    public void addLocationListener(ILocation.ILocationChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(ILocation.ILocationChangedListener listener) {
        listeners.remove(listener);
    }

    public DIDILocation getLastLocation() {
        return lastLocation;
    }

    /** A new fix from the location service. */
    public void onLocationChanged(DIDILocation location) {
        lastLocation = location;
        for (ILocation.ILocationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}

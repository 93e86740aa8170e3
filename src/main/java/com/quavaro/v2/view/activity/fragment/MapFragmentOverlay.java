package com.quavaro.v2.view.activity.fragment;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

/**
 * What a screen draws over its map for one state (nearby taxis, the driver's route).
 * MapFragmentOverlayManager starts, resumes, pauses and stops it, and clears the map when it
 * changes overlays.
 */
public abstract class MapFragmentOverlay {
    protected final GoogleMap map;

    protected MapFragmentOverlay(GoogleMap map) {
        this.map = map;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void resume();

    public abstract void pause();

    public abstract void myLocationChanged(Location location);
}

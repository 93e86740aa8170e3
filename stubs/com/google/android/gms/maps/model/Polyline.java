// Stand-in for Google Maps' Polyline (the map renderer is a host): a line drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List<LatLng> points;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
}

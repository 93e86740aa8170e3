/*
 * Adds one titled marker per point once the map is ready and remembers each one in pointMarkers,
 * which clearPoints walks to take them off the map. setPoints chains the two so that a new set
 * replaces the old one.
 */
package com.quavaro.ui.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavaro.data.model.Point;
import com.quavaro.maps.MapSetup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Draws the named points of a special pick-up place on the screen's map and clears them again.
 */
public class MapController {
    private final Context context;
    private final MapSetup mapSetup;
    private final List<Marker> pointMarkers = new ArrayList<>();

    public MapController(Context context, MapSetup mapSetup) {
        this.context = context;
        this.mapSetup = mapSetup;
    }

    public void drawPoints(final List<Point> points) {
        // The markers are added inside the readiness callback, which returns Unit.INSTANCE because
        // the callback is a Kotlin function type seen from Java.
        mapSetup.whenReady(map -> {
            for (Point point : points) {
                pointMarkers.add(map.addMarker(new MarkerOptions()
                        .position(new LatLng(point.getLatitude(), point.getLongitude())).title(point.getName())));
            }
            return Unit.INSTANCE;
        });
    }

    /** Shows [points] in place of the points drawn before. */
    public void setPoints(final List<Point> points) {
        clearPoints();
        drawPoints(points);
    }

    public void clearPoints() {
        for (Marker marker : pointMarkers) {
            marker.remove();
        }
        // The list is emptied after removal, so a second clear, or the next setPoints, does not
        // remove the same markers again.
        pointMarkers.clear();
    }
}

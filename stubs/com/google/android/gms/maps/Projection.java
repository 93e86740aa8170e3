// Stand-in for Google Maps' Projection (the map renderer is a host): Web Mercator between the
// stand-in camera and the pixels of a view of the given size (256 px tiles).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between LatLng and view pixels from camera target and zoom alone, so unlike Google
 * Maps' projection, tilt, bearing and map padding have no effect.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() { return 256.0 * Math.pow(2, camera.zoom); }

    private static double x(double lng) { return (lng + 180.0) / 360.0; }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double s = scale();
        int px = (int) Math.round((x(latLng.longitude) - x(camera.target.longitude)) * s + width / 2.0);
        int py = (int) Math.round((y(latLng.latitude) - y(camera.target.latitude)) * s + height / 2.0);
        return new Point(px, py);
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double wx = x(camera.target.longitude) + (point.x - width / 2.0) / s;
        double wy = y(camera.target.latitude) + (point.y - height / 2.0) / s;
        double lng = wx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(nearLeft, farRight));
    }
}

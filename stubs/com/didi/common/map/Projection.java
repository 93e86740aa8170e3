// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;

/**
 * Stand-in map renderer (host): web-Mercator projection between the map's camera and screen
 * pixels (256-pixel tiles, the camera target at the centre of the map view).
 */
public class Projection {

    private static final double TILE = 256.0d;

    private final Map map;

    Projection(Map map) {
        this.map = map;
    }

    private static double worldX(double lng, double scale) {
        return (lng + 180.0d) / 360.0d * TILE * scale;
    }

    private static double worldY(double lat, double scale) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0d, Math.min(85.0d, lat))));
        return (0.5d - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE * scale;
    }

    public PointF toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double scale = Math.pow(2, map.getCameraPosition().zoom);
        LatLng t = map.getCameraPosition().target;
        double x = worldX(latLng.longitude, scale) - worldX(t.longitude, scale) + map.getWidth() / 2.0d;
        double y = worldY(latLng.latitude, scale) - worldY(t.latitude, scale) + map.getHeight() / 2.0d;
        return new PointF((float) x, (float) y);
    }

    public LatLng fromScreenLocation(PointF point) {
        if (point == null) {
            return null;
        }
        double scale = Math.pow(2, map.getCameraPosition().zoom);
        LatLng t = map.getCameraPosition().target;
        double wx = worldX(t.longitude, scale) + point.x - map.getWidth() / 2.0d;
        double wy = worldY(t.latitude, scale) + point.y - map.getHeight() / 2.0d;
        double lng = wx / (TILE * scale) * 360.0d - 180.0d;
        double n = Math.PI - 2.0d * Math.PI * wy / (TILE * scale);
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public LatLng fromScreenLocation(android.graphics.Point point) {
        return point == null ? null : fromScreenLocation(new PointF(point.x, point.y));
    }

    /** Metres covered by one pixel at the camera's target. */
    public double getMetersPerPixel() {
        double lat = map.getCameraPosition().target.latitude;
        return 156543.03392d * Math.cos(Math.toRadians(lat)) / Math.pow(2, map.getCameraPosition().zoom);
    }

    public LatLngBounds getVisibleBounds() {
        LatLng a = fromScreenLocation(new PointF(0, 0));
        LatLng b = fromScreenLocation(new PointF(map.getWidth(), map.getHeight()));
        return LatLngBounds.builder().include(a).include(b).build();
    }

    /** The largest zoom at which {@code bounds} fits in {@code width} x {@code height} pixels. */
    double zoomToSpan(LatLngBounds bounds, int width, int height) {
        double dx = Math.abs(worldX(bounds.northeast.longitude, 1) - worldX(bounds.southwest.longitude, 1));
        double dy = Math.abs(worldY(bounds.northeast.latitude, 1) - worldY(bounds.southwest.latitude, 1));
        double zx = dx <= 0 ? Map.MAX_ZOOM : Math.log(Math.max(1, width) / dx) / Math.log(2);
        double zy = dy <= 0 ? Map.MAX_ZOOM : Math.log(Math.max(1, height) / dy) / Math.log(2);
        return Math.min(zx, zy);
    }
}

// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import com.didi.common.map.model.CameraUpdate.CameraUpdateParams;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType;

/** Stand-in map renderer (host): makes camera updates. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdateParams p = new CameraUpdateParams(CameraUpdateType.NEW_LATLNG);
        p.latLng = latLng;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdateParams p = new CameraUpdateParams(CameraUpdateType.NEW_LATLNG_ZOOM);
        p.latLng = latLng;
        p.level = zoom;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdateParams p = new CameraUpdateParams(CameraUpdateType.CAMERA_POSITION);
        p.latLng = position.target;
        p.level = position.zoom;
        p.bearing = position.bearing;
        p.tilt = position.tilt;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdateParams p = new CameraUpdateParams(CameraUpdateType.NEW_LATLNG_BOUNDS);
        p.bounds = bounds;
        p.padding = padding;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate u = newLatLngBounds(bounds, padding);
        u.getCameraUpdateParams().width = width;
        u.getCameraUpdateParams().height = height;
        return u;
    }

    public static CameraUpdate zoomBy(float amount) {
        CameraUpdateParams p = new CameraUpdateParams(CameraUpdateType.ZOOM_BY);
        p.zoomBy = amount;
        return new CameraUpdate(p);
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdateParams p = new CameraUpdateParams(CameraUpdateType.ZOOM_TO);
        p.level = zoom;
        return new CameraUpdate(p);
    }
}

// Stand-in for Google Maps' CameraUpdateFactory (the map renderer is a host).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Builds camera updates; unlike Google Maps, both newLatLngBounds forms here ignore padding, width
 * and height.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) { return new CameraUpdate(latLng, null, 0f, null); }
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) { return new CameraUpdate(latLng, zoom, 0f, null); }
    public static CameraUpdate zoomBy(float amount) { return new CameraUpdate(null, null, amount, null); }
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) { return new CameraUpdate(null, null, 0f, bounds); }
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) { return new CameraUpdate(null, null, 0f, bounds); }
}

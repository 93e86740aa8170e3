/*
 * Map-ready callback that holds a CameraUpdate and, once handed the map, animates the camera to it
 * at the library's default speed with no completion callback.
 */
package com.quavaro.v2.view.activity.fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class CameraAnimateCallback implements OnMapReadyCallback {
    final UserPinMapFragment fragment;
    final CameraUpdate update;
    public CameraAnimateCallback(UserPinMapFragment fragment, CameraUpdate update) {
        this.fragment = fragment;
        this.update = update;
    }
    public void onMapReady(GoogleMap googleMap) {
        googleMap.animateCamera(update);
    }
}

/*
 * Map-ready callback that applies a stored CameraUpdate at once with moveCamera, jumping to it
 * without animation when the map becomes available.
 */
package com.quavaro.v2.view.activity.fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class CameraMoveCallback implements OnMapReadyCallback {
    final UserPinMapFragment fragment;
    final CameraUpdate update;
    public CameraMoveCallback(UserPinMapFragment fragment, CameraUpdate update) {
        this.fragment = fragment;
        this.update = update;
    }
    public void onMapReady(GoogleMap googleMap) {
        googleMap.moveCamera(update);
    }
}

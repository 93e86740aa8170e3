/*
 * Map-ready callback that stores a CameraUpdate, a duration and a CancelableCallback, then plays
 * that animation on the map it receives so the caller hears when it finishes or is cancelled.
 */
package com.quavaro.v2.view.activity.fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class CameraAnimateWithCallback implements OnMapReadyCallback {
    final UserPinMapFragment fragment;
    final CameraUpdate update;
    /**
     * Animation length in milliseconds, as GoogleMap.animateCamera takes it.
     */
    final int duration;
    final GoogleMap.CancelableCallback callback;
    public CameraAnimateWithCallback(final UserPinMapFragment fragment, final CameraUpdate update, final int duration, final GoogleMap.CancelableCallback callback) {
        this.fragment = fragment;
        this.update = update;
        this.duration = duration;
        this.callback = callback;
    }
    public void onMapReady(final GoogleMap googleMap) {
        googleMap.animateCamera(update, duration, callback);
    }
}

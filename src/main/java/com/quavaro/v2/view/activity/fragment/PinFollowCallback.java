/*
 * Glides the existing pin marker to a new coordinate over 500 ms, stepping every 10 ms on the
 * fragment's handler. The start is the marker's current position, round-tripped through the screen
 * projection. Each step first checks that the fragment's pinLatLng still equals this callback's
 * target, so a newer target stops an older loop. Nothing happens when there is no marker.
 */
package com.quavaro.v2.view.activity.fragment;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;

import rx.functions.Func1;

public final class PinFollowCallback implements Func1 {
    final UserPinMapFragment fragment;
    final LatLng latLng;
    /**
     * Uptime in milliseconds the glide is measured from; it has to come from
     * SystemClock.uptimeMillis to match the elapsed time computed in run.
     */
    final long startTime;
    public PinFollowCallback(UserPinMapFragment fragment, LatLng latLng, long startTime) {
        this.fragment = fragment;
        this.latLng = latLng;
        this.startTime = startTime;
    }
    public Object call(Object o) {
        final Projection projection = ((GoogleMap) o).getProjection();
        Point point;
        if (fragment.pinMarker != null) {
            point = projection.toScreenLocation(fragment.pinMarker.getPosition());
            final LatLng startLatLng = projection.fromScreenLocation(point);
            final LinearInterpolator interpolator = new LinearInterpolator();
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (latLng.equals(fragment.pinLatLng)) {
                        long elapsed = SystemClock.uptimeMillis() - startTime;
                        // Elapsed time over 500 ms, unchanged by the linear interpolator: 250 ms
                        // gives t = 0.5, halfway between start and target. Once t reaches 1 the
                        // marker is set exactly on the target and no further step is posted.
                        float t = interpolator.getInterpolation((float) elapsed / 500.0f);
                        double lng = t * latLng.longitude + (1 - t) * startLatLng.longitude;
                        double lat = t * latLng.latitude + (1 - t) * startLatLng.latitude;
                        LatLng newPosition = new LatLng(lat, lng);
                        try {
                            fragment.pinMarker.setPosition(newPosition);
                            if (t < 1.0) {
                                // Post again 10ms later.
                                fragment.handler.postDelayed(this, 10);
                            } else {
                                fragment.pinMarker.setPosition(latLng);
                            }
                        } catch (NullPointerException npe) {
                            // the marker was removed while animating
                        }
                    }
                }
            });
        }
        return Unit.INSTANCE;
    }
}

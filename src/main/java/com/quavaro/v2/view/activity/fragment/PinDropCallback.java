/*
 * Drops the pin onto a target coordinate with a bounce once the map is ready. It projects the
 * target to the screen, takes a start point 100 dp above it, places the pin there, then runs a
 * one-second animator that moves the marker from that start down to the target. The animator is
 * kept in the fragment's bounceAnimator field, and call returns Unit so the class fits
 * whenMapReady's Func1<GoogleMap, Unit> shape.
 */
package com.quavaro.v2.view.activity.fragment;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.animation.BounceInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.quavaro.AppContext;

import kotlin.Unit;

import rx.functions.Func1;

public final class PinDropCallback  implements Func1 {
    final UserPinMapFragment fragment;
    final double latitude;
    final double longitude;
    public PinDropCallback(UserPinMapFragment fragment, double latitude, double longitude) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    public Object call(Object o) {
        final Projection projection = ((GoogleMap) o).getProjection();
        final LatLng latLngTarget = new LatLng(latitude, longitude);
        final Point point = projection.toScreenLocation(latLngTarget);
        // 100 dp in pixels for the current screen density; at density 2.0 that is 200 px. The
        // start is clamped to the map's top edge, so a target at y = 150 px starts at y = 0.
        final int yShift = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, AppContext.getContext().getResources().getDisplayMetrics());
        final LatLng latLngInitial = projection.fromScreenLocation(new Point(point.x, Math.max(0, point.y - yShift)));
        fragment.setPinLocation(latLngInitial.latitude, latLngInitial.longitude);
        // An existing marker is set to the target right away; with no marker, nothing moves here
        // and the animator's updates skip until one exists.
        if (fragment.pinMarker != null) {
            fragment.pinMarker.setPosition(new LatLng(latitude, longitude));
        }
        fragment.bounceAnimator = new ValueAnimator();
        fragment.bounceAnimator.setRepeatCount(0);
        fragment.bounceAnimator.setIntValues(0, 100);
        fragment.bounceAnimator.setDuration(1000);
        fragment.bounceAnimator.setEvaluator(new IntEvaluator());
        fragment.bounceAnimator.setInterpolator(new BounceInterpolator());
        fragment.bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Linear blend between start and target by the animator's fraction: 0 is the
                // raised start, 1 the target, 0.5 halfway.
                final double latitude = latLngInitial.latitude + fraction * (latLngTarget.latitude - latLngInitial.latitude);
                final double longitude = latLngInitial.longitude + fraction * (latLngTarget.longitude - latLngInitial.longitude);
                if (fragment.pinMarker != null) {
                    fragment.pinMarker.setPosition(new LatLng(latitude, longitude));
                }
            }
        });
        fragment.bounceAnimator.start();
        return Unit.INSTANCE;
    }
}

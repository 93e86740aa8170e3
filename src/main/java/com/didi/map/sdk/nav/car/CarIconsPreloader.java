package com.didi.map.sdk.nav.car;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the route the car drives so that the 3D car's picture for the coming heading can be
 * made ready before the car turns: preloadCarIcons names the heading of the segment the car is
 * on. Only the flat car icon is drawn here, so the heading is what is kept.
 */
public final class CarIconsPreloader {
    private static final CarIconsPreloader INSTANCE = new CarIconsPreloader();

    private List<LatLng> mRoutePoints = new ArrayList<>();
    private double mPreloadedHeading = -1;

    private CarIconsPreloader() {
    }

    public static CarIconsPreloader getInstance() {
        return INSTANCE;
    }

    public synchronized void setRoutePoints(Context context, List<LatLng> points) {
        mRoutePoints = points == null ? new ArrayList<>() : new ArrayList<>(points);
        mPreloadedHeading = -1;
    }

    /** The heading of the route segment after the point at the index; nothing past the route. */
    public synchronized void preloadCarIcons(int segmentIndex) {
        if (segmentIndex < 0 || segmentIndex + 1 >= mRoutePoints.size()) {
            return;
        }
        double heading = DDSphericalUtil.computeHeading(mRoutePoints.get(segmentIndex), mRoutePoints.get(segmentIndex + 1));
        mPreloadedHeading = (heading + 360) % 360;
    }

    /** The heading of the car picture made ready last, -1 for none. */
    public synchronized double getPreloadedHeading() {
        return mPreloadedHeading;
    }
}

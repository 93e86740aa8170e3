// Stand-in for the native inertia (dead-reckoning) engine, which can't be had: it matches each driver fix to the nearest point of the route (no simulation) and measures the route left from there.
package com.didi.map.sdk.nav.inertia;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public final class InertiaEngine implements IInertiaDelegate {

    /** Farther than this from the route (m) a fix is off the route. */
    static final double OFF_ROUTE_METRES = 80;

    private final List<LatLng> mRoute = new ArrayList<>();
    private OnLocationMatched mListener;
    private RouteGuidanceGPSPoint mFix;
    private RouteGuidanceGPSPoint mMatch;

    private InertiaEngine() {
    }

    public static IInertiaDelegate create(Context context) {
        return new InertiaEngine();
    }

    @Override public void setPredictionApolloParams(String params) { }

    @Override public void setSimulateEvaluateCallback(ISimulateEvaluateCallback callback) { }

    @Override public void setOrderInfo(String orderId, int type) { }

    @Override public void setOnLocationMatched(OnLocationMatched listener) {
        mListener = listener;
    }

    @Override public void setRequestIntervalInMills(int intervalMills) { }

    @Override public void setRoutePoints(List<LatLng> points) {
        mRoute.clear();
        if (points != null) {
            mRoute.addAll(points);
        }
        mMatch = null;
    }

    @Override public void setRoutePoints(List<LatLng> points, boolean simulate) {
        setRoutePoints(points);
    }

    @Override public void setRoutePoints(List<LatLng> points, int destIndex, boolean simulate) {
        setRoutePoints(points);
    }

    @Override public void onRecvDriverLocation(RouteGuidanceGPSPoint point) {
        mFix = point;
    }

    @Override public void resetRecvDriverLocation() {
        mFix = null;
        mMatch = null;
    }

    @Override public void getMatchPoint(boolean simulateEnable) {
        if (mFix == null || mFix.point == null || mRoute.size() < 2) {
            return;
        }
        LatLng fix = new LatLng(mFix.point.getLatitudeE6() / 1e6, mFix.point.getLongitudeE6() / 1e6);
        int bestSegment = -1;
        LatLng best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < mRoute.size(); i++) {
            LatLng p = project(fix, mRoute.get(i), mRoute.get(i + 1));
            double d = DDSphericalUtil.computeDistanceBetween(fix, p);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
                bestSegment = i;
            }
        }
        if (bestDistance > OFF_ROUTE_METRES) {
            if (mListener != null) {
                mListener.onOffRoute();
            }
            return;
        }
        RouteGuidanceGPSPoint match = new RouteGuidanceGPSPoint();
        match.point = new GeoPoint((int) (best.latitude * 1e6), (int) (best.longitude * 1e6));
        match.segmentIndex = bestSegment;
        match.heading = mFix.heading;
        match.timestamp = mFix.timestamp;
        match.matchedStatus = 1;
        mMatch = match;
        if (mListener != null) {
            int offset = (int) DDSphericalUtil.computeDistanceBetween(mRoute.get(bestSegment), best);
            mListener.onMatched(best, bestSegment, 0, offset, 0, false, new DMKEventPoint(bestSegment));
        }
    }

    @Override public int getMatchPointType() {
        return 0;
    }

    @Override public RouteGuidanceGPSPoint getLastMatchGPSPoint() {
        return mMatch;
    }

    @Override public int distanceLeft() {
        return mMatch == null ? -1 : distanceLeft(mMatch);
    }

    @Override public int distanceLeft(RouteGuidanceGPSPoint point) {
        if (point == null || point.point == null || point.segmentIndex < 0 || point.segmentIndex + 1 >= mRoute.size()) {
            return -1;
        }
        LatLng at = new LatLng(point.point.getLatitudeE6() / 1e6, point.point.getLongitudeE6() / 1e6);
        double left = DDSphericalUtil.computeDistanceBetween(at, mRoute.get(point.segmentIndex + 1));
        for (int i = point.segmentIndex + 1; i + 1 < mRoute.size(); i++) {
            left += DDSphericalUtil.computeDistanceBetween(mRoute.get(i), mRoute.get(i + 1));
        }
        return (int) Math.round(left);
    }

    @Override public void destroy() {
        mRoute.clear();
        mListener = null;
    }

    /** The point of segment a-b nearest p (flat projection, fine over a few hundred metres). */
    private static LatLng project(LatLng p, LatLng a, LatLng b) {
        double kx = Math.cos(Math.toRadians(a.latitude));
        double ax = a.longitude * kx, ay = a.latitude, bx = b.longitude * kx, by = b.latitude;
        double px = p.longitude * kx, py = p.latitude;
        double dx = bx - ax, dy = by - ay;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return new LatLng(ay + t * dy, (ax + t * dx) / kx);
    }
}

/*
 * Simplifies a route as it looks on the screen. Each LatLng is turned into a pixel point through
 * the Projection, a recursive Douglas-Peucker pass marks the indices to keep, and the kept entries
 * are picked out by those indices. setRoutePoints and getDouglasOptimiseResult give the kept
 * screen points of a stored route. getDouglasOptimiseLatLngs gives the kept original LatLngs of a
 * route passed in. Because the distances are measured in pixels, the same route can keep more or
 * fewer points depending on the projection at the moment of the call.
 */
package com.didi.map.global.flow.scene.order.serving.carpool;

import android.graphics.PointF;

import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Douglas-Peucker simplification of a route on the screen: points closer than the threshold
 * (pixels, 10 until set) to the line between the kept points around them are dropped. The first and
 * last points are always kept.
 */
public class DouglasUtil {
    private final Projection mProjection;
    /**
     * The threshold is in screen pixels. A point is kept only when its distance is strictly
     * greater than this value.
     */
    private float mThreshold = 10;
    private List<LatLng> mRoutePoints = new ArrayList<>();

    public DouglasUtil(Projection projection) {
        mProjection = projection;
    }

    public void setThreshold(float threshold) {
        mThreshold = threshold;
    }

    public void setRoutePoints(List<LatLng> routePoints) {
        // The list is copied, so later changes to the caller's list do not reach this object. Null
        // becomes an empty route.
        mRoutePoints = routePoints == null ? new ArrayList<>() : new ArrayList<>(routePoints);
    }

    /** The kept points of the route set with setRoutePoints, as screen points. */
    public List<PointF> getDouglasOptimiseResult() {
        List<PointF> result = new ArrayList<>();
        // Without a projection this returns an empty list, whereas getDouglasOptimiseLatLngs
        // returns the route unsimplified.
        if (mProjection == null) {
            return result;
        }
        List<PointF> screen = new ArrayList<>();
        for (LatLng p : mRoutePoints) {
            screen.add(mProjection.toScreenLocation(p));
        }
        for (int i : keep(screen)) {
            result.add(screen.get(i));
        }
        return result;
    }

    /** The kept points of this route. */
    public List<LatLng> getDouglasOptimiseLatLngs(List<LatLng> route) {
        List<LatLng> result = new ArrayList<>();
        if (route == null || mProjection == null) {
            // A null route gives an empty list. A missing projection gives an unsimplified copy of
            // the route.
            return route == null ? result : new ArrayList<>(route);
        }
        List<PointF> screen = new ArrayList<>();
        for (LatLng p : route) {
            screen.add(mProjection.toScreenLocation(p));
        }
        for (int i : keep(screen)) {
            result.add(route.get(i));
        }
        return result;
    }

    /**
     * This is the straight pixel distance, for example 5 from (0,0) to (3,4). It returns 0 if
     * either point is null.
     */
    public static double distance(PointF a, PointF b) {
        if (a == null || b == null) {
            return 0;
        }
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Returns the kept indices in ascending order. With one point, first and last are the same
     * index and it is kept once. With two points, both are kept.
     */
    private List<Integer> keep(List<PointF> points) {
        List<Integer> kept = new ArrayList<>();
        if (points.isEmpty()) {
            return kept;
        }
        boolean[] mark = new boolean[points.size()];
        mark[0] = true;
        mark[points.size() - 1] = true;
        simplify(points, 0, points.size() - 1, mark);
        for (int i = 0; i < mark.length; i++) {
            if (mark[i]) {
                kept.add(i);
            }
        }
        return kept;
    }

    private void simplify(List<PointF> points, int first, int last, boolean[] mark) {
        // A span with no point between its ends has nothing to drop.
        if (last <= first + 1) {
            return;
        }
        double max = -1;
        int index = -1;
        // Finds the interior point farthest from the segment. Because the comparison is a strict
        // ">", a tie keeps the earliest such point.
        for (int i = first + 1; i < last; i++) {
            double d = toSegment(points.get(i), points.get(first), points.get(last));
            if (d > max) {
                max = d;
                index = i;
            }
        }
        // For example, with threshold 10 and points (0,0),(5,3),(10,0), the middle point is 3 from
        // the segment and is dropped. At (5,12) it is 12 away, so it is kept, and both halves are
        // split again with it as a shared end.
        if (max > mThreshold) {
            mark[index] = true;
            simplify(points, first, index, mark);
            simplify(points, index, last, mark);
        }
    }

    /**
     * Measures the distance to the segment, not to the infinite line. t is clamped to 0..1, so for
     * a=(0,0), b=(10,0) and p=(15,3), t is 1.5 clamped to 1, and the distance to b is about 5.83.
     * A zero-length segment measures to a.
     */
    private static double toSegment(PointF p, PointF a, PointF b) {
        double dx = b.x - a.x, dy = b.y - a.y;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }
}

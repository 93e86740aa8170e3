package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;

import java.util.List;

/**
 * Route geometry of the car's animation: headings of steps and distances along the route.
 */
public final class AnimationRouteUtils {

    private AnimationRouteUtils() {
    }

    /**
     * The heading for a step to the node. Towards a node on the route that the car is taken onto
     * (alongRoute), or that the car already stands at, it is the heading of the route's segment
     * at the node; otherwise the heading from the car to the node. Fails without a position, or
     * on a route point with no segment after it.
     */
    public static HeadingStatus getHeadingOfAnimate(List<LatLng> route, LatLng car, AnimationPartNode node,
                                                    boolean alongRoute) {
        HeadingStatus status = new HeadingStatus();
        if (node == null || node.latLng == null) {
            return status;
        }
        boolean atNode = car == null || car.equals(node.latLng);
        if (alongRoute || atNode) {
            if (route == null || node.index < 0 || node.index + 1 >= route.size()) {
                return status;
            }
            LatLng from = route.get(node.index);
            LatLng to = route.get(node.index + 1);
            if (from.equals(to)) {
                return status;
            }
            status.heading = normalise(DDSphericalUtil.computeHeading(from, to));
        } else {
            status.heading = normalise(DDSphericalUtil.computeHeading(car, node.latLng));
        }
        status.success = true;
        return status;
    }

    /** The marker rotation for a heading (the map turns markers clockwise from north): [0, 360). */
    public static float getReviseRotate(float start, float heading) {
        return (float) normalise(heading);
    }

    /**
     * Metres along the route from one node to a later one: from the first node to the next route
     * point, the route's segments, then from the last node's route point to it. Nodes off the
     * route (index -1) or in the wrong order give the straight distance.
     */
    public static double getOnRoadDistance(List<LatLng> route, AnimateNode from, AnimateNode to) {
        if (from == null || to == null || from.latLng == null || to.latLng == null) {
            return 0;
        }
        if (route == null || from.index < 0 || to.index < 0 || to.index >= route.size() || from.index >= route.size()
                || to.index <= from.index) {
            return DDSphericalUtil.computeDistanceBetween(from.latLng, to.latLng);
        }
        double metres = DDSphericalUtil.computeDistanceBetween(from.latLng, route.get(from.index + 1));
        for (int i = from.index + 1; i < to.index; i++) {
            metres += DDSphericalUtil.computeDistanceBetween(route.get(i), route.get(i + 1));
        }
        return metres + DDSphericalUtil.computeDistanceBetween(route.get(to.index), to.latLng);
    }

    private static double normalise(double degrees) {
        return ((degrees % 360.0) + 360.0) % 360.0;
    }
}

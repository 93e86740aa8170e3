package com.didi.map.base;

import com.didi.common.map.model.LatLng;

/**
 * A traffic event on the route: where it is, its kind and its index on the route's points.
 */
public class TrafficEventRoutePoint {
    public LatLng point;
    public int eventType;
    public int coorIdx;
}

package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A route found by the share-trip route search: its id, points, length and time.
 */
public class NaviRoute {
    public String routeId;
    public List<LatLng> points = new ArrayList<>();
    public int distanceMeters;
    public int etaSeconds;
}

package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/**
 * What a route search of the share-trip SDK is asked for: from where to where.
 */
public class RouteSearchOptions {
    public LatLng startPoint;
    public LatLng endPoint;

    public RouteSearchOptions(LatLng startPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }
}

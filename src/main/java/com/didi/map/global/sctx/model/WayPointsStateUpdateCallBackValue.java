/*
 * Pairs a list of way points with a flag telling whether they are expired, delivered as one
 * callback value.
 */
package com.didi.map.global.sctx.model;

import com.didi.map.sdk.proto.driver_gl.OdPoint;

import java.util.List;

public class WayPointsStateUpdateCallBackValue {
    public boolean isExpired;
    public List<OdPoint> wayPoints;


    public WayPointsStateUpdateCallBackValue(boolean isExpired, List<OdPoint> wayPoints) {
        this.isExpired = isExpired;
        this.wayPoints = wayPoints;
    }
}

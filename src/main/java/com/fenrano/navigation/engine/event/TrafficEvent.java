/*
 * NaviEvent wrapping a list of TrafficEventRoutePoint; the constructor keeps the caller's list
 * reference, so later changes to that list show through getData.
 */
package com.fenrano.navigation.engine.event;

import com.didi.map.base.TrafficEventRoutePoint;

import java.util.List;

/**
 * 交通事件
 */

public class TrafficEvent extends NaviEvent {

    private final List<TrafficEventRoutePoint> data;

    public TrafficEvent(List<TrafficEventRoutePoint> data) {
        this.data = data;
    }

    public List<TrafficEventRoutePoint> getData() {
        return data;
    }
}

/*
 * NaviEvent carrying a route id and a trafficIndex list, both set once; the ArrayList is kept by
 * reference, not copied, so later edits by its owner show through getTrafficIndex, and toString is
 * not overridden.
 */
package com.fenrano.navigation.engine.event;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * 交通状态更新
 */

public class TrafficUpdateEvent extends NaviEvent {

    private final ArrayList<Integer> trafficIndex;
    private final BigInteger routeId;

    public TrafficUpdateEvent(BigInteger routeId, ArrayList<Integer> trafficIndex) {
        this.routeId = routeId;
        this.trafficIndex = trafficIndex;
    }

    public ArrayList<Integer> getTrafficIndex() {
        return trafficIndex;
    }

    public BigInteger getRouteId() {
        return routeId;
    }
}

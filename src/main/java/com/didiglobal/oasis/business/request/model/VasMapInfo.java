/*
 * Groups a start and destination address pair, map coordinates and a map SDK order record into one
 * value.
 */
package com.didiglobal.oasis.business.request.model;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;

public class VasMapInfo {

    /**
     * This RouteInfo is the same-package class with two address strings, not
     * OasDriverCardDetail.TripInfo.RouteInfo.
     */
    public RouteInfo address;
    public TripInfoMapData mapData;
    public OrderInfo orderInfo;

    /**
     * The getters return the public fields directly, so both access paths see the same objects.
     */
    public RouteInfo getAddress() {
        return address;
    }

    public TripInfoMapData getMapData() {
        return mapData;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}

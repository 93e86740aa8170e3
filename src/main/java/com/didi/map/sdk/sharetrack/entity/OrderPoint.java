/*
 * Record of an order's numeric and string ids, a location and two type codes.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/**
 * 订单点位
 */
public class OrderPoint {
    public long orderId;
    public String strOrderId;
    public LatLng point;
    public int orderType;
    public int pointType;
}

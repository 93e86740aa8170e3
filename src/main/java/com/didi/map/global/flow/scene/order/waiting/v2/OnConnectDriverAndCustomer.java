/*
 * Callback that receives the list of points for a line joining driver and customer.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface OnConnectDriverAndCustomer {
    public void setLinePoints(List<LatLng> latLngs);
}

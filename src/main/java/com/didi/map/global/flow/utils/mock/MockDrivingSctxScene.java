/*
 * Describes a mock scene that supplies a route point list, an index and an order route response.
 */
package com.didi.map.global.flow.utils.mock;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;

import java.util.List;

/**
 * 用于mock数据的场景接口
 */
public interface MockDrivingSctxScene {
    List<LatLng> mockRoutePoints();

    int mockIndex();

    MapPassengeOrderRouteRes mockMapPassengeOrderRouteRes();
}

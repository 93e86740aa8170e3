/*
 * Callback that receives the driver car's newly refreshed map position as a LatLng.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import com.didi.common.map.model.LatLng;

public interface ICarPositionFlushCallback {
    void onCarPositionFlushed(LatLng newPoint);
}

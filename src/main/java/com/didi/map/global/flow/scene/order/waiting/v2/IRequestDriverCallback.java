/*
 * Result callback for a driver position request, giving a direction and location, or a failure.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import com.didi.common.map.model.LatLng;

public interface IRequestDriverCallback {
    void onSuccess(int direction, LatLng latLng);

    void onFailure();
}

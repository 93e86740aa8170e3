/*
 * Receives render parameters on success, or a failure signal that carries no details.
 */
package com.didi.map.global.flow.scene.order.serving.components;

import com.didichuxing.carsliding.model.RenderParams;

public interface IRequestDrivingCapacityCallback {
    void onSuccess(RenderParams info);

    void onFailure();
}

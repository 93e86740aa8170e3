/*
 * Declares a request for animation render parameters, answered through a callback.
 */
package com.didi.map.global.flow.scene.order.serving.components;

public interface IDrivingCapacitiesGetter {

    /**
     * 请求动画播放需要的相关信息
     */
    void requestCapacities(IRequestDrivingCapacityCallback callback);
}

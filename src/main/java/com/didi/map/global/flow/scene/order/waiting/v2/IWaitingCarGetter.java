/*
 * Requests a driver's car position and reports the outcome through IRequestDriverCallback.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import com.didichuxing.carsliding.model.Driver;

public interface IWaitingCarGetter {
    void requestCarPosition(Driver driver, IRequestDriverCallback callback);
}

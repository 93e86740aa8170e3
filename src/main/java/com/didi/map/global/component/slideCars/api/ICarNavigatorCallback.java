package com.didi.map.global.component.slideCars.api;

/**
 * Told the answer of a nearby-car request.
 */
public interface ICarNavigatorCallback {
    void onSuccess(NearCarDriver result);

    void onFails(String msg);
}

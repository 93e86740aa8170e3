/*
 * Callback contract for a car-location query: a list of car locations on success, or a bare
 * failure signal.
 */
package com.didi.map.global.flow.scene.order.serving;

import com.didi.map.global.flow.scene.order.serving.model.CarLocation;

import java.util.List;

public interface ICarLocationCallback {
    void onSuccess(List<CarLocation> carLocationList);

    void onFailure();
}

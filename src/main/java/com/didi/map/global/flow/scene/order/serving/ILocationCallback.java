package com.didi.map.global.flow.scene.order.serving;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.departure.model.DepartureAddress;

/**
 * What the page hears while the passenger drags the pick-up pin to change the pick-up point
 * during the trip: the new address, the drag, the point being looked up, or a failed lookup.
 */
public interface ILocationCallback {
    void onUpdateLocation(DepartureAddress departureAddress);

    void onDragging(int i);

    void onDepartureLoading(LatLng latLng);

    void onFail(LatLng latLng);
}

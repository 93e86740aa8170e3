package com.didi.map.global.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.model.DepartureAddress;

/** Told how the departure pin's point moves: dragging, loading, the fetched address or failure, a city change. */
public interface IPinPoiChangedListener {
    void onPinPoiChanged(DepartureAddress departureAddress);

    void onPinFetchPoiFailed(DepartureAddress departureAddress);

    void onPinCityChanged(DepartureAddress lastDepartureAddress);

    void onStartDragging();

    void onPinLoading(LatLng latLng);
}

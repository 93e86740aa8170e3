package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

/**
 * Ties a map position to the departure place chosen for it: asked in the coordinate type the
 * place was chosen in, it gives the place's own position; asked in another one, the map position.
 */
public class DepartureMatcher {
    private final int coordinateType;
    private final RpcPoi departure;

    public DepartureMatcher(int coordinateType, RpcPoi departure) {
        this.coordinateType = coordinateType;
        this.departure = departure;
    }

    public LatLng matchDeparture(LatLng mapCenter, int coordinateType) {
        if (coordinateType == this.coordinateType && departure != null && departure.isBaseInforNotEmpty()) {
            return new LatLng(departure.base_info.lat, departure.base_info.lng);
        }
        return mapCenter;
    }
}

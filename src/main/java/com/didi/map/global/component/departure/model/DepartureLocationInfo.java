package com.didi.map.global.component.departure.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;

/**
 * Where the departure pin goes, as the global departure component's callers name it: the map
 * SDK's departure location (a point, or else an address's point, in the given coordinate type).
 */
public class DepartureLocationInfo extends com.didi.map.sdk.departure.param.DepartureLocationInfo {

    public DepartureLocationInfo(LatLng latLng, Address address, String coordinateType) {
        super(latLng, address, coordinateType);
    }
}

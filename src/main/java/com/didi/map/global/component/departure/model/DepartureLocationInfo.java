package com.didi.map.global.component.departure.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;

/**
 * Where the departure pin goes: a point, or else an address's point, in the given coordinate type.
 */
public class DepartureLocationInfo {
    public final LatLng latLng;
    public final Address address;
    public final String coordinateType;

    public DepartureLocationInfo(LatLng latLng, Address address, String coordinateType) {
        this.latLng = latLng;
        this.address = address;
        this.coordinateType = coordinateType;
    }

    /** The point of the pin, or null when neither a point nor an address is given. */
    public LatLng getLatLng() {
        if (latLng != null) {
            return latLng;
        }
        return address == null ? null : new LatLng(address.latitude, address.longitude);
    }
}

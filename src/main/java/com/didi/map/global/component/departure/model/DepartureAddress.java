package com.didi.map.global.component.departure.model;

import com.didi.sdk.address.address.entity.Address;

/**
 * The address under the departure pin as the departure component hands it to its callers: the
 * address, whether the server recommended it, the zone it lies in and the extra info that came
 * with it.
 */
public class DepartureAddress {
    private final Address address;
    private final boolean recommendPoi;
    /** 0 a fenced area (airport, station), 1 a no-parking zone, 2 still searching; -1 none. */
    private final int zoneType;
    private final AddressExtendInfo extendInfo;

    public DepartureAddress(Address address, boolean recommendPoi, int zoneType, AddressExtendInfo extendInfo) {
        this.address = address;
        this.recommendPoi = recommendPoi;
        this.zoneType = zoneType;
        this.extendInfo = extendInfo;
    }

    public Address getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return recommendPoi;
    }

    public int getZoneType() {
        return zoneType;
    }

    public AddressExtendInfo getExtendInfo() {
        return extendInfo;
    }
}

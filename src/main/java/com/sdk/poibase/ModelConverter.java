package com.sdk.poibase;

import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Turns the place service's places into the addresses the forms use.
 */
public final class ModelConverter {

    private ModelConverter() {
    }

    /** The address of the place; null stays null. */
    public static Address convertToAddress(RpcPoiBaseInfo info) {
        if (info == null) {
            return null;
        }
        Address address = new Address();
        address.latitude = info.lat;
        address.longitude = info.lng;
        address.displayName = info.displayname;
        address.name = info.displayname;
        address.address = info.address;
        address.fullName = info.addressAll;
        address.cityId = info.city_id;
        address.cityName = info.city_name;
        address.uid = info.poi_id;
        address.poiId = info.poi_id;
        address.srcTag = info.srctag;
        address.searchId = info.searchId;
        return address;
    }
}

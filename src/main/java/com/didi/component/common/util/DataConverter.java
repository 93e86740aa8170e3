/*
 * Copies a map-layer Address field by field into the SDK's Address, using one stateless static
 * method.
 */
package com.didi.component.common.util;

import com.didi.sdk.address.address.entity.Address;

/**
 * Turns the map's address types into the plain address the forms and requests use.
 */
public final class DataConverter {

    private DataConverter() {
    }

    /** A plain copy of the map's address; null stays null. */
    public static Address convert(com.didi.map.global.model.Address address) {
        // Null in gives null out, so callers must check the result.
        if (address == null) {
            return null;
        }
        // Fields not assigned below keep the new Address's defaults, so a field exists on the copy
        // only if a line here sets it.
        Address plain = new Address();
        // Plain assignment copies each value as it is; any object-typed field ends up shared by
        // both addresses, not duplicated.
        plain.latitude = address.latitude;
        plain.longitude = address.longitude;
        plain.displayName = address.displayName;
        plain.address = address.address;
        plain.fullName = address.fullName;
        plain.hideAddress = address.hideAddress;
        plain.name = address.name;
        plain.cityId = address.cityId;
        plain.cityName = address.cityName;
        plain.countryID = address.countryID;
        plain.countryCode = address.countryCode;
        plain.uid = address.uid;
        plain.poiId = address.poiId;
        plain.srcTag = address.srcTag;
        plain.searchId = address.searchId;
        plain.language = address.language;
        plain.weight = address.weight;
        plain.isRecommendTag = address.isRecommendTag;
        plain.geofence = address.geofence;
        plain.cotype = address.cotype;
        plain.coordinate_type = address.coordinate_type;
        plain.operationType = address.operationType;
        return plain;
    }
}

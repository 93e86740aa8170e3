/*
 * Builds SDK Address entities in two ways: by copying the base and extended fields of a departure
 * POI, or from separate values passed in when a trip is recreated.
 */
package com.didiglobal.oasis.common.utils;

import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.model.RpcPoi;

public class DataConverter {

    public static Address convert(DepartureAddress address) {
        Address bookAddress = new Address();

        // The departure's POI and its base_info and extend_info must be non-null, since every
        // field is read without checks.
        RpcPoi rpcPoi = address.getAddress();
        bookAddress.address = rpcPoi.base_info.address;
        bookAddress.latitude = rpcPoi.base_info.lat;
        bookAddress.longitude = rpcPoi.base_info.lng;
        bookAddress.fullName = rpcPoi.base_info.fullname;
        bookAddress.displayName = rpcPoi.base_info.displayname;

        bookAddress.cityId = rpcPoi.base_info.city_id;
        bookAddress.cityName = rpcPoi.base_info.city_name;
        bookAddress.hideAddress = rpcPoi.base_info.hide_address;
        bookAddress.searchId = rpcPoi.base_info.searchId;
        bookAddress.srcTag = rpcPoi.base_info.srctag;
        // The boolean recommend flag is stored as 1 for true and 0 for false.
        bookAddress.isRecommendTag = address.isRecommendPoi() ? 1 : 0;
        // The POI id fills both uid and poiId.
        bookAddress.uid = rpcPoi.base_info.poi_id;
        bookAddress.poiId = rpcPoi.base_info.poi_id;
        bookAddress.weight = rpcPoi.base_info.weight;
        bookAddress.distance = rpcPoi.extend_info.distance;
        bookAddress.operationType = address.getOperationType();
        return bookAddress;
    }

    public static Address convert4ReCreate(String fullName, String displayName, String hideAddress,
                                           int cityId, double lat, double lng, String addressId) {
        // Only the coordinates, names, city id, hidden address and poiId are set; every other
        // field keeps the Address default.
        Address bookAddress = new Address();
        bookAddress.latitude = lat;
        bookAddress.longitude = lng;
        bookAddress.fullName = fullName;
        bookAddress.displayName = displayName;
        bookAddress.cityId = cityId;
        bookAddress.hideAddress = hideAddress;
        bookAddress.poiId = addressId;
        return  bookAddress;
    }
}

package com.quavaro.v2.util;

import android.location.Address;

import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.model.Place;

/**
 * Turns geocoder addresses and search places into ride addresses.
 */
public final class AddressConverter {
    private AddressConverter() {
    }

    public static RideAddress fromAddress(Address address) {
        return toRideAddress(address);
    }

    /** Street from the thoroughfare, number from the sub-thoroughfare, city from the locality. */
    public static RideAddress toRideAddress(Address address) {
        String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        return new RideAddress(null, address.getLatitude(), address.getLongitude(), address.getFeatureName(),
                address.getThoroughfare(), address.getSubThoroughfare(), city, address.getPostalCode(),
                null, address.getThoroughfare(), 0);
    }

    /** A number of 0 means the place has none. */
    public static RideAddress fromPlace(Place place) {
        String number = place.getNumber() > 0 ? String.valueOf(place.getNumber()) : null;
        return new RideAddress(null, place.getLatitude(), place.getLongitude(), place.getName(),
                place.getAddress(), number, place.getCity(), place.getPostalCode(), null,
                place.getDescription(), 0);
    }
}

package com.didi.map.global.model;

/**
 * The map flow's address: the same data as the address pages' address, built by the map's
 * converters from POI answers.
 */
public class Address extends com.didi.sdk.address.address.entity.Address {

    /**
     * The special pickup places (airport terminals…) the POI answer listed in airportStr (a JSON
     * array); null when there are none or the text is not such an array.
     */
    public org.json.JSONArray getAreaPickPoints() {
        if (airportStr == null || airportStr.isEmpty()) {
            return null;
        }
        try {
            return new org.json.JSONArray(airportStr);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}

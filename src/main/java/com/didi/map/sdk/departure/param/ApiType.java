package com.didi.map.sdk.departure.param;

/**
 * Which POI request names the point under the departure pin.
 */
public enum ApiType {
    DEPARTURE_REVERSE_GEO,
    DEPARTURE_POI_INFO
}

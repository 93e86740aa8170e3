package com.didi.map.global.component.departure.model;

/** Which POI server call the departure component makes for the point under the pin. */
public enum ApiType {
    DEPARTURE_POI_INFO
}

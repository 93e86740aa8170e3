package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * The ids of the geofences a point lies in.
 */
public class GeoFence implements Serializable {
    public String[] id;
}

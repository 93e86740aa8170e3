package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * A corner of a fence polygon.
 */
public class FenceLatLng implements Serializable {
    public double lat;
    public double lng;
}

// Stand-in for the address (POI) SDK's fence point model: one corner of a pick-up fence.
package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class FenceLatLng implements Serializable {
    public double lat;
    public double lng;
}

package com.didi.map.global.component.markers.view.recmarker.model;

import com.didi.common.map.model.LatLng;

/**
 * A recommended pick-up point shown as a marker.
 */
public class RecPoint {
    public LatLng point;
    public String name;
}

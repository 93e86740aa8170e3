// Stand-in for the maker's car-sliding SDK: which map marker a sliding animation moves.
package com.didichuxing.carsliding.anim;

import com.didi.common.map.model.Marker;

public class MarkerInfo {
    public final String id;
    public final Marker marker;

    public MarkerInfo(String id, Marker marker) {
        this.id = id;
        this.marker = marker;
    }
}

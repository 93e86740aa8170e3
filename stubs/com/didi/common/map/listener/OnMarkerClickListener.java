package com.didi.common.map.listener;

import com.didi.common.map.model.Marker;

/** Stand-in map renderer (host): a tap on a marker; true when the tap was used. */
public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
}

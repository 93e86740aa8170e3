package com.didi.common.map.listener;

import com.didi.common.map.model.Marker;

/** Stand-in map renderer (host): a tap on a marker's info window. */
public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
}

package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Told how much of the route is left as the car moves along it: both lines (the next stretch and
 * the rest) when the erase window moves on, the next stretch alone while within it, and the route
 * point passed last with the car's offset and position.
 */
public interface onCarAnimationListener {
    void onUpdateAllLine(List<LatLng> firstLine, List<LatLng> secondLine);

    void onErase(List<LatLng> remainingLine);

    void onErase(int segmentIndex, int shapeOffset, LatLng carLoc);
}

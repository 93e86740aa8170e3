/*
 * Carries an updated start point and destination together as a single value passed to a callback.
 */
package com.didi.map.global.sctx.model;

import com.didi.common.map.model.LatLng;

public class StartDestinationUpdateCallBackValue {

    public StartDestinationUpdateCallBackValue(LatLng start, LatLng destination) {
        this.start = start;
        this.destination = destination;
    }

    public LatLng start;
    public LatLng destination;
}

/*
 * Pairs a passenger id with two map markers, both null until assigned.
 */
package com.didi.map.global.flow.scene.vamos.sctx.driver.psglocation;

import com.didi.common.map.model.Marker;

public class PassengerMarkerSet {
    public Marker marker;
    public Marker marker_direct;
    public String id;

    public PassengerMarkerSet(String id) {
        this.id = id;
    }
}

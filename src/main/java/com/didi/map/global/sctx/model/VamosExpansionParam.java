/*
 * Holds an optional driver trip destination point as an extension parameter.
 */
package com.didi.map.global.sctx.model;

import com.didi.common.map.model.LatLng;

public class VamosExpansionParam {

    public LatLng driverTripDestPoint;
}

package com.didi.map.global.component.slideCars.model;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * Gives the icon of the cars drawn on the map, and the one used while that is not there yet.
 */
public interface ICarBitmapDescriptor {
    BitmapDescriptor getBitmapDescriptor();

    BitmapDescriptor getDefaultBitmapDescriptor();
}

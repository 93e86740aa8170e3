package com.didi.map.global.component.slideCars.model;

import com.didi.common.map.model.LatLng;

/** Asked by the sliding-cars component for the cars (capacities) around a point. */
public interface ICapacitiesGetter {

    void requestCapacities(LatLng latLng, IRequestCapacityCallback callback);
}

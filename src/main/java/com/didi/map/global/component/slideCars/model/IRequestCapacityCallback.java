package com.didi.map.global.component.slideCars.model;

/**
 * Handed with a request for the cars around a point; the cars found reach the sliding-cars
 * component through the request's own navigator, so no caller in this build calls it back.
 */
public interface IRequestCapacityCallback {
}

package com.didi.map.sdk.nav.car;

/**
 * Where a car position lies against the route, which decides how the car is animated to it.
 */
public enum AnimateNodeStatus {
    /** On the route (a route point index and the offset beyond it). */
    ON_ROAD,
    /** Off the route, the car was off it before too. */
    OUT_ROAD,
    /** Back on the route after being off it. */
    TO_ROAD,
    /** On the route's index but matched inside a building (no offset along the route). */
    ON_BUILDING
}

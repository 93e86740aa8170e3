// Stand-in for the native inertia engine's data: one move of the car marker along the route.
package com.didi.map.sdk.nav.inertia;

public class CarMoveInfo {
    public int segmentIndex;
    /** Metres moved. */
    public int distance;
}

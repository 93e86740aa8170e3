// Stand-in for the native navigation engine's data: a fix as the engine takes it, with where it matched on the route (segment index and offset).
package com.map.sdk.nav.libc.common;

public class RouteGuidanceGPSPoint {
    public GeoPoint point;
    /** Index of the route segment the fix matched, -1 when not matched. */
    public int segmentIndex;
    public int shapeOffSet;
    public float accuracy;
    public float heading;
    public float velocity;
    /** Seconds. */
    public long timestamp;
    public int matchedStatus;
    public int source;
    /** The match before the engine's prediction moved it, when it did. */
    public RouteGuidanceGPSPoint originMatchPoint;
}

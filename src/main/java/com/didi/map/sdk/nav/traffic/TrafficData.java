package com.didi.map.sdk.nav.traffic;

/** One stretch of a route in its traffic colour: points fromIndex to toIndex. */
public class TrafficData {
    public int fromIndex;
    public int toIndex;
    public int color;
    /** The colour of the stretch when the line is not highlighted. */
    public int minorColor;
}

// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

/** Stand-in map renderer (host): a device fix as the map's own location layer takes it. */
public class GpsLocation {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
    public long time;
    public float velocity;
    /** Which provider gave the fix (the navigation engine's source code). */
    public int source;
}

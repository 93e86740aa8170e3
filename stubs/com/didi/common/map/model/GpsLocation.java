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

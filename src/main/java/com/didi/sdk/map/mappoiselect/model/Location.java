/*
 * A plain mutable holder for one location fix: position, altitude, accuracy, speed, bearing,
 * provider, time and an integer coordinate type.
 */
package com.didi.sdk.map.mappoiselect.model;

public final class Location {

    public int coordinateType;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float speed;
    public String provider;
    public long time;
    public float bearing;
}

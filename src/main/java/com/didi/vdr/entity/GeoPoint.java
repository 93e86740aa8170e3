package com.didi.vdr.entity;

/**
 * A point of a road shape (e.g. a tunnel's course) in degrees.
 */
public class GeoPoint {
    public double lon;
    public double lat;

    public GeoPoint(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}

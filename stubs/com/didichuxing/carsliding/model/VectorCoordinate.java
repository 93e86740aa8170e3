// Stand-in for the maker's car-sliding SDK: one reported car position with heading and time.
package com.didichuxing.carsliding.model;

public class VectorCoordinate {
    public double latitude;
    public double longitude;
    public float angle;
    public long timestamp;

    public VectorCoordinate(double latitude, double longitude, float angle, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.angle = angle;
        this.timestamp = timestamp;
    }
}

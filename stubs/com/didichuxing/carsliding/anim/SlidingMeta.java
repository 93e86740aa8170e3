// Stand-in for the maker's car-sliding SDK: one step of a car's sliding animation (position, heading, duration).
package com.didichuxing.carsliding.anim;

public class SlidingMeta {
    public double latitude;
    public double longitude;
    public float angle;
    public long duration;

    public SlidingMeta(double latitude, double longitude, float angle, long duration) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.angle = angle;
        this.duration = duration;
    }
}

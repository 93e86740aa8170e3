/*
 * Immutable value holding a latitude, a longitude, an age and an accuracy, all set once by the
 * constructor; getLatlng builds a new LatLng from the two coordinates on every call.
 */
package com.quavaro.v2.model;

import com.google.android.gms.maps.model.LatLng;

public class DriverPosition {
    private final double latitude;
    private final double longitude;
    private final long age;
    private final float accuracy;

    public DriverPosition(double latitude, double longitude, long age, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.age = age;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getAge() {
        return age;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public LatLng getLatlng() {
        return new LatLng(latitude, longitude);
    }
}

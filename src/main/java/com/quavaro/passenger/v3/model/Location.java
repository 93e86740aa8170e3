/*
 * Parcelable pair of latitude and longitude; the no-argument constructor leaves both at zero.
 */
package com.quavaro.passenger.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position of a taxi job: latitude and longitude in degrees.
 */
public class Location implements Parcelable {
    private double latitude;
    private double longitude;

    public Location() {
    }

    /**
     * There is no range check: both values are stored as given.
     */
    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Latitude is read first and longitude second, matching writeToParcel; swapping the order on
     * either side would swap the coordinates without any error.
     */
    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Android rebuilds a Location through this field, using the Parcel constructor.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) { return new Location(in); }

        @Override
        public Location[] newArray(int size) { return new Location[size]; }
    };
}

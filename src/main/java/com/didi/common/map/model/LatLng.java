/*
 * Immutable latitude/longitude value with a mutable altitude. The constructor wraps longitude and
 * clamps latitude, so every instance lies in range. Equality, hashing and parcelling use only
 * latitude and longitude.
 */
package com.didi.common.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A point on the earth in degrees (WGS-84): latitude in [-90, 90], longitude in [-180, 180).
 */
public class LatLng implements Parcelable, Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0d <= longitude && longitude < 180.0d) {
            this.longitude = longitude;
        } else {
            // Wraps into [-180, 180): 190 gives ((10 % 360) + 360) % 360 - 180 = -170, and -190
            // gives ((-370 % 360) + 360) % 360 - 180 = 170. The extra +360 undoes Java's negative
            // remainder.
            this.longitude = ((((longitude - 180.0d) % 360.0d) + 360.0d) % 360.0d) - 180.0d;
        }
        // Latitude is clamped, not wrapped: 95 becomes 90.
        this.latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
    }

    /** Altitude in metres above sea level; 0 when not known. */
    public double altitude;

    public LatLng(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    public LatLng(LatLng other) {
        this(other.latitude, other.longitude, other.altitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Compares bit patterns, so NaN equals NaN but 0.0 and -0.0 differ. Altitude is ignored
        // here, matching hashCode.
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        // Folds each double's 64 bits to 32 by XOR of its halves, then combines the two with the
        // usual 31 multiplier.
        return 31 * (31 + (int) (lat ^ (lat >>> 32))) + (int) (lng ^ (lng >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote, latitude then longitude. The constructor
            // runs again, so altitude starts at 0.
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}

/*
 * Holds three fare values as final doubles and carries them through an Android Parcel unchanged.
 */
package com.quavaro.passenger.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Pricing implements Parcelable {

    public final double baseFare;
    public final double kmFare;
    public final double upperRangeFactor;

    public Pricing(double baseFare, double kmFare, double upperRangeFactor) {
        this.baseFare = baseFare;
        this.kmFare = kmFare;
        this.upperRangeFactor = upperRangeFactor;
    }

    /**
     * Reads the values in the order writeToParcel writes them: baseFare, then kmFare, then
     * upperRangeFactor. Swapping either side would silently exchange the values, because all three
     * are doubles.
     */
    protected Pricing(Parcel in) {
        this.baseFare = in.readDouble();
        this.kmFare = in.readDouble();
        this.upperRangeFactor = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.baseFare);
        dest.writeDouble(this.kmFare);
        dest.writeDouble(this.upperRangeFactor);
    }

    public static final Parcelable.Creator<Pricing> CREATOR = new Parcelable.Creator<Pricing>() {
        @Override
        public Pricing createFromParcel(Parcel source) {
            return new Pricing(source);
        }

        @Override
        public Pricing[] newArray(int size) {
            return new Pricing[size];
        }
    };
}

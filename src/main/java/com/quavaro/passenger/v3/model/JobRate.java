/*
 * Parcelable holder of one ride's rating, passed between screens; the Parcel constructor and
 * writeToParcel must keep the same field order: long, float, float, string.
 */
package com.quavaro.passenger.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A passenger's rating of a ride: car and driver stars and a comment.
 */
public class JobRate implements Parcelable {
    private long rideId;
    private float carRate;
    private float driverRate;
    private String comments;

    public JobRate() {
    }

    /**
     * Reads in the order writeToParcel wrote; a new field must be written and read at the same
     * place in both, or every later value shifts.
     */
    protected JobRate(Parcel in) {
        rideId = in.readLong();
        carRate = in.readFloat();
        driverRate = in.readFloat();
        comments = in.readString();
    }

    public long getRideId() { return rideId; }
    public void setRideId(long rideId) { this.rideId = rideId; }
    public float getCarRate() { return carRate; }
    public void setCarRate(float carRate) { this.carRate = carRate; }
    public float getDriverRate() { return driverRate; }
    public void setDriverRate(float driverRate) { this.driverRate = driverRate; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rideId);
        dest.writeFloat(carRate);
        dest.writeFloat(driverRate);
        // A null comment is written as null and read back as null.
        dest.writeString(comments);
    }

    /**
     * Android rebuilds a JobRate from a Parcel through this field.
     */
    public static final Creator<JobRate> CREATOR = new Creator<JobRate>() {
        @Override
        public JobRate createFromParcel(Parcel in) { return new JobRate(in); }

        @Override
        public JobRate[] newArray(int size) { return new JobRate[size]; }
    };
}

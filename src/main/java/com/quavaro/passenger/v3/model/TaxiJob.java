/*
 * Taxi job record that Android components can pass to each other as a Parcel. Five fields are
 * written and read back in the same fixed order. The two cancellation flags are not written, so
 * they are lost on a round trip. withUpdatedStatus folds those flags into jobStatus, but only
 * while it is still NONE.
 */
package com.quavaro.passenger.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiJob implements Parcelable {
    /**
     * These flags are package-private and never parceled, so they are false on any instance
     * rebuilt from a Parcel.
     */
    boolean hasUserCancelled;
    boolean hasDriverCancelled;

    public static class Status {
        public static final int NONE = 0;
        public static final int RUNNING = 1;
        public static final int CANCELED_BY_USER = 2;
        public static final int CANCELED_BY_DRIVER = 3;
        public static final int ENDED = 4;
        public static final int ERROR = 5;
    }

    private long id;
    private Location location;
    private long driverId;
    private int jobStatus;
    private boolean isVoucher;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public boolean isVoucher() {
        return isVoucher;
    }

    public void setIsVoucher(final boolean isVoucher) {
        this.isVoucher = isVoucher;
    }

    /**
     * Changes this instance and returns it. A user cancel wins over a driver cancel: with
     * jobStatus 0 and both flags true, the result is 2, CANCELED_BY_USER. A status already past
     * NONE, such as RUNNING, is left as it is.
     */
    public TaxiJob withUpdatedStatus() {
        if (this.jobStatus == Status.NONE) {
            if (hasUserCancelled) {
                jobStatus = Status.CANCELED_BY_USER;
            } else if (hasDriverCancelled) {
                jobStatus = Status.CANCELED_BY_DRIVER;
            }
        }

        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.location, 0);
        dest.writeLong(this.driverId);
        dest.writeInt(this.jobStatus);
        dest.writeByte((byte) (this.isVoucher ? 1 : 0));
    }

    public TaxiJob() {
    }

    /**
     * Reads must follow writeToParcel exactly: id, location, driverId, jobStatus, isVoucher.
     * Reordering either side shifts every later value without any error.
     */
    protected TaxiJob(Parcel in) {
        this.id = in.readLong();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.driverId = in.readLong();
        this.jobStatus = in.readInt();
        this.isVoucher = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TaxiJob> CREATOR = new Parcelable.Creator<TaxiJob>() {

        @Override
        public TaxiJob createFromParcel(final Parcel source) {
            return new TaxiJob(source);
        }

        @Override
        public TaxiJob[] newArray(final int size) {
            return new TaxiJob[size];
        }
    };
}

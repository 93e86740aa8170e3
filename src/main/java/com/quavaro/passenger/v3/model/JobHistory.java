/*
 * Holds one ride's history record: create() fills the ride id, rating URL, payment label and
 * pickup address from a ride request and its ongoing ride, and updateDriver() adds the driver and
 * car details later. Ratings and comments start empty and are set one by one through their
 * setters. The record moves between Android components as a Parcelable, so writeToParcel and the
 * Parcel constructor must keep the same field order. Equality and hashing use the ride id alone,
 * so two records for the same ride match even when their other fields differ.
 */
package com.quavaro.passenger.v3.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavaro.data.model.Driver;
import com.quavaro.data.model.ride.MatchedJob;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.model.ride.RideRequest;
import com.quavaro.passenger.v3.util.PaymentUtils;

import java.util.Date;

public class JobHistory implements Parcelable {

    private long rideId;
    private String rateUrl;
    private long jobDate;
    private String address;
    private String number;

    private String driverAvatarUrl;
    private String driverName;
    private String driverPhoneNumber;
    private String driverCarModel;
    private String driverCarPlate;
    private String driverCountry;

    private int driverRate;
    private int carRate;
    private String comments;

    private String paymentMethodNames;

    private String additionalInfo;
    private String city;
    private String postalCode;

    private double originalLat;
    private double originalLng;

    /**
     * The ongoing ride must have a current match, and the request must have a pickup address,
     * since both are used without null checks. Driver fields stay null and both rates stay 0 until
     * updateDriver and the setters run.
     */
    public static JobHistory create(Context context, RideRequest rideRequest, OngoingRide ongoingRide) {
        JobHistory jobHistory = new JobHistory();
        MatchedJob currentMatch = ongoingRide.getCurrentMatch();

        jobHistory.rideId = ongoingRide.getId();
        jobHistory.rateUrl = currentMatch.getRateUrl();
        // The timestamp is the device clock at the moment the record is built, in milliseconds,
        // not a time taken from the ride itself.
        jobHistory.jobDate = new Date().getTime();
        RideRequest.CorporateInfo corporateInfo = rideRequest.getCorporateInfo();
        // Corporate rides pass the employee id to the payment-name lookup; rides without corporate
        // info pass null.
        Long userId = corporateInfo != null ? Long.valueOf(corporateInfo.getEmployeeId()) : null;
        jobHistory.paymentMethodNames = PaymentUtils.getPaymentMethodNames(context, rideRequest.paymentId(), userId);
        // The pickup coordinates are stored next to the street fields, so the record keeps the
        // original pickup position even if the address text is later shown on its own.
        jobHistory.originalLat = rideRequest.getPickUpAddress().getLatitude();
        jobHistory.originalLng = rideRequest.getPickUpAddress().getLongitude();

        jobHistory.address = rideRequest.getPickUpAddress().getStreet();
        jobHistory.number = rideRequest.getPickUpAddress().getNumber();
        jobHistory.additionalInfo = rideRequest.getPickUpAddress().getReference();
        jobHistory.city = rideRequest.getPickUpAddress().getCity();
        jobHistory.postalCode = rideRequest.getPickUpAddress().getPostalCode();

        return jobHistory;
    }

    /**
     * Overwrites all six driver fields from the given driver, which must be non-null. Ratings,
     * comments and address are left as they were.
     */
    public void updateDriver(Driver driver) {
        this.driverAvatarUrl = driver.getImg();
        this.driverName = driver.getFullName();
        this.driverPhoneNumber = driver.getPhoneNumber();
        this.driverCarModel = driver.getCarModel();
        this.driverCarPlate = driver.getCarPlate();
        this.driverCountry = driver.getCountry();
    }

    /** The ride id, the key of the history row. */
    public Long getJobId() {
        // rideId is a primitive, so the boxed result is never null.
        return rideId;
    }

    public long getRideId() {
        return rideId;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public String getPaymentMethodNames() {
        return paymentMethodNames;
    }

    public void setPaymentMethodNames(String paymentMethodNames) {
        this.paymentMethodNames = paymentMethodNames;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public Date getJobDate() {
        // A new Date is built on each call, so a caller that changes it cannot alter the stored
        // millisecond value.
        return new Date(jobDate);
    }

    public String getDriverAvatarUrl() {
        return driverAvatarUrl;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverCountry() {
        return driverCountry;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getDriverCarPlate() {
        return driverCarPlate;
    }

    public String getDriverCarModel() {
        return driverCarModel;
    }

    public int getDriverRate() {
        // Stays 0 until setDriverRate is called, and carRate behaves the same way.
        return driverRate;
    }

    public void setDriverRate(int driverRate) {
        this.driverRate = driverRate;
    }

    public int getCarRate() {
        return carRate;
    }

    public void setCarRate(int carRate) {
        this.carRate = carRate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public double getOriginalLat() {
        return originalLat;
    }

    public double getOriginalLng() {
        return originalLng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JobHistory that = (JobHistory) o;

        // Only the ride id is compared, and the getClass check above makes a subclass instance
        // never equal to a JobHistory.
        return rideId == that.rideId;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, as Long.hashCode does. For example, rideId
        // 4294967301 (2^32 + 5) gives (2^32 + 5) ^ 1, which truncates to 4.
        return (int) (rideId ^ (rideId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in JobHistory(Parcel) exactly. A new field has
        // to go into the same position in both places, or every later field is read into the wrong
        // slot.
        dest.writeLong(this.rideId);
        dest.writeString(this.rateUrl);
        dest.writeLong(this.jobDate);
        dest.writeString(this.address);
        dest.writeString(this.number);
        dest.writeString(this.driverAvatarUrl);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhoneNumber);
        dest.writeString(this.driverCarModel);
        dest.writeString(this.driverCarPlate);
        dest.writeString(this.driverCountry);
        dest.writeInt(this.driverRate);
        dest.writeInt(this.carRate);
        dest.writeString(this.comments);
        dest.writeString(this.paymentMethodNames);
        dest.writeString(this.additionalInfo);
        dest.writeString(this.city);
        dest.writeString(this.postalCode);
        dest.writeDouble(this.originalLat);
        dest.writeDouble(this.originalLng);
    }

    /**
     * Leaves every field at its default value; create() fills it in.
     */
    public JobHistory() {
    }

    /**
     * Sets only the id, which is enough for equals and hashCode. A null argument throws a
     * NullPointerException when it is unboxed.
     */
    public JobHistory(Long rideId) {
        this.rideId = rideId;
    }

    protected JobHistory(Parcel in) {
        // Reads the fields in the same order that writeToParcel writes them.
        this.rideId = in.readLong();
        this.rateUrl = in.readString();
        this.jobDate = in.readLong();
        this.address = in.readString();
        this.number = in.readString();
        this.driverAvatarUrl = in.readString();
        this.driverName = in.readString();
        this.driverPhoneNumber = in.readString();
        this.driverCarModel = in.readString();
        this.driverCarPlate = in.readString();
        this.driverCountry = in.readString();
        this.driverRate = in.readInt();
        this.carRate = in.readInt();
        this.comments = in.readString();
        this.paymentMethodNames = in.readString();
        this.additionalInfo = in.readString();
        this.city = in.readString();
        this.postalCode = in.readString();
        this.originalLat = in.readDouble();
        this.originalLng = in.readDouble();
    }

    public static final Creator<JobHistory> CREATOR = new Creator<JobHistory>() {
        @Override
        public JobHistory createFromParcel(Parcel source) {
            return new JobHistory(source);
        }

        @Override
        public JobHistory[] newArray(int size) {
            return new JobHistory[size];
        }
    };
}

/*
 * Holds one past job's address, coordinates, driver and rating details as a mutable bean. It
 * converts to and from a JSON string and from stored ride records. toJson writes every field under
 * the keys that the non-legacy branch of fromJson reads, so its output parses back through that
 * branch. fromRides maps ride records field by field, and the nearby lookup in UserMainReadyState
 * reads the adjusted coordinates it fills.
 */
package com.quavaro.v2.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobHistory {
    private Long jobId;
    private Date jobDate;
    private String address;
    private String additionalInfo;
    /**
     * The house number is kept as an int, and fromRides turns text that is not a number into 0.
     */
    private int number;
    private String driverName;
    private String driverPhoneNumber;
    private String driverCarModel;
    private String driverCarPlate;
    private int driverRate;
    private int carRate;
    private String comments;
    private double originalLat;
    private double originalLng;
    private double adjustedLat;
    private double adjustedLng;
    private String driverAvatarUrl;
    private String driverCountry;
    private String city;
    private String postalCode;

    /**
     * jobDate must be set, because it is written as epoch milliseconds through getTime().
     * JSONObject.put throws JSONException for NaN or infinite coordinates.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // With Android's org.json, putting a null value removes the key, so null fields are left
        // out of the output. fromJson then throws if one of its required string keys is among
        // them.
        json.put("jobId", jobId);
        json.put("jobDate", jobDate.getTime());
        json.put("address", address);
        json.put("number", number);
        json.put("city", city);
        json.put("postalCode", postalCode);
        json.put("additionalInfo", additionalInfo);
        json.put("originalLat", originalLat);
        json.put("originalLng", originalLng);
        json.put("adjustedLat", adjustedLat);
        json.put("adjustedLng", adjustedLng);
        json.put("driverAvatarUrl", driverAvatarUrl);
        json.put("driverName", driverName);
        json.put("driverPhoneNumber", driverPhoneNumber);
        json.put("driverCarModel", driverCarModel);
        json.put("driverCarPlate", driverCarPlate);
        json.put("driverRate", driverRate);
        json.put("carRate", carRate);
        json.put("comments", comments);
        json.put("driverCountry", driverCountry);

        return json.toString();
    }

    /**
     * The rides as the job history table stores them now (the passenger v3 record), in this older
     * form: the ride's pick-up point is both the original and the adjusted point, and a number that
     * is not all digits becomes 0.
     */
    public static List<JobHistory> fromRides(List<com.quavaro.passenger.v3.model.JobHistory> rides) {
        List<JobHistory> histories = new ArrayList<JobHistory>();
        // One JobHistory is made per ride, in the list's order.
        for (com.quavaro.passenger.v3.model.JobHistory ride : rides) {
            JobHistory history = new JobHistory();
            history.setJobId(ride.getJobId());
            history.setJobDate(ride.getJobDate());
            history.setAddress(ride.getAddress());
            history.setAdditionalInfo(ride.getAdditionalInfo());
            String number = ride.getNumber();
            // The 1-to-9-digit pattern keeps parseInt within int range. "0042" gives 42, while
            // "12A", an empty string or the ten-digit "1234567890" give 0.
            history.setNumber(number != null && number.matches("[0-9]{1,9}") ? Integer.parseInt(number) : 0);
            history.setCity(ride.getCity());
            history.setPostalCode(ride.getPostalCode());
            history.setOriginalLat(ride.getOriginalLat());
            history.setOriginalLng(ride.getOriginalLng());
            history.setAdjustedLat(ride.getOriginalLat());
            history.setAdjustedLng(ride.getOriginalLng());
            history.setDriverName(ride.getDriverName());
            history.setDriverPhoneNumber(ride.getDriverPhoneNumber());
            history.setDriverCarModel(ride.getDriverCarModel());
            history.setDriverCarPlate(ride.getDriverCarPlate());
            history.setDriverAvatarUrl(ride.getDriverAvatarUrl());
            history.setDriverCountry(ride.getDriverCountry());
            history.setDriverRate(ride.getDriverRate());
            history.setCarRate(ride.getCarRate());
            history.setComments(ride.getComments());
            histories.add(history);
        }
        return histories;
    }

    /**
     * Parses a string from toJson or from an older form. jobId, jobDate, address, number,
     * driverName, driverPhoneNumber, driverCarModel and driverCarPlate are required, and a missing
     * one throws JSONException. The other keys are set only when present and otherwise keep their
     * Java defaults.
     */
    public static JobHistory fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        JobHistory history = new JobHistory();
        history.setJobId(obj.getLong("jobId"));
        // jobDate is read as epoch milliseconds, the same unit toJson writes.
        history.setJobDate(new Date(obj.getLong("jobDate")));
        history.setAddress(obj.getString("address"));

        if (obj.has("additionalInfo")) {
            history.setAdditionalInfo(obj.getString("additionalInfo"));
        }

        // getInt also accepts a numeric string such as "12", and throws for text that is not a
        // number.
        history.setNumber(obj.getInt("number"));

        if (obj.has("city")) {
            history.setCity(obj.getString("city"));
        }

        if (obj.has("postalCode")) {
            history.setPostalCode(obj.getString("postalCode"));
        }

        // When both latitude and longitude exist, they fill only the original point, and the
        // adjusted point stays at 0.0, 0.0. Otherwise originalLat, originalLng, adjustedLat and
        // adjustedLng are all required, so a record with only one of latitude or longitude takes
        // that branch.
        if (obj.has("latitude") && obj.has("longitude")) {
            history.setOriginalLat(obj.getDouble("latitude"));
            history.setOriginalLng(obj.getDouble("longitude"));
        } else {
            history.setOriginalLat(obj.getDouble("originalLat"));
            history.setOriginalLng(obj.getDouble("originalLng"));
            history.setAdjustedLat(obj.getDouble("adjustedLat"));
            history.setAdjustedLng(obj.getDouble("adjustedLng"));
        }

        if (obj.has("driverAvatarUrl")) {
            history.setDriverAvatarUrl(obj.getString("driverAvatarUrl"));
        }

        history.setDriverName(obj.getString("driverName"));
        history.setDriverPhoneNumber(obj.getString("driverPhoneNumber"));
        history.setDriverCarModel(obj.getString("driverCarModel"));
        history.setDriverCarPlate(obj.getString("driverCarPlate"));

        // A missing rating stays at 0.
        if (obj.has("driverRate")) {
            history.setDriverRate(obj.getInt("driverRate"));
        }

        if (obj.has("carRate")) {
            history.setCarRate(obj.getInt("carRate"));
        }

        if (obj.has("comments")) {
            history.setComments(obj.getString("comments"));
        }

        if (obj.has("driverCountry")) {
            history.setDriverCountry(obj.getString("driverCountry"));
        }

        return history;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Date getJobDate() {
        return jobDate;
    }

    public void setJobDate(Date jobDate) {
        this.jobDate = jobDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public String getDriverCarModel() {
        return driverCarModel;
    }

    public void setDriverCarModel(String driverCarModel) {
        this.driverCarModel = driverCarModel;
    }

    public String getDriverCarPlate() {
        return driverCarPlate;
    }

    public void setDriverCarPlate(String driverCarPlate) {
        this.driverCarPlate = driverCarPlate;
    }

    public int getDriverRate() {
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

    public double getOriginalLat() {
        return originalLat;
    }

    public void setOriginalLat(double originalLat) {
        this.originalLat = originalLat;
    }

    public double getOriginalLng() {
        return originalLng;
    }

    public void setOriginalLng(double originalLng) {
        this.originalLng = originalLng;
    }

    public double getAdjustedLat() {
        return adjustedLat;
    }

    public void setAdjustedLat(double adjustedLat) {
        this.adjustedLat = adjustedLat;
    }

    public double getAdjustedLng() {
        return adjustedLng;
    }

    public void setAdjustedLng(double adjustedLng) {
        this.adjustedLng = adjustedLng;
    }

    public String getDriverAvatarUrl() {
        return driverAvatarUrl;
    }

    public void setDriverAvatarUrl(String driverAvatarUrl) {
        this.driverAvatarUrl = driverAvatarUrl;
    }

    public String getDriverCountry() {
        return driverCountry;
    }

    public void setDriverCountry(String country) {
        this.driverCountry = country;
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

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}

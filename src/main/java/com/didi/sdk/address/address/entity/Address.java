/*
 * A plain, mutable place record that can be serialized and cloned. Most fields are public and are
 * read directly, with getters and setters for some of them; the private fields are reached only
 * through their accessors. clone makes a shallow copy, so the geofence array is shared between the
 * copy and the original. toString prints only the names, coordinates, uid and city id.
 */
package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/**
 * A place chosen as start, stop or destination: coordinates, names shown to the user and the
 * place service's ids.
 */
public class Address implements Serializable, Cloneable {

    /**
     * Read in the coordinate system that cotype names.
     */
    public double latitude;
    public double longitude;
    /** Short name shown in lists and bubbles. */
    public String displayName;
    /** Street address. */
    public String address;
    public String fullName;
    /** Name shown instead of the real one when the place is kept vague. */
    public String hideAddress;
    public String name;
    public int cityId;
    /** Accuracy in metres of the located point this address stands for. */
    public float accuracy;
    public String cityName;
    public int countryID;
    public String countryCode;
    public String uid;
    public String poiId;
    public String srcTag;
    public String searchId;
    public String language;
    public double weight;
    /**
     * Read as a flag: isRecommendTag() is true only for 1, so 0, 2 or -1 all read as false.
     */
    public int isRecommendTag;
    /**
     * An array, so clone shares it instead of copying it.
     */
    public String[] geofence;
    /** Coordinate system of latitude/longitude (3 = WGS-84). */
    public int cotype;
    public String coordinate_type;
    public String airportStr;
    public int operationType;
    public String xpanelDesc;
    public String walkGuidePhoto;
    public String pickIconUrl;
    public String navigationText;
    public int isAirPortPickUpPoint;
    public String eta;
    public String distance;
    private String mainTitleDesc;
    private String subTitleDesc;
    private String startParkingZoon;
    /** 1 when the place comes from the user's history. */
    private int isHistory;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * cityName has a getter but no setter; writers use the public field.
     */
    public String getCityName() {
        return cityName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * srcTag, searchId and operationType are likewise read through getters and written only
     * through their public fields.
     */
    public String getSrcTag() {
        return srcTag;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getOperationType() {
        return operationType;
    }

    /**
     * Turns the int into a boolean; any value but 1 is false.
     */
    public boolean isRecommendTag() {
        return isRecommendTag == 1;
    }

    public String getMainTitleDesc() {
        return mainTitleDesc;
    }

    public void setMainTitleDesc(String mainTitleDesc) {
        this.mainTitleDesc = mainTitleDesc;
    }

    public String getSubTitleDesc() {
        return subTitleDesc;
    }

    public void setSubTitleDesc(String subTitleDesc) {
        this.subTitleDesc = subTitleDesc;
    }

    public String getStartParkingZoon() {
        return startParkingZoon;
    }

    public void setStartParkingZoon(String startParkingZoon) {
        this.startParkingZoon = startParkingZoon;
    }

    /**
     * Returns the raw int, unlike isRecommendTag, which turns its flag into a boolean.
     */
    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public Address clone() {
        try {
            // super.clone copies each field as it stands. The strings are shared as they are, and
            // geofence points to the same array, so changing an element in one copy shows in the
            // other.
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable; the AssertionError marks that.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Leaves out most fields, such as fullName, accuracy and poiId, so two different addresses
        // can print alike.
        return "Address{displayName='" + displayName + "', address='" + address + "', lat=" + latitude
                + ", lng=" + longitude + ", uid='" + uid + "', cityId=" + cityId + "}";
    }
}

package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/**
 * A place the passenger picks (start, stop or destination): its names, coordinates, city and
 * where it came from (search id, source tag, recommendation).
 */
public class Address implements Serializable {

    public String uid;
    public String poiId;
    public String name;
    public String displayName;
    public String address;
    public String fullName;
    public String hideAddress;
    public double latitude;
    public double longitude;
    public int cityId;
    public String cityName;
    public int countryID;
    public String countryCode;
    public String srcTag;
    public String searchId;
    /** 1 when the place was recommended by the server. */
    public int isRecommendTag;
    public String language;
    public double weight;
    /** Coordinate type of latitude/longitude (3: WGS-84). */
    public int cotype;
    public String[] geofence;
    public int operationType;
    public String distance;
    public String airportStr;
    public boolean isAirPortPickUpPoint;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSrcTag() {
        return srcTag;
    }

    public String getSearchId() {
        return searchId;
    }

    public boolean isRecommendTag() {
        return isRecommendTag == 1;
    }

    public int getOperationType() {
        return operationType;
    }

    @Override
    public String toString() {
        return "Address{" + displayName + ", " + latitude + "," + longitude + ", city " + cityId + "}";
    }
}

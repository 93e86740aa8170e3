// Stand-in for the maker's address/POI SDK: the place value (name, coordinates, city, search tags) that its pickers return.
package com.didi.sdk.address.address.entity;

import java.io.Serializable;

public class Address implements Serializable, Cloneable {

    private String uid;
    private String name;
    private String displayName;
    private String address;
    private String fullName;
    private double latitude;
    private double longitude;
    private int cityId;
    private String cityName;
    private String srcTag;
    private String searchId;
    private String operationType;
    private String mainTitleDesc;
    private String subTitleDesc;
    private boolean startParkingZoon;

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

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSrcTag() {
        return srcTag;
    }

    public void setSrcTag(String srcTag) {
        this.srcTag = srcTag;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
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

    public boolean isStartParkingZoon() {
        return startParkingZoon;
    }

    public void setStartParkingZoon(boolean startParkingZoon) {
        this.startParkingZoon = startParkingZoon;
    }

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

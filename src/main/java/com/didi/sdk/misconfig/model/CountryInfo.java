/*
 * A plain mutable holder: each of its five values has a getter and a setter, and nothing here
 * checks or converts them. A value that is never set stays at its Java default, 0 or null.
 */
package com.didi.sdk.misconfig.model;

/**
 * Country and city of the current config, handed to every business context.
 */
public class CountryInfo {

    private int countryId;

    private String countryIsoCode;

    private int cityId;

    private int utcOffSet;

    private int smooth;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getUtcOffSet() {
        return utcOffSet;
    }

    public void setUtcOffSet(int utcOffSet) {
        this.utcOffSet = utcOffSet;
    }

    public int getSmooth() {
        return smooth;
    }

    public void setSmooth(int smooth) {
        this.smooth = smooth;
    }
}

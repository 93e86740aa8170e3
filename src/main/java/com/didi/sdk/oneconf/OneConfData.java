package com.didi.sdk.oneconf;

/**
 * The city configuration of the user's position as OneConf reports it: country and city.
 */
public class OneConfData {

    public int countryId;

    public int cityId;

    public String countryIsoCode;

    public OneConfData() {
    }

    public OneConfData(int countryId, int cityId, String countryIsoCode) {
        this.countryId = countryId;
        this.cityId = cityId;
        this.countryIsoCode = countryIsoCode;
    }
}

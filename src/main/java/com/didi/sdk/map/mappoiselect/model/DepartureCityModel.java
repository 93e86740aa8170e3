package com.didi.sdk.map.mappoiselect.model;

/**
 * The city the previous departure lay in, kept to tell when the pin crosses into another city.
 */
public class DepartureCityModel {
    public int cityId;
    public String cityName;

    public DepartureCityModel(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }
}

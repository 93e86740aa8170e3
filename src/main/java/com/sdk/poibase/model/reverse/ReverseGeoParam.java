package com.sdk.poibase.model.reverse;

/**
 * Asks which city (and places) lie at a point.
 */
public class ReverseGeoParam {
    public Integer productid;
    public String mapSdkType;
    public String coordinateType;
    public String requsterType;
    public String phoneNum;
    public String token;
    public String lang;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
}

package com.sdk.poibase.model.poi;

import java.util.HashMap;

/**
 * Request of the POIs around a point (reverse geocoding with pick-up stations and fences).
 */
public class PoiInfoParam {
    public int productid;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public String coordinateType;
    public boolean isFence;
    public boolean isFilterRecom;
    public int filterRec;
    public String token;
    public String phoneNum;
    public String passengerId;
    public String lang;
    public String requsterType;
    public int userOperationType;
    public String callFrom;

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productid", productid);
        map.put("select_lat", reverseLat);
        map.put("select_lng", reverseLng);
        map.put("user_loc_lat", userLat);
        map.put("user_loc_lng", userLng);
        map.put("coordinate_type", coordinateType);
        map.put("is_fence", isFence ? 1 : 0);
        map.put("filter_rec", filterRec);
        map.put("token", token);
        map.put("phone", phoneNum);
        map.put("passengerid", passengerId);
        map.put("lang", lang);
        map.put("requester_type", requsterType);
        map.put("user_operation_type", userOperationType);
        map.put("call_from", callFrom);
        return map;
    }
}

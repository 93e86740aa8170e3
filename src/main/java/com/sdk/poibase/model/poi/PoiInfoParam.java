/*
 * Holds the query for places around a chosen point, the user's own position and some client state;
 * toMap turns it into a flat map under the server's parameter names, with booleans as 1 or 0.
 */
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
    public boolean isFromConfirmGetOn;
    /** 1 while the periodic pick-up query runs. */
    public int appAutoCall;
    public boolean isPassenger;
    public boolean isFirstLaunch;
    public long departureTime;
    public String mapSdkType;
    public long localTime;
    /** JSON of the place picked in the suggestion list, or "". */
    public String poiInfo;
    public boolean isNeedNLP;
    public int timeOut;

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productid", productid);
        // The point asked about goes in as select_lat/select_lng, kept apart from the user's own
        // position under user_loc_lat/user_loc_lng.
        map.put("select_lat", reverseLat);
        map.put("select_lng", reverseLng);
        map.put("user_loc_lat", userLat);
        map.put("user_loc_lng", userLng);
        map.put("coordinate_type", coordinateType);
        // Booleans become integers: isFence true puts is_fence 1 and false puts 0; is_passenger,
        // is_first_launch and need_nlp follow the same rule.
        map.put("is_fence", isFence ? 1 : 0);
        map.put("filter_rec", filterRec);
        map.put("token", token);
        map.put("phone", phoneNum);
        map.put("passengerid", passengerId);
        map.put("lang", lang);
        map.put("requester_type", requsterType);
        map.put("user_operation_type", userOperationType);
        map.put("call_from", callFrom);
        map.put("app_auto_call", appAutoCall);
        map.put("is_passenger", isPassenger ? 1 : 0);
        map.put("is_first_launch", isFirstLaunch ? 1 : 0);
        // departureTime and localTime go in as longs, unchanged.
        map.put("departure_time", departureTime);
        map.put("map_type", mapSdkType);
        map.put("local_time", localTime);
        // poiInfo goes in as one string, so its JSON stays text inside the map and is not expanded
        // into keys.
        map.put("poi_info", poiInfo);
        map.put("need_nlp", isNeedNLP ? 1 : 0);
        map.put("timeout", timeOut);
        return map;
    }
}

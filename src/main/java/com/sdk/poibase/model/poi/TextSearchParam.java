/*
 * Holds the typed search text with the user's position, city and language; toMap copies each field
 * into a map under the server's parameter names.
 */
package com.sdk.poibase.model.poi;

import java.util.HashMap;

/**
 * Request of the suggestion search: the text typed and where the user is.
 */
public class TextSearchParam {
    public String query;
    public double userLat;
    public double userLng;
    public int cityId;
    public int productid;
    public String lang;
    public String coordinateType;

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("query", query);
        // The user's position goes under user_loc_lat/user_loc_lng, the same keys PoiInfoParam
        // uses.
        map.put("user_loc_lat", userLat);
        map.put("user_loc_lng", userLng);
        map.put("city_id", cityId);
        map.put("productid", productid);
        map.put("lang", lang);
        map.put("coordinate_type", coordinateType);
        return map;
    }
}

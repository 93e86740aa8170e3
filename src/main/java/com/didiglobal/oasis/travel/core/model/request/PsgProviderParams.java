/*
 * Collects parameters for a provider query: a comma-joined key string plus start and destination
 * coordinates and area ids, set in any order and flattened into a map by getParams.
 */
package com.didiglobal.oasis.travel.core.model.request;

import java.util.HashMap;
import java.util.Map;

public class PsgProviderParams {
    public static final String PROVIDER_PERSON = "person";
    public static final String PROVIDER_CONFIG = "config";
    public static final String PROVIDER_TIME = "time";
    public static final String PROVIDER_MESSAGE = "message";
    public static final String PROVIDER_REQUIREMENTS = "requirements";
    /**
     * 需求标识，多个以","分开
     */
    private String key;
    private double startLng;
    private double startLat;
    private int startAreaId;
    private double destLng;
    private double destLat;
    private int destAreaId;

    /**
     * Joins in order with no trailing comma: setKey("person", "time") gives "person,time"; no
     * arguments or a null array give an empty string, and a null element becomes the text null.
     */
    public void setKey(String... keys) {
        StringBuilder builder = new StringBuilder();
        if (keys == null || keys.length == 0) {
            this.key = builder.toString();
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            builder.append(keys[i]);
            if (i < keys.length - 1) {
                builder.append(",");
            }
        }
        this.key = builder.toString();
    }

    /**
     * Longitude comes before latitude here; swapping them sends wrong coordinates without error.
     */
    public void setStartAddress(double longitude, double latitude, int sug_area_id) {
        this.startLng = longitude;
        this.startLat = latitude;
        this.startAreaId = sug_area_id;
    }

    public void setDestAddress(double longitude, double latitude, int sug_area_id) {
        this.destLng = longitude;
        this.destLat = latitude;
        this.destAreaId = sug_area_id;
    }

    /**
     * Builds a new map each call; key is null if setKey never ran, and unset coordinates and area
     * ids go out as 0.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("starting_lng", startLng);
        params.put("starting_lat", startLat);
        params.put("starting_area_id", startAreaId);
        params.put("dest_lng", destLng);
        params.put("dest_lat", destLat);
        params.put("dest_area_id", destAreaId);
        return params;
    }

}

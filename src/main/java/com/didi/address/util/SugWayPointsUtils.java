/*
 * Turns way points into the JSON array string that the order service takes. Each point that has an
 * address becomes one object.
 */
package com.didi.address.util;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Way points as the order service takes them.
 */
public final class SugWayPointsUtils {

    private SugWayPointsUtils() {
    }

    /** The points' addresses as a JSON array (position, name, address, poi id); "[]" for none. */
    public static String getJsonStrFromWayPoints(List<WayPoint> wayPoints) {
        JSONArray array = new JSONArray();
        if (wayPoints != null) {
            for (WayPoint wayPoint : wayPoints) {
                Address address = wayPoint.getAddress();
                // Points without an address are skipped, so the array can be shorter than the
                // list.
                if (address == null) {
                    continue;
                }
                JSONObject point = new JSONObject();
                try {
                    point.put("lat", address.getLatitude());
                    point.put("lng", address.getLongitude());
                    point.put("name", address.getDisplayName());
                    point.put("address", address.getAddress());
                    point.put("poi_id", address.poiId);
                } catch (JSONException e) {
                    continue;
                }
                // Only complete objects reach the array, so every element carries all five keys.
                array.put(point);
            }
        }
        return array.toString();
    }
}

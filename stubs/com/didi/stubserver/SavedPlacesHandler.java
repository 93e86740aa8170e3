// Stand-in for the place server's saved places (home, work and favourites) and for the ride server's question whether the trip page may offer to save the trip's destination: keeps the places saved in this process.
package com.didi.stubserver;

import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * "updatehomeandcompany" saves type 3 (home) or 4 (work), replacing the one saved before;
 * "updateCommon" adds a type 5 favourite, which needs an alias name. Both need the place's point,
 * else errno {@link #ERRNO_BAD_PARAM}. "gethomeandcompany" lists them. "pGetSaveAddressCardInfo"
 * allows the card when the trip has a destination that is not within {@link #SAME_PLACE_METERS}
 * of a saved place.
 */
public class SavedPlacesHandler implements StubServer.Handler {
    static final int ERRNO_BAD_PARAM = 10001;
    static final float SAME_PLACE_METERS = 100f;

    private static final List<JsonObject> SAVED = new ArrayList<>();

    @Override
    public synchronized JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        if (api.endsWith("gethomeandcompany")) {
            JsonArray list = new JsonArray();
            for (JsonObject place : SAVED) {
                list.add(place);
            }
            answer.addProperty("errno", 0);
            answer.add("common_addresses", list);
            return answer;
        }
        if (api.endsWith("pGetSaveAddressCardInfo")) {
            boolean hasDest = params.get("to_lat") != null && params.get("to_lng") != null;
            boolean allow = hasDest && !isSaved(number(params.get("to_lat")), number(params.get("to_lng")));
            JsonObject data = new JsonObject();
            data.addProperty("is_allow", allow);
            data.addProperty("pid_group_name", "treatment_group");
            answer.addProperty("errno", 0);
            answer.add("data", data);
            return answer;
        }
        int type = (int) number(params.get("type"));
        double lat = number(params.get("lat"));
        double lng = number(params.get("lng"));
        boolean favourite = api.endsWith("updateCommon");
        Object alias = params.get("alias_name");
        boolean ok = (lat != 0 || lng != 0)
                && (favourite ? type == 5 && alias != null && !alias.toString().trim().isEmpty() : type == 3 || type == 4);
        if (!ok) {
            answer.addProperty("errno", ERRNO_BAD_PARAM);
            answer.addProperty("errmsg", "bad parameter");
            return answer;
        }
        if (!favourite) {
            for (Iterator<JsonObject> it = SAVED.iterator(); it.hasNext(); ) {
                if (it.next().get("type").getAsInt() == type) {
                    it.remove();
                }
            }
        }
        JsonObject place = new JsonObject();
        place.addProperty("type", type);
        place.addProperty("poi_id", String.valueOf(params.get("poi_id")));
        place.addProperty("displayname", String.valueOf(params.get("displayname")));
        place.addProperty("address", String.valueOf(params.get("address")));
        place.addProperty("address_detail", String.valueOf(params.get("address")));
        if (favourite) {
            place.addProperty("alias_name", alias.toString());
        }
        place.addProperty("lat", lat);
        place.addProperty("lng", lng);
        SAVED.add(place);
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        return answer;
    }

    private static boolean isSaved(double lat, double lng) {
        float[] distance = new float[1];
        for (JsonObject place : SAVED) {
            Location.distanceBetween(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble(), distance);
            if (distance[0] <= SAME_PLACE_METERS) {
                return true;
            }
        }
        return false;
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

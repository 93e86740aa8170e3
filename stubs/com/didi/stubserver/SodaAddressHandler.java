// Stand-in for the food-delivery server's address book (which can't be had): keeps a short list of saved delivery addresses per signed-in user and lists them; names the known place nearest to a position.
package com.didi.stubserver;

import com.didi.unifylogin.api.OneLoginFacade;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * getAddressAndHistoryList: the saved addresses of the user whose token the request carries (none
 * for a user with no saved address or without a token, whom the page then asks to sign in); the
 * delivery address is the saved one whose aid the request names. getAddressByLocation: the place
 * of the POI server's list ({@link PoiHandler#PLACES}) nearest to "lat"/"lng", unsaved (no aid).
 * deleteAddress: removes the saved address whose aid "id" names; an id that names none fails.
 */
public class SodaAddressHandler implements StubServer.Handler {

    /** The user's token, then the address: aid, place id, name, address, lat, lng. */
    private static final Object[][] SAVED = {
            {OneLoginFacade.STAND_IN_TOKEN, "a1", "sp1", "Home", "Rua Augusta, 1200 - Consolação", -23.5558, -46.6596},
            {OneLoginFacade.STAND_IN_TOKEN, "a2", "sp2", "Office", "Av. Paulista, 1000 - Bela Vista", -23.5650, -46.6520},
            {OneLoginFacade.STAND_IN_TOKEN, "a3", "sp3", "Gym", "Rua Oscar Freire, 500 - Jardins", -23.5640, -46.6690},
    };

    /** The aids of the saved addresses deleted since the start. */
    private static final Set<String> DELETED = new HashSet<>();

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        if (api.endsWith("getAddressByLocation")) {
            answer.add("data", nearestPlace(number(params.get("lat")), number(params.get("lng"))));
            return answer;
        }
        if (api.endsWith("deleteAddress")) {
            String id = String.valueOf(params.get("id"));
            for (Object[] saved : SAVED) {
                if (saved[1].equals(id) && DELETED.add(id)) {
                    return answer;
                }
            }
            answer.addProperty("errno", 1);
            answer.addProperty("errmsg", "no such address");
            return answer;
        }
        String token = params.get("token") == null ? "" : params.get("token").toString();
        String aid = params.get("aid") == null ? "" : params.get("aid").toString();
        JsonObject data = new JsonObject();
        JsonArray history = new JsonArray();
        for (Object[] saved : SAVED) {
            if (token.isEmpty() || !token.equals(saved[0]) || DELETED.contains(saved[1])) {
                continue;
            }
            JsonObject entry = address((String) saved[1], (String) saved[2], (String) saved[3], (String) saved[4],
                    (Double) saved[5], (Double) saved[6]);
            history.add(entry);
            if (saved[1].equals(aid)) {
                JsonObject delivery = new JsonObject();
                delivery.add("address", entry);
                data.add("deliveryAddress", delivery);
            }
        }
        data.add("historyAddressList", history);
        data.addProperty("recid", "addr-" + token.hashCode());
        answer.add("data", data);
        return answer;
    }

    private static JsonObject nearestPlace(double lat, double lng) {
        Object[] nearest = null;
        for (Object[] place : PoiHandler.PLACES) {
            if (nearest == null || PoiHandler.distance(lat, lng, (Double) place[3], (Double) place[4])
                    < PoiHandler.distance(lat, lng, (Double) nearest[3], (Double) nearest[4])) {
                nearest = place;
            }
        }
        JsonObject data = new JsonObject();
        data.add("address", address("", (String) nearest[0], (String) nearest[1], (String) nearest[2],
                (Double) nearest[3], (Double) nearest[4]));
        return data;
    }

    private static JsonObject address(String aid, String poiId, String name, String address, double lat, double lng) {
        JsonObject poi = new JsonObject();
        poi.addProperty("poiId", poiId);
        poi.addProperty("displayName", name);
        poi.addProperty("address", address);
        poi.addProperty("lat", lat);
        poi.addProperty("lng", lng);
        JsonObject entry = new JsonObject();
        entry.addProperty("aid", aid);
        entry.add("poi", poi);
        return entry;
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

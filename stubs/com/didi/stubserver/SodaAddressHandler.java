// Stand-in for the food-delivery server's address book (which can't be had): keeps each signed-in user's saved delivery addresses and lists them.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getAddressAndHistoryList: the saved addresses of the user whose token the request carries (none
 * for a user with no saved address or without a token, whom the page then asks to sign in); the
 * delivery address is the saved one whose aid the request names.
 */
public class SodaAddressHandler implements StubServer.Handler {
    private static final Map<String, List<JsonObject>> BOOK = new HashMap<>();

    /** Puts an address into the book of the token's user (the address edit page that saves them is not in the tree). */
    public static synchronized void save(String token, String aid, String poiId, String name, String address,
                                         double lat, double lng) {
        JsonObject poi = new JsonObject();
        poi.addProperty("poiId", poiId);
        poi.addProperty("displayName", name);
        poi.addProperty("address", address);
        poi.addProperty("lat", lat);
        poi.addProperty("lng", lng);
        JsonObject entry = new JsonObject();
        entry.addProperty("aid", aid);
        entry.add("poi", poi);
        BOOK.computeIfAbsent(token, k -> new ArrayList<>()).add(entry);
    }

    @Override
    public synchronized JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        String token = params.get("token") == null ? "" : params.get("token").toString();
        List<JsonObject> saved = token.isEmpty() ? new ArrayList<>() : BOOK.getOrDefault(token, new ArrayList<>());
        String aid = params.get("aid") == null ? "" : params.get("aid").toString();
        JsonObject data = new JsonObject();
        JsonArray history = new JsonArray();
        for (JsonObject entry : saved) {
            history.add(entry);
            if (entry.get("aid").getAsString().equals(aid)) {
                JsonObject delivery = new JsonObject();
                delivery.add("address", entry);
                data.add("deliveryAddress", delivery);
            }
        }
        data.add("historyAddressList", history);
        data.addProperty("recid", "addr-" + token.hashCode());
        answer.addProperty("errno", 0);
        answer.add("data", data);
        return answer;
    }
}

// Stand-in for the order service's wait-or-not answers: offers a waiting order a nearby car (the same car for the same order) and takes the passenger's choice to wait for it.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * ride/pGetOrderMatchInfo: the nearby car is 2 to 7 minutes away (from the order id) and the offer
 * stands 30 seconds; after that the card says the car has gone and a notification says so.
 * ride/pConfirmNearbyWait: needs the order id and click type 101 (wait).
 * A request without an order id fails with errno 10040.
 */
public class WaitNearbyHandler implements StubServer.Handler {
    static final int OFFER_SECONDS = 30;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        JsonObject answer = new JsonObject();
        Object oid = params.get("oid");
        if (oid == null || String.valueOf(oid).isEmpty()) {
            answer.addProperty("errno", 10040);
            answer.addProperty("errmsg", "No order");
            return answer;
        }
        if (api.endsWith("pConfirmNearbyWait")) {
            boolean wait = params.get("click_type") instanceof Number && ((Number) params.get("click_type")).intValue() == 101;
            answer.addProperty("errno", wait ? 0 : 10041);
            answer.addProperty("errmsg", wait ? "ok" : "Unknown choice");
            return answer;
        }
        int minutes = 2 + Math.abs(String.valueOf(oid).hashCode()) % 6;
        JsonObject data = new JsonObject();
        data.addProperty("title", "A car nearby can take you");
        data.addProperty("text", "It is " + minutes + " min away. Keep waiting for it?");
        data.addProperty("button_text", "Wait");
        data.addProperty("time", OFFER_SECONDS);
        data.addProperty("end_title", "The nearby car has gone");
        data.addProperty("end_text", "We keep looking for a driver for you");
        data.addProperty("push_title", "The nearby car has gone");
        data.addProperty("push_text", "We keep looking for a driver for you");
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        answer.add("data", data);
        return answer;
    }
}

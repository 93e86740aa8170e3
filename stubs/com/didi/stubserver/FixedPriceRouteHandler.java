// Stand-in for the ride product's route server: says whether a fixed-price route exists between the requested ends (both ends given and at least 50 m apart).
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

public class FixedPriceRouteHandler implements StubServer.Handler {

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        Object fromLat = params.get("from_lat");
        Object toLat = params.get("to_lat");
        boolean available = fromLat instanceof Number && toLat instanceof Number
                && EstimateHandler.distanceKm(((Number) fromLat).doubleValue(), EstimateHandler.number(params.get("from_lng")),
                ((Number) toLat).doubleValue(), EstimateHandler.number(params.get("to_lng"))) >= 0.05;
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        JsonObject data = new JsonObject();
        data.addProperty("road_available", available ? 1 : 0);
        answer.add("data", data);
        return answer;
    }
}

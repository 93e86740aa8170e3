// Stand-in for the ride product's quota-fence server: answers one square fence (about 1 km a side) centred on the requested start, the area where a quota (fixed) price would hold.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class QuotaFenceHandler implements StubServer.Handler {
    /** Half the side of the square, in degrees (about 500 m). */
    static final double HALF_SIDE = 0.0045;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        JsonObject data = new JsonObject();
        JsonArray fences = new JsonArray();
        Object lat = params.get("lat");
        Object lng = params.get("lng");
        if (lat instanceof Number && lng instanceof Number) {
            double la = ((Number) lat).doubleValue();
            double ln = ((Number) lng).doubleValue();
            JsonArray square = new JsonArray();
            double[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
            for (double[] c : corners) {
                JsonObject point = new JsonObject();
                point.addProperty("lat", la + c[0] * HALF_SIDE);
                point.addProperty("lng", ln + c[1] * HALF_SIDE);
                square.add(point);
            }
            fences.add(square);
        }
        data.add("geo_fence", fences);
        answer.add("data", data);
        return answer;
    }
}

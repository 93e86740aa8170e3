// Stand-in for the car-sliding server: places a few cars around the asked point, the same cars for the same point and car level.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Answers /carsliding/v1/nearcars: 2 to 5 cars (by the car level) on a ring 300 to 900 m around
 * the point (one for each of the driver_ids when an order's drivers are asked), each heading to it,
 * and the minutes the nearest needs at 500 m a minute. A request without a position fails.
 */
public class NearCarsHandler implements StubServer.Handler {

    static final double METRES_PER_DEGREE = 111320.0;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        if (!(params.get("lat") instanceof Number) || !(params.get("lng") instanceof Number)) {
            throw new IOException("nearcars needs lat and lng");
        }
        double lat = ((Number) params.get("lat")).doubleValue();
        double lng = ((Number) params.get("lng")).doubleValue();
        String level = String.valueOf(params.get("car_level"));
        int seed = Math.abs((level + (long) (lat * 1e4) + "," + (long) (lng * 1e4)).hashCode());
        // Asked for an order's drivers: one car for each of them.
        java.util.List<?> ids = params.get("driver_ids") instanceof java.util.List ? (java.util.List<?>) params.get("driver_ids") : null;
        int count = ids != null && !ids.isEmpty() ? ids.size() : 2 + seed % 4;
        JsonArray cars = new JsonArray();
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            double metres = 300 + (seed / (i + 1)) % 600;
            double bearing = (seed % 360 + i * 360.0 / count) % 360;
            double rad = Math.toRadians(bearing);
            JsonObject car = new JsonObject();
            car.addProperty("driverId", ids != null && !ids.isEmpty() ? String.valueOf(ids.get(i)) : "d" + (seed % 1000) + "_" + i);
            car.addProperty("lat", lat + metres * Math.cos(rad) / METRES_PER_DEGREE);
            car.addProperty("lng", lng + metres * Math.sin(rad) / (METRES_PER_DEGREE * Math.cos(Math.toRadians(lat))));
            car.addProperty("angle", (float) ((bearing + 180) % 360));
            cars.add(car);
            nearest = Math.min(nearest, metres);
        }
        JsonObject answer = new JsonObject();
        answer.add("driverLocations", cars);
        answer.addProperty("eta", (int) Math.ceil(nearest / 500.0));
        return answer;
    }
}

// Stand-in for the ride product's estimate server: prices each car type of a small list kept here (a shared carpool car among them) from the straight-line length of the requested route.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * A request without both ends of the route, or with both at the same place (under 50 m apart),
 * gets errno {@link #ERRNO_NO_ROUTE}. Each car type's
 * price is its base fare plus its rate per kilometre, never below its minimum fare; its detail
 * data lists those parts for the price detail.
 */
public class EstimateHandler implements StubServer.Handler {
    static final int ERRNO_NO_ROUTE = 1016;

    /** business id, car level, name, base fare, per km, minimum fare, combo type (4: carpool) */
    private static final Object[][] CARS = {
            {1, 600, "Economy", 2.50, 1.10, 5.00, 0},
            {1, 900, "Comfort", 3.50, 1.60, 7.00, 0},
            {1, 1000, "XL", 4.00, 2.00, 9.00, 0},
            {1, 600, "Shared", 1.50, 0.80, 3.50, 4},
    };

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        JsonObject answer = new JsonObject();
        Object fromLat = params.get("from_lat");
        Object toLat = params.get("to_lat");
        if (!(fromLat instanceof Number) || !(toLat instanceof Number)) {
            answer.addProperty("errno", ERRNO_NO_ROUTE);
            answer.addProperty("errmsg", "Choose where you are going");
            return answer;
        }
        double km = distanceKm(((Number) fromLat).doubleValue(), number(params.get("from_lng")),
                ((Number) toLat).doubleValue(), number(params.get("to_lng")));
        if (km < 0.05) {
            answer.addProperty("errno", ERRNO_NO_ROUTE);
            answer.addProperty("errmsg", "Start and destination are the same place");
            return answer;
        }
        JsonArray items = new JsonArray();
        for (Object[] car : CARS) {
            double fee = Math.max((Double) car[5], (Double) car[3] + (Double) car[4] * km);
            fee = Math.round(fee * 100) / 100.0;
            JsonObject item = new JsonObject();
            item.addProperty("business_id", (Integer) car[0]);
            item.addProperty("require_level", (Integer) car[1]);
            item.addProperty("combo_type", (Integer) car[6]);
            if ((Integer) car[6] == 4) { // a plain carpool (scene 1) for one seat
                item.addProperty("carpool_order_scene", 1);
                item.addProperty("carpool_seat", 1);
            }
            item.addProperty("car_name", (String) car[2]);
            item.addProperty("fee_number", fee);
            item.addProperty("fee_msg", String.format(Locale.US, "$%.2f", fee));
            item.addProperty("estimate_id", "est-" + car[1] + ((Integer) car[6] == 0 ? "" : "-" + car[6]) + "-" + Math.round(km * 1000));
            item.addProperty("detail_data_for_h5", detail(car, km, fee).toString());
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("estimate_trace_id", "trace-" + Math.round(km * 1000));
        data.add("estimate_data", items);
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        answer.add("data", data);
        return answer;
    }

    /** The fee's parts for the price detail: base fare, distance, and what the minimum fare adds. */
    private static JsonObject detail(Object[] car, double km, double fee) {
        JsonObject total = new JsonObject();
        total.addProperty("total_fee_name", "Estimated total");
        total.addProperty("currency_symbol", "$");
        total.addProperty("total_fee_data", String.format(Locale.US, "%.2f", fee));
        double distance = (Double) car[4] * km;
        JsonArray parts = new JsonArray();
        parts.add(part("Base fare", (Double) car[3]));
        parts.add(part(String.format(Locale.US, "Distance (%.1f km)", km), distance));
        if (fee > (Double) car[3] + distance + 0.005) {
            parts.add(part("Minimum fare", fee - (Double) car[3] - distance));
        }
        JsonObject first = new JsonObject();
        first.add("real_pay", total);
        first.add("need_pay_detail", parts);
        JsonArray items = new JsonArray();
        items.add(first);
        JsonObject feeDetail = new JsonObject();
        feeDetail.add("items", items);
        JsonObject detail = new JsonObject();
        detail.addProperty("business_id", (Integer) car[0]);
        detail.add("estimated_fee_detail", feeDetail);
        detail.addProperty("sub_title", (String) car[2]);
        detail.addProperty("estimate_price_desc", "The final price follows the route taken.");
        return detail;
    }

    private static JsonObject part(String name, double value) {
        JsonObject part = new JsonObject();
        part.addProperty("name", name);
        part.addProperty("value", String.format(Locale.US, "$%.2f", value));
        return part;
    }

    /** The name of the car type an estimate of this server names in its id (est-level[-combo]-metres); null for another id. */
    static String carName(Object estimateId) {
        String[] parts = String.valueOf(estimateId).split("-");
        if (parts.length < 3 || !"est".equals(parts[0])) {
            return null;
        }
        String combo = parts.length > 3 ? parts[2] : "0";
        for (Object[] car : CARS) {
            if (String.valueOf(car[1]).equals(parts[1]) && String.valueOf(car[6]).equals(combo)) {
                return (String) car[2];
            }
        }
        return null;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}

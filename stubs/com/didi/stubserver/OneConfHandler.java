// Stand-in for the city configuration server (OneConf/MIS): answers with the configuration of the listed city nearest to the request's lat/lng, and the vamos second-level menu (vamosHome2ndMenu) with that city's vamos cars.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * The RPC path answers the configuration itself; the BFF ability wraps it in "data". A point
 * farther than {@link #MAX_DISTANCE_KM} from every listed city gets errno {@link #ERRNO_NOT_OPEN}.
 */
public class OneConfHandler implements StubServer.Handler {
    static final double MAX_DISTANCE_KM = 150;
    static final int ERRNO_NOT_OPEN = 10001;

    /** cityId, countryId, iso, utc offset (min), currency, lat, lng, groups ("type:name:car") */
    private static final Object[][] CITIES = {
            {55000199, 55, "BR", -180, "R$", -23.5505, -46.6333, new String[]{"ride:Ride:Pop", "soda:Food:Food"}},
            {55000200, 55, "BR", -180, "R$", -22.9068, -43.1729, new String[]{"ride:Ride:Pop"}},
            {52090100, 52, "MX", -360, "$", 19.4326, -99.1332, new String[]{"ride:Ride:Express", "vamos:Vamos:Vamos"}},
            {52140100, 52, "MX", -360, "$", 20.6597, -103.3496, new String[]{"ride:Ride:Express"}},
            {81130100, 81, "JP", 540, "¥", 35.6762, 139.6503, new String[]{"ride:Taxi:Taxi"}},
            {54010100, 54, "AR", -180, "$", -34.6037, -58.3816, new String[]{"ride:Ride:Express"}},
    };

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        double lat = number(params.get("lat"));
        double lng = number(params.get("lng"));
        JsonObject conf = configurationAt(lat, lng);
        if (api.contains("vamosHome2ndMenu")) {
            return secondaryMenu(conf);
        }
        if (api.contains("pGlobalOneConf")) {
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("errno", conf.get("errno").getAsInt());
            wrapped.addProperty("errmsg", conf.get("errmsg").getAsString());
            if (conf.has("data")) {
                wrapped.add("data", conf);
            }
            return wrapped;
        }
        return conf;
    }

    /**
     * The second-level menu of the vamos business: one item per car of the city's "vamos" group,
     * under the city's config version; a city without that group gets an empty menu.
     */
    private static JsonObject secondaryMenu(JsonObject conf) {
        JsonObject answer = new JsonObject();
        answer.add("errno", conf.get("errno"));
        answer.add("errmsg", conf.get("errmsg"));
        if (!conf.has("data")) {
            return answer;
        }
        answer.add("curVersion", conf.get("curVersion"));
        JsonArray menu = new JsonArray();
        for (com.google.gson.JsonElement group : conf.getAsJsonObject("data").getAsJsonArray("baseConf")) {
            if ("vamos".equals(group.getAsJsonObject().get("groupType").getAsString())) {
                menu.addAll(group.getAsJsonObject().getAsJsonArray("carInfo"));
            }
        }
        answer.add("secondaryMenu", menu);
        return answer;
    }

    static JsonObject configurationAt(double lat, double lng) {
        Object[] best = null;
        double bestKm = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double km = distanceKm(lat, lng, (Double) city[5], (Double) city[6]);
            if (km < bestKm) {
                bestKm = km;
                best = city;
            }
        }
        JsonObject answer = new JsonObject();
        if (best == null || bestKm > MAX_DISTANCE_KM) {
            answer.addProperty("errno", ERRNO_NOT_OPEN);
            answer.addProperty("errmsg", "city not open");
            return answer;
        }
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        answer.addProperty("curVersion", "stub-" + best[0] + "-1");
        JsonObject data = new JsonObject();
        data.addProperty("cityId", (Integer) best[0]);
        data.addProperty("countryId", (Integer) best[1]);
        data.addProperty("countryIsoCode", (String) best[2]);
        data.addProperty("utcOffSet", (Integer) best[3]);
        data.addProperty("smooth", 1);
        JsonObject currency = new JsonObject();
        currency.addProperty("symbol", (String) best[4]);
        data.add("currency", currency);
        JsonArray groups = new JsonArray();
        int groupId = 1;
        for (String spec : (String[]) best[7]) {
            String[] parts = spec.split(":");
            JsonObject group = new JsonObject();
            group.addProperty("groupId", groupId++);
            group.addProperty("groupType", parts[0]);
            group.addProperty("name", parts[1]);
            group.addProperty("openStatus", 1);
            group.addProperty("defaultCarIndex", 0);
            JsonArray cars = new JsonArray();
            JsonObject car = new JsonObject();
            car.addProperty("name", parts[2]);
            car.addProperty("businessNumId", "vamos".equals(parts[0]) ? 690 : 260);
            car.addProperty("carId", "600");
            car.addProperty("carLevel", 600);
            car.addProperty("comboType", 0);
            cars.add(car);
            group.add("carInfo", cars);
            groups.add(group);
        }
        data.add("baseConf", groups);
        answer.add("data", data);
        return answer;
    }

    private static double number(Object value) throws IOException {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new IOException("lat/lng missing");
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

// Stand-in for the map POI server (can't be had): answers the suggestion search and the POIs around a point from a small place list.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * "textsearch": the places whose name or address contains every word of "query" (case and
 * accents ignored), nearest to the user first. "poiinfo": the places within 1 km of the selected
 * point, nearest first; none there answers an empty list; a point in the airport's station fence
 * also gets "startFenceInfo". A missing query or point is errno
 * {@link #ERRNO_BAD_PARAM}.
 */
public class PoiHandler implements StubServer.Handler {
    static final int ERRNO_BAD_PARAM = 10001;
    private static final double NEAR_METERS = 1000;
    /** Half the side of the airport's square station fence, in degrees. */
    private static final double FENCE_DEG = 0.005;

    /** id, name, address, lat, lng, city id, city name. */
    static final Object[][] PLACES = {
        {"p1", "Aeroporto de Congonhas", "Av. Washington Luís, s/n - Vila Congonhas", -23.6273, -46.6566, 55000199, "São Paulo"},
        {"p2", "Estação da Luz", "Praça da Luz, 1 - Luz", -23.5346, -46.6353, 55000199, "São Paulo"},
        {"p3", "Parque Ibirapuera", "Av. Pedro Álvares Cabral - Vila Mariana", -23.5874, -46.6576, 55000199, "São Paulo"},
        {"p4", "MASP", "Av. Paulista, 1578 - Bela Vista", -23.5614, -46.6559, 55000199, "São Paulo"},
        {"p5", "Shopping Eldorado", "Av. Rebouças, 3970 - Pinheiros", -23.5726, -46.6960, 55000199, "São Paulo"},
        {"p6", "Estação Paulista", "Rua da Consolação, 2200 - Consolação", -23.5551, -46.6623, 55000199, "São Paulo"},
        {"p7", "Mercado Municipal", "Rua da Cantareira, 306 - Centro", -23.5417, -46.6295, 55000199, "São Paulo"},
        {"p8", "Aeropuerto Internacional Benito Juárez", "Av. Capitán Carlos León, Venustiano Carranza", 19.4361, -99.0719, 52090100, "Ciudad de México"},
        {"p9", "Zócalo", "Plaza de la Constitución, Centro", 19.4326, -99.1332, 52090100, "Ciudad de México"},
        {"p10", "Tokyo Station", "1 Chome Marunouchi, Chiyoda", 35.6812, 139.7671, 81130100, "Tokyo"},
        {"p11", "Ángel de la Independencia", "Paseo de la Reforma 342 - Juárez", 19.4270, -99.1677, 52090100, "Ciudad de México"},
        {"p12", "Museo Nacional de Antropología", "Paseo de la Reforma s/n - Chapultepec", 19.4260, -99.1862, 52090100, "Ciudad de México"},
    };

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        if (api.endsWith("textsearch")) {
            return search(params);
        }
        return around(params);
    }

    private static JsonObject search(Map<String, Object> params) {
        Object query = params.get("query");
        if (query == null || String.valueOf(query).trim().isEmpty()) {
            return error();
        }
        String[] words = fold(String.valueOf(query)).trim().split("\\s+");
        double lat = number(params.get("user_loc_lat"));
        double lng = number(params.get("user_loc_lng"));
        List<Object[]> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            String text = fold(place[1] + " " + place[2]);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(place);
            }
        }
        sortByDistance(found, lat, lng);
        JsonObject answer = ok();
        answer.addProperty("searchId", "s-" + Math.abs(String.valueOf(query).hashCode()));
        answer.add("result", pois(found, lat, lng));
        return answer;
    }

    private static JsonObject around(Map<String, Object> params) {
        if (params.get("select_lat") == null || params.get("select_lng") == null) {
            return error();
        }
        double lat = number(params.get("select_lat"));
        double lng = number(params.get("select_lng"));
        List<Object[]> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (distance(lat, lng, (Double) place[3], (Double) place[4]) <= NEAR_METERS) {
                found.add(place);
            }
        }
        sortByDistance(found, lat, lng);
        JsonObject answer = ok();
        answer.add("result", pois(found, lat, lng));
        // The airport (first place) is a pick-up station: a point within its fence gets the fence's outline.
        Object[] airport = PLACES[0];
        if (Math.abs(lat - (Double) airport[3]) < FENCE_DEG && Math.abs(lng - (Double) airport[4]) < FENCE_DEG) {
            JsonArray polygon = new JsonArray();
            for (double[] c : new double[][] {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}}) {
                JsonObject corner = new JsonObject();
                corner.addProperty("lat", (Double) airport[3] + c[0] * FENCE_DEG);
                corner.addProperty("lng", (Double) airport[4] + c[1] * FENCE_DEG);
                polygon.add(corner);
            }
            JsonObject fence = new JsonObject();
            fence.add("polygon", polygon);
            answer.add("startFenceInfo", fence);
        }
        return answer;
    }

    /** Each place with its base_info and its extend_info (metres from the request's point). */
    private static JsonArray pois(List<Object[]> places, double lat, double lng) {
        JsonArray list = new JsonArray();
        for (Object[] p : places) {
            JsonObject base = new JsonObject();
            base.addProperty("poi_id", (String) p[0]);
            base.addProperty("displayname", (String) p[1]);
            base.addProperty("address", (String) p[2]);
            base.addProperty("addressAll", p[1] + ", " + p[2]);
            base.addProperty("lat", (Double) p[3]);
            base.addProperty("lng", (Double) p[4]);
            base.addProperty("coordinate_type", "wgs84");
            base.addProperty("city_id", (Integer) p[5]);
            base.addProperty("city_name", (String) p[6]);
            JsonObject poi = new JsonObject();
            poi.add("base_info", base);
            JsonObject extend = new JsonObject();
            extend.addProperty("distance", String.valueOf(Math.round(distance(lat, lng, (Double) p[3], (Double) p[4]))));
            poi.add("extend_info", extend);
            list.add(poi);
        }
        return list;
    }

    private static void sortByDistance(List<Object[]> places, final double lat, final double lng) {
        Collections.sort(places, (a, b) -> Double.compare(distance(lat, lng, (Double) a[3], (Double) a[4]),
                distance(lat, lng, (Double) b[3], (Double) b[4])));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String fold(String s) {
        String n = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static double number(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        return answer;
    }

    private static JsonObject error() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", ERRNO_BAD_PARAM);
        answer.addProperty("errmsg", "bad parameter");
        return answer;
    }
}

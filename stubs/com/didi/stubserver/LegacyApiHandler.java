// Stand-in for the older screens' API server (reached through HttpFront): categories by the nearest served city, sign-up with an SMS code, ride requests and their status, cancel reasons, ratings and tips, kept in its book.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A sign-up "sends" a 4-digit code to the phone, kept here by phone number; authenticating with
 * it answers the passenger, another code answers 401. A ride request needs a passenger and a
 * pick-up and is accepted with the URL the app follows. A rating needs 1 to 5 stars, a tip an
 * amount above 0, a cancel reason an id or a text; else 400. What is taken is kept in the book
 * under "rating/{ride}", "tip/{ride}", "cancelReason/{ride}" and "ride/{ride}".
 */
public class LegacyApiHandler implements StubServer.Handler {
    private static final Map<String, JsonObject> BOOK = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the server took under [key] ("rating/7"), or null. */
    public static JsonObject kept(String key) {
        return BOOK.get(key);
    }

    /** The code last sent by SMS to [phone], or null. */
    public static String codeSentTo(String phone) {
        return CODES.get(phone);
    }

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        String method = String.valueOf(params.get("method"));
        String host = String.valueOf(params.get("host"));
        String[] ids = String.valueOf(params.get("ids")).split(",");
        switch (api) {
            case "v1/categories":
                return answer(200, categories(number(params.get("latitude")), number(params.get("longitude"))));
            case "v1/users/register": {
                String phone = text(params.get("phoneNumber"));
                if (phone.isEmpty() || text(params.get("fullName")).isEmpty()) {
                    return answer(400, error("A sign-up needs a name and a phone"));
                }
                CODES.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
                return answer(200, new JsonObject());
            }
            case "v1/users/authenticate": {
                String phone = text(params.get("phoneNumber"));
                String code = CODES.get(phone);
                if (code == null || !code.equals(text(params.get("code")))) {
                    return answer(401, error("Wrong code"));
                }
                JsonObject user = new JsonObject();
                user.addProperty("id", IDS.incrementAndGet());
                user.addProperty("uuid", "u-" + phone);
                user.addProperty("phoneNumber", phone);
                user.addProperty("authenticationStatus", 2);
                return answer(200, user);
            }
            case "v1/rides": {
                if (!"POST".equals(method)) {
                    break;
                }
                if (params.get("userId") == null || params.get("latitude") == null || params.get("longitude") == null) {
                    return answer(400, error("A ride needs a passenger and a pick-up"));
                }
                long id = IDS.incrementAndGet();
                JsonObject ride = new JsonObject();
                ride.addProperty("type", "accepted");
                ride.addProperty("rideUrl", host + "/v1/rides/" + id);
                ride.addProperty("cancelUrl", host + "/v1/rides/" + id);
                ride.addProperty("wait", 60);
                BOOK.put("ride/" + id, ride);
                BOOK.put("rideRequest/" + id, copy(params));
                return answer(200, ride);
            }
            case "v1/rides/{id}": {
                JsonObject ride = BOOK.get("ride/" + ids[0]);
                if (ride == null) {
                    return answer(404, error("No such ride"));
                }
                if (!"DELETE".equals(method)) {
                    return answer(200, ride);
                }
                BOOK.remove("ride/" + ids[0]);
                JsonObject reasons = new JsonObject();
                reasons.addProperty("cancelReasonUrl", host + "/v1/rides/" + ids[0] + "/cancelReason");
                JsonArray list = new JsonArray();
                String[] texts = {"The driver took too long", "I changed my plans", "I called by mistake"};
                for (int i = 0; i < texts.length; i++) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("id", i + 1);
                    reason.addProperty("text", texts[i]);
                    list.add(reason);
                }
                reasons.add("cancelReasons", list);
                return answer(200, reasons);
            }
            case "v1/rides/{id}/rating": {
                double stars = number(params.get(params.containsKey("driverRate") ? "driverRate" : "rating"));
                if (!(stars >= 1 && stars <= 5)) {
                    return answer(400, error("A rating needs 1 to 5 stars"));
                }
                BOOK.put("rating/" + ids[0], copy(params));
                return answer(200, new JsonObject());
            }
            case "v1/rides/{id}/cancelReason":
                if (params.get("reasonId") == null && text(params.get("reasonFreeText")).isEmpty()) {
                    return answer(400, error("A cancel reason needs an id or a text"));
                }
                BOOK.put("cancelReason/" + ids[0], copy(params));
                return answer(200, new JsonObject());
            case "v1/tips/{id}":
                if ("POST".equals(method)) {
                    if (!(number(params.get("amount")) > 0)) {
                        return answer(400, error("A tip needs an amount"));
                    }
                    BOOK.put("tip/" + ids[0], copy(params));
                    return answer(200, new JsonObject());
                }
                break;
            default:
                break;
        }
        throw new IOException("No server for " + method + " " + api);
    }

    /** The ride products of the nearest served city, the first one selected; none out of range. */
    private static JsonArray categories(double lat, double lng) {
        JsonArray categories = new JsonArray();
        JsonObject conf = OneConfHandler.configurationAt(lat, lng);
        if (!conf.has("data")) {
            return categories;
        }
        int order = 0;
        for (JsonElement group : conf.getAsJsonObject("data").getAsJsonArray("baseConf")) {
            JsonObject g = group.getAsJsonObject();
            if (!"ride".equals(g.get("groupType").getAsString())) {
                continue;
            }
            for (JsonElement car : g.getAsJsonArray("carInfo")) {
                JsonObject category = new JsonObject();
                String name = car.getAsJsonObject().get("name").getAsString();
                category.addProperty("id", name.toLowerCase(java.util.Locale.ROOT));
                category.addProperty("name", name);
                category.addProperty("description", g.get("name").getAsString());
                category.addProperty("order", order);
                category.addProperty("selected", order == 0);
                category.addProperty("enabled", true);
                category.addProperty("eta", 5);
                categories.add(category);
                order++;
            }
        }
        return categories;
    }

    private static JsonObject answer(int status, JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("body", body);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static JsonObject copy(Map<String, Object> params) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof JsonElement) {
                copy.add(param.getKey(), (JsonElement) value);
            } else if (value instanceof Number) {
                copy.addProperty(param.getKey(), (Number) value);
            } else if (value instanceof Boolean) {
                copy.addProperty(param.getKey(), (Boolean) value);
            } else if (value != null) {
                copy.addProperty(param.getKey(), String.valueOf(value));
            }
        }
        return copy;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}

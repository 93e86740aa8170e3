// Stand-in for the older screens' API server (reached through HttpFront): categories by the nearest served city, sign-up with an SMS code (also the older sign-up's phoneAuthentication3), ride requests, their progress as a driver takes them, their drivers (with the ride's category) and history, cancel reasons, ratings, tip offers and tips, crash reports, profiles, promo code and invitation pages, nearby and searched places, payment methods, the death note and the competitor scan, kept in its book.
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
 * pick-up and is accepted with the URL the app follows, where the ride goes on as its driver
 * takes it (its driver's answer names the category the ride was requested in). A rating needs 1 to 5 stars, a tip an amount above 0, a cancel reason an id or a text;
 * else 400. What is taken is kept in the book under "rating/{ride}", "tip/{ride}",
 * "cancelReason/{ride}" and "ride/{ride}", a passenger's last crash report under "crash/{user}", a
 * saved profile under "profile/{user}", a competitor scan under "competitors". The death note
 * offers the sign-up while no passenger has signed up here; a passenger's history lists the rides
 * that this server took for them, newest first, {@link #PAGE} a page. The places are those within
 * {@link #NEAR_METERS} of "ll", or, with a "query", those whose name, address and city hold each
 * of its words (case and accents ignored), nearest first.
 */
public class LegacyApiHandler implements StubServer.Handler {
    private static final Map<String, JsonObject> BOOK = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);
    private static final SecureRandom RANDOM = new SecureRandom();
    static final int PAGE = 10;
    private static final double NEAR_METERS = 2000;
    /** The app's web pages (a placeholder host, as the app's own web links are). */
    private static final String WEB = "https://webview.rideapp.example";
    /** How far each ride has gone: the status reads it answered so far. */
    private static final Map<String, Integer> STEPS = new ConcurrentHashMap<>();
    /** The drivers who take the rides: name, phone, car model, colour, plate. */
    private static final Object[][] DRIVERS = {
            {"Ana Souza", "+5511987654321", "Onix", "White", "ABC-1234"},
            {"Jorge Ramírez", "+525512345678", "Versa", "Grey", "MEX-4821"},
            {"Lucía Torres", "+525598765432", "Aveo", "Red", "CDM-7305"},
    };
    /** The tip amounts a finished ride offers. */
    private static final int[] TIPS = {2, 5, 10};
    /** How far from the pick-up a driver starts, in metres (500 m a minute). */
    private static final int DRIVER_METERS = 600;
    /** The apps whose presence the device scan reports: id, package. */
    private static final Object[][] COMPETITORS = {
            {1L, "br.com.easytaxi"}, {2L, "gr.androiddev.taxibeat"}, {3L, "com.safer_taxi"}, {4L, "com.paypal.android.p2pmobile"},
    };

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
                return answer(200, passenger(phone));
            }
            case "phoneAuthentication3": {
                // The older sign-up: a GET sends the code (by SMS, or by a call with "voice"), a
                // POST checks it; a wrong code is told in the answer, which then has no id.
                String phone = text(params.get("phoneNumber"));
                if (phone.isEmpty()) {
                    return answer(400, error("A sign-up needs a phone"));
                }
                if ("GET".equals(method)) {
                    CODES.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
                    return answer(200, new JsonObject());
                }
                String code = CODES.get(phone);
                return answer(200, code != null && code.equals(text(params.get("code"))) ? passenger(phone) : error("Wrong code"));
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
                JsonObject request = copy(params);
                java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT);
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                long now = System.currentTimeMillis();
                request.addProperty("requestedAt", utc.format(new java.util.Date(now)));
                request.addProperty("requestedAtMillis", now);
                BOOK.put("rideRequest/" + id, request);
                return answer(200, ride);
            }
            case "v1/rides/{id}": {
                JsonObject ride = BOOK.get("ride/" + ids[0]);
                if (ride == null) {
                    return answer(404, error("No such ride"));
                }
                if (!"DELETE".equals(method)) {
                    return answer(200, drive(ids[0], ride, host));
                }
                BOOK.remove("ride/" + ids[0]);
                JsonObject reasons = new JsonObject();
                reasons.addProperty("cancelReasonUrl", host + "/v1/rides/" + ids[0] + "/cancelReason");
                JsonArray list = new JsonArray();
                String[] texts = {"The driver took too long", "I changed my plans", "I called by mistake"};
                for (int i = 0; i < texts.length; i++) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("id", i + 1);
                    reason.addProperty("name", texts[i]);
                    reason.addProperty("order", i);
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
                return tipOffer(ids[0]);
            case "v1/death-note": {
                JsonObject note = new JsonObject();
                JsonObject profile = new JsonObject();
                profile.addProperty("editButtonDisabled", false);
                note.add("profile", profile);
                if (BOOK.keySet().stream().noneMatch(key -> key.startsWith("user/"))) {
                    JsonObject signUp = new JsonObject();
                    signUp.addProperty("title", "Sign up");
                    signUp.addProperty("message", "Sign up with your phone number to call a car.");
                    signUp.addProperty("acceptButtonLabel", "Sign up");
                    note.add("signup", signUp);
                }
                return answer(200, note);
            }
            case "v1/device/android/ci": {
                if ("PUT".equals(method)) {
                    if (!(params.get("ci") instanceof JsonArray) || !(params.get("cn") instanceof JsonArray)) {
                        return answer(400, error("A scan needs the installed and missing apps"));
                    }
                    BOOK.put("competitors", copy(params));
                    return answer(200, new JsonObject());
                }
                JsonArray list = new JsonArray();
                for (Object[] competitor : COMPETITORS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", (Long) competitor[0]);
                    item.addProperty("androidPackage", (String) competitor[1]);
                    list.add(item);
                }
                return answer(200, list);
            }
            case "places": {
                String[] ll = text(params.get("ll")).split(",");
                double lat = number(ll[0]);
                double lng = number(ll.length > 1 ? ll[1] : null);
                String[] words = PoiHandler.fold(text(params.get("query"))).split("[^\\p{L}\\p{N}]+");
                JsonArray places = new JsonArray();
                java.util.Arrays.stream(PoiHandler.PLACES)
                        .filter(place -> params.get("query") != null
                                ? java.util.Arrays.stream(words).allMatch(PoiHandler.fold(place[1] + " " + place[2] + " " + place[6])::contains)
                                : PoiHandler.distance(lat, lng, (Double) place[3], (Double) place[4]) <= NEAR_METERS)
                        .sorted(java.util.Comparator.comparingDouble(place -> PoiHandler.distance(lat, lng, (Double) place[3], (Double) place[4])))
                        .forEach(place -> {
                            JsonObject item = new JsonObject();
                            item.addProperty("name", (String) place[1]);
                            item.addProperty("address", (String) place[2]);
                            item.addProperty("latitude", (Double) place[3]);
                            item.addProperty("longitude", (Double) place[4]);
                            item.addProperty("city", (String) place[6]);
                            places.add(item);
                        });
                return answer(200, places);
            }
            case "profilePayments/{id}": {
                JsonArray payments = new JsonArray();
                payments.add(payment("Cash", "cash", null));
                payments.add(payment("Credit card", "credit-card", host + "/v1/passenger/" + ids[0] + "/cards"));
                return answer(200, payments);
            }
            case "users/{id}": {
                if (text(params.get("fullName")).isEmpty() || !text(params.get("email")).contains("@")) {
                    return answer(400, error("A profile needs a name and an e-mail"));
                }
                BOOK.put("profile/" + ids[0], copy(params));
                return answer(200, new JsonObject());
            }
            case "v1/drivers/{id}": {
                Object[] driver = DRIVERS[(int) Math.floorMod(Long.parseLong(ids[0]) - 1, (long) DRIVERS.length)];
                JsonObject answer = new JsonObject();
                answer.addProperty("fullName", (String) driver[0]);
                answer.addProperty("phoneNumber", (String) driver[1]);
                answer.addProperty("phoneNumberE164", (String) driver[1]);
                answer.addProperty("carModel", (String) driver[2]);
                answer.addProperty("carColor", (String) driver[3]);
                answer.addProperty("carPlate", (String) driver[4]);
                JsonObject request = BOOK.get("rideRequest/" + text(params.get("ride")));
                if (request != null) {
                    answer.addProperty("categoryName", categoryName(request));
                }
                return answer(200, answer);
            }
            case "v1/categories/promocode": {
                // The promo code page of the app's web host, for the device and app that ask.
                JsonObject page = new JsonObject();
                page.addProperty("url", WEB + "/promocode?device=" + java.net.URLEncoder.encode(text(params.get("x-user-idfa")), java.nio.charset.StandardCharsets.UTF_8)
                        + "&version=" + java.net.URLEncoder.encode(text(params.get("x-app-version")), java.nio.charset.StandardCharsets.UTF_8));
                return answer(200, page);
            }
            case "v1/passenger/{id}/memberGetMember": {
                // A signed-up passenger's invitation page, which names their invitation code.
                JsonObject user = BOOK.get("user/" + ids[0]);
                if (user == null) {
                    return answer(404, error("No such passenger"));
                }
                JsonObject page = new JsonObject();
                page.addProperty("url", WEB + "/memberGetMember?code=RIDE" + ids[0]);
                return answer(200, page);
            }
            case "crash": {
                if (text(params.get("stackTrace")).isEmpty()) {
                    return answer(400, error("A crash report needs its stack trace"));
                }
                BOOK.put("crash/" + text(params.get("userId")), copy(params));
                return answer(200, new JsonObject());
            }
            case "v1/users/{id}/rides":
                return answer(200, history(ids[0], Math.max(1, (int) number(params.getOrDefault("page", 1)))));
            default:
                break;
        }
        throw new IOException("No server for " + method + " " + api);
    }

    /** A new passenger signed up with [phone], kept under "user/{id}". */
    private static JsonObject passenger(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", IDS.incrementAndGet());
        user.addProperty("uuid", "u-" + phone);
        user.addProperty("phoneNumber", phone);
        user.addProperty("authenticationStatus", 2);
        BOOK.put("user/" + user.get("id"), user);
        return user;
    }

    /**
     * A ride moves on one step at each status read, as its driver would: accepted, then on the way
     * (the driver {@link #DRIVER_METERS} north of the pick-up), then arrived at the pick-up, then
     * finished. An ongoing ride names its driver's, rate, drop-off and cancel addresses.
     */
    private static JsonObject drive(String id, JsonObject accepted, String host) {
        int step = STEPS.merge(id, 1, Integer::sum);
        if (step == 1) {
            return accepted;
        }
        if (step > 3) {
            JsonObject finished = new JsonObject();
            finished.addProperty("type", "finished");
            finished.addProperty("msgId", "RIDE_ENDED");
            return finished;
        }
        JsonObject request = BOOK.get("rideRequest/" + id);
        double lat = number(request.get("latitude").getAsString());
        double lng = number(request.get("longitude").getAsString());
        double driverLat = step == 2 ? lat + DRIVER_METERS / 111_320.0 : lat;
        String rideUrl = host + "/v1/rides/" + id;
        JsonObject ride = new JsonObject();
        ride.addProperty("type", "ongoing");
        ride.addProperty("rideUrl", rideUrl);
        ride.addProperty("cancelUrl", rideUrl);
        ride.addProperty("id", Long.parseLong(id));
        JsonObject pickup = new JsonObject();
        pickup.addProperty("latitude", lat);
        pickup.addProperty("longitude", lng);
        ride.add("pickup", pickup);
        long driverId = Long.parseLong(id) % DRIVERS.length + 1;
        JsonObject location = new JsonObject();
        location.addProperty("driverId", driverId);
        location.addProperty("accuracy", 5);
        location.addProperty("age", 0);
        location.addProperty("latitude", driverLat);
        location.addProperty("longitude", lng);
        JsonObject route = new JsonObject();
        route.addProperty("distance", step == 2 ? DRIVER_METERS : 0);
        route.addProperty("points", polyline(new double[][] {{driverLat, lng}, {lat, lng}}));
        route.addProperty("time", step == 2 ? DRIVER_METERS * 60 / 500 : 0);
        JsonObject match = new JsonObject();
        match.add("driverLocation", location);
        match.addProperty("driverUrl", host + "/v1/drivers/" + driverId + "?ride=" + id);
        match.addProperty("milestonesUrl", rideUrl + "/milestones");
        match.addProperty("pushUrl", rideUrl + "/messages");
        match.addProperty("rateUrl", rideUrl + "/rating");
        match.addProperty("infoUrl", rideUrl + "/info");
        match.add("route", route);
        match.addProperty("state", step == 2 ? "CAR_ON_THE_WAY" : "CAR_ARRIVED");
        ride.add("currentMatch", match);
        JsonObject dropoff = new JsonObject();
        dropoff.addProperty("createUrl", rideUrl + "/dropoff");
        dropoff.addProperty("currentUrl", rideUrl + "/dropoff");
        ride.add("dropoff", dropoff);
        return ride;
    }

    /** [points] (lat, lng) in Google's encoded polyline format, as a route's points come. */
    private static String polyline(double[][] points) {
        StringBuilder code = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    code.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                code.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return code.toString();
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

    /** The name of the category a ride was requested in, among those offered at its pick-up. */
    private static String categoryName(JsonObject request) {
        String id = request.has("categoryId") ? request.get("categoryId").getAsString() : "";
        for (JsonElement category : categories(number(request.get("latitude").getAsString()), number(request.get("longitude").getAsString()))) {
            if (id.equals(category.getAsJsonObject().get("id").getAsString())) {
                return category.getAsJsonObject().get("name").getAsString();
            }
        }
        return id;
    }

    /**
     * The tip offer of a ride this server took: {@link #TIPS} and a custom amount, open for a day
     * after the request; no options once a tip was given.
     */
    private static JsonObject tipOffer(String ride) {
        JsonObject request = BOOK.get("rideRequest/" + ride);
        if (request == null) {
            return answer(404, error("No such ride"));
        }
        JsonArray tips = new JsonArray();
        if (!BOOK.containsKey("tip/" + ride)) {
            for (int tip : TIPS) {
                JsonObject option = new JsonObject();
                option.addProperty("name", String.valueOf(tip));
                option.addProperty("value", tip);
                tips.add(option);
            }
            JsonObject custom = new JsonObject();
            custom.addProperty("name", "Other");
            custom.addProperty("isCustom", true);
            tips.add(custom);
        }
        JsonObject offer = new JsonObject();
        offer.add("tips", tips);
        offer.addProperty("expiresAt", request.get("requestedAtMillis").getAsLong() + 24 * 60 * 60 * 1000L);
        return answer(200, offer);
    }

    /** A payment method of the profile: a card is added on the server's page, in the app's web view. */
    private static JsonObject payment(String name, String slug, String url) {
        JsonObject payment = new JsonObject();
        payment.addProperty("n", name);
        payment.addProperty("slug", slug);
        if (url != null) {
            payment.addProperty("u", url);
            payment.addProperty("browser", "WEBVIEW");
            payment.addProperty("linkTitle", "Add a card");
        }
        return payment;
    }

    /** One page of the rides requested by [user], newest first, each with the rating it was given here. */
    private static JsonObject history(String user, int page) {
        java.util.List<Long> rides = new java.util.ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : BOOK.entrySet()) {
            JsonElement userId = entry.getValue().get("userId");
            if (entry.getKey().startsWith("rideRequest/") && userId != null && (long) userId.getAsDouble() == Long.parseLong(user)) {
                rides.add(Long.parseLong(entry.getKey().substring("rideRequest/".length())));
            }
        }
        rides.sort(java.util.Comparator.reverseOrder());
        JsonArray list = new JsonArray();
        for (Long id : rides.subList(Math.min(rides.size(), (page - 1) * PAGE), Math.min(rides.size(), page * PAGE))) {
            JsonObject request = BOOK.get("rideRequest/" + id);
            JsonObject job = new JsonObject();
            job.addProperty("id", id);
            job.addProperty("startAddress", address(request));
            if (request.get("dropoff") instanceof JsonObject) {
                job.addProperty("endAddress", address(request.getAsJsonObject("dropoff")));
            }
            job.add("category", request.get("categoryId"));
            job.add("startAt", request.get("requestedAt"));
            JsonObject ride = new JsonObject();
            ride.add("job", job);
            JsonObject rating = BOOK.get("rating/" + id);
            if (rating != null) {
                JsonObject rate = new JsonObject();
                rate.addProperty("rideId", id);
                rate.add("driverRate", rating.has("driverRate") ? rating.get("driverRate") : rating.get("rating"));
                rate.add("carRate", rating.get("carRate"));
                rate.add("comments", rating.get("comments"));
                ride.add("rate", rate);
            }
            ride.addProperty("receiptGenerated", false);
            list.add(ride);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("size", PAGE);
        answer.add("rides", list);
        return answer;
    }

    /** "street, number" of a requested address. */
    private static String address(JsonObject place) {
        String street = place.has("address") ? place.get("address").getAsString() : "";
        return place.has("number") ? street + ", " + place.get("number").getAsString() : street;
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

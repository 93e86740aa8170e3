// Stand-in for the ride order server: keeps the passenger's ride orders in its book and moves each one on like a driver would, a step each time the app asks for it.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ride/pNewOrder books an order from the form's ends (from_/to_ lat, lng, name, poi_id), waiting for a
 * driver (status 1), or a ride booked for later (status 7/7001) when it gives a transport_time; the
 * order's label names the car type of its estimate_id. Each ride/pGetOrderDetail of an order that is not over moves it one step, as a
 * driver would: a driver accepts it (4/4001), arrives at the pick-up point (4/4003), the passenger
 * boards (4/4006), the trip ends (5/5001, to be paid); a booked ride (7) is accepted on its next
 * ask too. An order keeps its combo_type; a carpool order (4) carries the texts of its cancel
 * dialog. ride/pCancelTrip with status 1 and ride/pPreCancelTrip only say what cancelling costs;
 * otherwise they cancel an order that has not ended (6/6001, free before the driver arrived; 6002
 * after). ride/pUpdateDest gives an order under way a new destination (to_ lat, lng, name, poi_id);
 * ride/pUpdateWayPoints with is_check 1 asks the passenger to confirm the new route, else it
 * sets the order's stops (stop_points), and its destination when one is given, as a new route
 * version. service/sGetQuestionList gives the help questions of the order's state; ride/pGetTipInfo
 * the tips an ended trip's driver may be given; themis/pGetFinishOrderJudge whether an ended trip
 * is asked about ending early. passenger/pGetHomeCoupon offers a passenger with no order in the
 * book the first-ride coupon.
 * An unknown order id is answered with errno {@link #ERR_NO_ORDER}.
 */
public class RideOrderHandler implements StubServer.Handler {
    static final int ERR_NO_ORDER = 1004;
    static final int ERR_OVER = 1012;
    static final int EARLY_END_METRES = 500;
    static final int FIRST_RIDE_OFF = 50;

    private static final int[][] STEPS = {{1, 0}, {4, 4001}, {4, 4003}, {4, 4006}, {5, 5001}};
    private static final Map<String, JsonObject> BOOK = new LinkedHashMap<>();
    private static int sSeq;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        String name = api.substring(api.lastIndexOf('/') + 1);
        synchronized (RideOrderHandler.class) {
            if ("pNewOrder".equals(name)) {
                return ok(newOrder(params));
            }
            if ("pGetHomeCoupon".equals(name)) {
                return ok(homeCoupon());
            }
            Object oid = params.containsKey("oid") ? params.get("oid") : params.containsKey("orderId") ? params.get("orderId") : params.get("order_id");
            JsonObject order = BOOK.get(String.valueOf(oid));
            if (order == null && "sGetQuestionList".equals(name) && OasisHandler.hasOrder(String.valueOf(oid))) {
                // A carpool order: the oasis backend knows its state.
                return new OasisHandler().handle(api, params);
            }
            if (order == null) {
                return error(ERR_NO_ORDER, "order not found");
            }
            switch (name) {
                case "pGetOrderDetail":
                    step(order);
                    return ok(order.deepCopy());
                case "pCancelTrip":
                case "pPreCancelTrip":
                    Number status = num(params.get("status"));
                    return cancel(order, "pPreCancelTrip".equals(name) || (status != null && status.intValue() == 1));
                case "pUpdateDest":
                case "pUpdateWayPoints":
                    return updateRoute(order, params, "pUpdateWayPoints".equals(name));
                case "sGetQuestionList":
                    return ok(questions(order));
                case "pGetTipInfo":
                    return ok(tips(order));
                case "pGetFinishOrderJudge":
                    return ok(finishJudge(order, params));
                default:
                    throw new IOException("No server for " + api);
            }
        }
    }

    private static JsonObject newOrder(Map<String, Object> params) {
        JsonObject order = new JsonObject();
        order.addProperty("oid", "r" + (1000 + ++sSeq));
        Number at = num(params.get("transport_time"));
        boolean booking = at != null && at.longValue() > 0;
        order.addProperty("status", booking ? 7 : 1);
        order.addProperty("substatus", booking ? 7001 : 0);
        order.addProperty("transportTime", booking ? at.longValue() : 0);
        order.addProperty("productid", num(params.get("product_id")) == null ? 1 : num(params.get("product_id")).intValue());
        order.addProperty("comboType", num(params.get("combo_type")) == null ? 0 : num(params.get("combo_type")).intValue());
        if (order.get("comboType").getAsInt() == 4) {
            // A shared ride asks before the passenger leaves it.
            JsonObject cancel = new JsonObject();
            cancel.addProperty("subject", "Leave the shared ride?");
            JsonArray desc = new JsonArray();
            desc.add("We are still matching you with riders going your way.");
            cancel.add("descList", desc);
            cancel.addProperty("keepButton", "Keep waiting");
            cancel.addProperty("cancelButton", "Cancel ride");
            JsonObject operation = new JsonObject();
            operation.add("operationCancelModel", cancel);
            order.add("mOperationModel", operation);
        }
        order.addProperty("createTime", System.currentTimeMillis());
        order.add("startAddress", address(params, "from_"));
        order.add("endAddress", address(params, "to_"));
        String car = EstimateHandler.carName(params.get("estimate_id"));
        if (car != null) {
            JsonObject label = new JsonObject();
            label.addProperty("title", car);
            order.add("labelInfo", label);
        }
        BOOK.put(order.get("oid").getAsString(), order);
        return order.deepCopy();
    }

    /** A passenger with no ride in the book yet is new: one coupon for the first ride, valid a week. */
    private static JsonObject homeCoupon() {
        JsonObject coupon = new JsonObject();
        boolean first = BOOK.isEmpty();
        coupon.addProperty("show_coupon", first ? 1 : 0);
        coupon.addProperty("coupon_count", first ? 1 : 0);
        if (first) {
            coupon.addProperty("top_text", "Welcome! A gift for your first ride");
            coupon.addProperty("title_text", "First ride coupon");
            coupon.addProperty("coupon_text", FIRST_RIDE_OFF + "% off");
            coupon.addProperty("tip_text", "On your first ride");
            coupon.addProperty("valid_time_text", "Valid until " + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
        }
        return coupon;
    }

    private static JsonObject address(Map<String, Object> params, String prefix) {
        JsonObject address = new JsonObject();
        Object lat = params.get(prefix + "lat");
        Object lng = params.get(prefix + "lng");
        address.addProperty("latitude", lat == null ? 0 : Double.parseDouble(String.valueOf(lat)));
        address.addProperty("longitude", lng == null ? 0 : Double.parseDouble(String.valueOf(lng)));
        Object name = params.get(prefix + "name");
        address.addProperty("displayName", name == null ? "" : String.valueOf(name));
        address.addProperty("address", name == null ? "" : String.valueOf(name));
        Object poiId = params.get(prefix + "poi_id");
        if (poiId != null) {
            address.addProperty("poiId", String.valueOf(poiId));
        }
        return address;
    }

    /** The next step of the driver's progress; ended and cancelled orders stay as they are. */
    private static void step(JsonObject order) {
        int status = order.get("status").getAsInt();
        int sub = order.get("substatus").getAsInt();
        int at = status == 7 ? 0 : -1;
        for (int i = 0; i < STEPS.length; i++) {
            if (STEPS[i][0] == status && STEPS[i][1] == sub) {
                at = i;
            }
        }
        if (at < 0 || at == STEPS.length - 1) {
            return;
        }
        order.addProperty("status", STEPS[at + 1][0]);
        order.addProperty("substatus", STEPS[at + 1][1]);
        if (at == 0) {
            // The driver who accepts: the same one for the same order.
            String[] names = {"Ana", "Luis", "Marta", "Jorge"};
            int pick = Math.abs(order.get("oid").getAsString().hashCode()) % names.length;
            JsonObject driver = new JsonObject();
            driver.addProperty("did", "d" + pick);
            driver.addProperty("name", names[pick]);
            driver.addProperty("card", "MX " + (100 + pick * 37) + " " + (char) ('A' + pick) + "B");
            driver.addProperty("carType", "Nissan Versa");
            driver.addProperty("star", 4.8);
            order.add("carDriver", driver);
            JsonObject car = new JsonObject();
            car.addProperty("carBrand", "Nissan Versa");
            car.addProperty("carColor", "White");
            order.add("carInfo", car);
            // The passenger may change the destination and the stops of an accepted order.
            JsonObject dest = new JsonObject();
            dest.addProperty("updateDestIsOk", 0);
            order.add("updateDest", dest);
            JsonObject stops = new JsonObject();
            stops.addProperty("updateIsOk", 0);
            order.add("updateWayPoint", stops);
        }
    }

    private static JsonObject cancel(JsonObject order, boolean preview) {
        int status = order.get("status").getAsInt();
        if (status == 2 || status == 3 || status == 5 || status == 6) {
            return error(ERR_OVER, "The trip is already over");
        }
        boolean fee = status == 4 && order.get("substatus").getAsInt() >= 4003;
        JsonObject data = new JsonObject();
        data.addProperty("oid", order.get("oid").getAsString());
        data.addProperty("cancel_fee", fee ? 25 : 0);
        String title = fee ? "Your driver is waiting: cancelling costs MXN 25" : "Cancel this ride?";
        data.addProperty("show_title", title);
        data.addProperty("fee_msg", title);
        data.addProperty("cancel_button", "Cancel ride");
        if (!preview) {
            order.addProperty("status", 6);
            order.addProperty("substatus", fee ? 6002 : 6001);
        }
        return ok(data);
    }

    /**
     * A new destination, or new stops (and destination) for an order that has not ended; a route
     * check only asks the passenger first.
     */
    private static JsonObject updateRoute(JsonObject order, Map<String, Object> params, boolean stops) {
        int status = order.get("status").getAsInt();
        if (status == 2 || status == 3 || status == 5 || status == 6) {
            return error(ERR_OVER, "The trip is already over");
        }
        JsonObject data = new JsonObject();
        Number check = num(params.get("is_check"));
        if (stops && check != null && check.intValue() == 1) {
            data.addProperty("title", "Change your route?");
            data.addProperty("message", "Your driver will follow the new route; the fare follows it too.");
            return ok(data);
        }
        if (params.get("to_lat") != null) {
            order.add("endAddress", address(params, "to_"));
        }
        if (stops) {
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement stop : com.google.gson.JsonParser.parseString(String.valueOf(params.get("stop_points"))).getAsJsonArray()) {
                JsonObject point = stop.getAsJsonObject();
                JsonObject address = new JsonObject();
                address.add("latitude", point.get("lat"));
                address.add("longitude", point.get("lng"));
                address.add("displayName", point.get("name"));
                address.add("name", point.get("name"));
                address.add("address", point.get("address"));
                address.add("poiId", point.get("poi_id"));
                JsonObject wayPoint = new JsonObject();
                wayPoint.addProperty("wayPointType", 2);
                wayPoint.add("address", address);
                list.add(wayPoint);
            }
            order.add("wayPointList", list);
            int version = order.has("wayPointsVersion") ? order.get("wayPointsVersion").getAsInt() + 1 : 1;
            order.addProperty("wayPointsVersion", version);
            data.addProperty("way_points_version", version);
        }
        return ok(data);
    }

    private static JsonObject questions(JsonObject order) {
        int status = order.get("status").getAsInt();
        String[] titles = status == 1 || status == 4 || status == 7
                ? new String[]{"My driver is late", "I can't find my driver"}
                : new String[]{"I was charged the wrong fare", "I lost an item"};
        return questionList(titles);
    }

    /** The help page's questions with these titles, numbered from 1. */
    static JsonObject questionList(String[] titles) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("title", titles[i]);
            question.addProperty("qid", String.valueOf(i + 1));
            question.addProperty("url", "https://help.example/q" + (i + 1));
            list.add(question);
        }
        JsonObject data = new JsonObject();
        data.add("questionList", list);
        return data;
    }

    /** An ended trip's driver may be given a tip of 10, 20 or 50 pesos. */
    private static JsonObject tips(JsonObject order) {
        int status = order.get("status").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("is_show", status == 3 || status == 5 ? 1 : 0);
        data.addProperty("title", "Add a tip for " + (order.has("carDriver") ? order.getAsJsonObject("carDriver").get("name").getAsString() : "your driver"));
        data.addProperty("currency", "MXN");
        JsonArray fees = new JsonArray();
        for (int tip : new int[]{10, 20, 50}) {
            JsonObject fee = new JsonObject();
            fee.addProperty("tip_num", tip);
            fee.addProperty("tip_str", String.valueOf(tip));
            fee.addProperty("currency", "MXN");
            fees.add(fee);
        }
        data.add("fee_list", fees);
        return data;
    }

    /**
     * An ended trip is asked about when it ended early: the passenger (userlat, userlng) is more
     * than {@link #EARLY_END_METRES} from where the trip was to go.
     */
    private static JsonObject finishJudge(JsonObject order, Map<String, Object> params) {
        int status = order.get("status").getAsInt();
        JsonObject end = order.getAsJsonObject("endAddress");
        Number lat = num(params.get("userlat"));
        Number lng = num(params.get("userlng"));
        boolean hit = (status == 3 || status == 5) && lat != null && lng != null
                && metres(lat.doubleValue(), lng.doubleValue(), end.get("latitude").getAsDouble(),
                end.get("longitude").getAsDouble()) > EARLY_END_METRES;
        JsonObject data = new JsonObject();
        data.addProperty("is_hit", hit ? 1 : 0);
        if (hit) {
            JsonObject msg = new JsonObject();
            msg.addProperty("title", "Did your trip end early?");
            msg.addProperty("content", "It ended away from " + end.get("displayName").getAsString());
            msg.addProperty("ask_help_button", "Get help");
            msg.addProperty("normal_button", "No, all fine");
            data.add("hit_msg", msg);
        }
        return data;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Number num(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value == null ? null : Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int errno, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        answer.addProperty("errmsg", message);
        return answer;
    }
}

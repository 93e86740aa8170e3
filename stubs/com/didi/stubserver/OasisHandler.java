// Stand-in for the oasis (car-pool) backend: keeps passenger orders and driver trips in memory and answers the oasis BFF abilities from them.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A passenger order is created by oasis/pNewOrder (status 0, waiting); a driver takes it with
 * oasis/dAccept, which opens a trip (driver status 1). The driver's steps move the trip
 * 1 → 14 (dPickUp) → 2 (dArrive) → 4 (dBeginCharge) → 5 (dFinishOrder); a step from any other
 * status is refused with errno 30001. The passenger side reads the order's status from the trip
 * (pOrderStatus / pOrderDetail): accepted 1, driver arrived 2, riding 4, finished 5. Before the
 * ride begins the passenger may cancel (oasis/pCancelOrder): the order is cancelled (11) and its
 * trip too (7). The driver's app polls its trip's status with oasis/dTripStatus.
 */
public class OasisHandler implements StubServer.Handler {

    static final int ERR_NO_ORDER = 1004;
    static final int ERR_NO_TRIP = 1005;
    static final int ERR_STEP = 30001;
    static final int ERR_TAKEN = 30010;

    static final class Order {
        String oid;
        int status;
        int subStatus;
        String tripId;
        double startLat;
        double startLng;
        double destLat;
        double destLng;
        String startName;
        String destName;
        long createTime;
    }

    static final class Trip {
        String tripId;
        String oid;
        int status;
    }

    /** Seats a driver's car offers; each trip carries one passenger order. */
    static final int SEATS = 4;

    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Map<String, Trip> TRIPS = new LinkedHashMap<>();
    private static int sSeq;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        String name = api.substring(api.lastIndexOf('/') + 1);
        synchronized (OasisHandler.class) {
            switch (name) {
                case "pNewOrder":
                    return newOrder(params);
                case "pOrderStatus":
                    return orderStatus(str(params.get("oid")));
                case "pOrderDetail":
                    return orderDetail(str(params.get("oid")));
                case "pOrderProcess":
                    return processingOrders();
                case "dAccept":
                    return accept(params);
                case "dTripDetail":
                    return tripDetail(str(params.get("trip_id")));
                case "dTripStatus":
                    return tripStatus(str(params.get("trip_id")));
                case "pCancelOrder":
                    return cancelOrder(str(params.get("oid")));
                case "dPickUp":
                    return step(params, "pickUp", 1, 14);
                case "dArrive":
                    return step(params, "arrive", 14, 2);
                case "dBeginCharge":
                    return step(params, "beginCharge", 2, 4);
                case "dFinishOrder":
                    return step(params, "finishOrder", 4, 5);
                case "pGetShareInfo":
                case "oasisDriverStartShare":
                    return shareInfo(str(params.get("oid")));
                default:
                    throw new IOException("No server for " + api);
            }
        }
    }

    private static JsonObject newOrder(Map<String, Object> params) {
        Order order = new Order();
        order.oid = "9" + (100000 + ++sSeq);
        order.startLat = num(params.get("starting_lat"));
        order.startLng = num(params.get("starting_lng"));
        order.destLat = num(params.get("dest_lat"));
        order.destLng = num(params.get("dest_lng"));
        order.startName = str(params.get("starting_name"));
        order.destName = str(params.get("dest_name"));
        order.createTime = System.currentTimeMillis();
        ORDERS.put(order.oid, order);
        JsonObject data = new JsonObject();
        data.addProperty("oid", order.oid);
        return ok(data);
    }

    /** A trip can be shared once a driver has taken the order: its title and a link to follow it. */
    private static JsonObject shareInfo(String oid) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        JsonObject data = new JsonObject();
        if (order.tripId == null) {
            JsonObject refused = error(ERR_NO_TRIP, "no trip to share yet");
            refused.add("data", data);
            return refused;
        }
        data.addProperty("share_title", "Follow my ride to " + order.destName);
        data.addProperty("share_url", "https://share.rideshare.example/trip/" + order.oid);
        return ok(data);
    }

    private static JsonObject orderStatus(String oid) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("oid", order.oid);
        data.addProperty("status", order.status);
        data.addProperty("sub_status", order.subStatus);
        data.addProperty("md5", order.status + "_" + order.subStatus);
        return ok(data);
    }

    private static JsonObject orderDetail(String oid) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        JsonObject info = new JsonObject();
        info.addProperty("order_id", order.oid);
        info.addProperty("status", order.status);
        info.addProperty("sub_status", order.subStatus);
        info.addProperty("product_id", 1);
        info.addProperty("create_time", String.valueOf(order.createTime / 1000));
        info.addProperty("start_name", order.startName);
        info.addProperty("start_lat", order.startLat);
        info.addProperty("start_lng", order.startLng);
        info.addProperty("dest_name", order.destName);
        info.addProperty("dest_lat", order.destLat);
        info.addProperty("dest_lng", order.destLng);
        JsonObject data = new JsonObject();
        data.add("order_info", info);
        return ok(data);
    }

    /** The passenger's orders still open (not finished), newest first, as the home's trip list. */
    private static JsonObject processingOrders() {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Order order : ORDERS.values()) {
            if (order.status >= 5) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("order_id", order.oid);
            item.addProperty("status", order.status);
            item.addProperty("status_text", order.status == 0 ? "Waiting" : "Accepted");
            item.addProperty("departure_time_str", new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(new java.util.Date(order.createTime)));
            item.addProperty("start_name", order.startName);
            item.addProperty("dest_name", order.destName);
            list.add(item);
        }
        com.google.gson.JsonArray newestFirst = new com.google.gson.JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("order_list", newestFirst);
        return ok(data);
    }

    private static JsonObject accept(Map<String, Object> params) {
        Order order = ORDERS.get(str(params.get("oid")));
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        if (order.tripId != null) {
            return error(ERR_TAKEN, "order already taken");
        }
        Trip trip = new Trip();
        String tripId = str(params.get("trip_id"));
        trip.tripId = tripId.isEmpty() ? "7" + (100000 + ++sSeq) : tripId;
        trip.oid = order.oid;
        TRIPS.put(trip.tripId, trip);
        order.tripId = trip.tripId;
        moveTo(trip, 1);
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        data.addProperty("oid", order.oid);
        return ok(data);
    }

    private static JsonObject tripDetail(String tripId) {
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        return ok(tripJson(trip));
    }

    /** The trip's status; its md5 changes whenever the status does. */
    private static JsonObject tripStatus(String tripId) {
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        data.addProperty("oid", trip.oid);
        data.addProperty("status", trip.status);
        data.addProperty("md5", tripMd5(trip));
        return ok(data);
    }

    /** The passenger cancels before the ride begins; the order's trip ends cancelled too. */
    private static JsonObject cancelOrder(String oid) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        if (order.status >= 4) {
            return error(ERR_STEP, "order can no longer be cancelled");
        }
        order.status = 11;
        order.subStatus = 110000;
        Trip trip = order.tripId == null ? null : TRIPS.get(order.tripId);
        if (trip != null) {
            trip.status = 7;
        }
        return ok(null);
    }

    private static String tripMd5(Trip trip) {
        return trip.tripId + "_" + trip.status;
    }

    /** A driver step: the trip must be in status "from"; it then moves to "to". */
    @SuppressWarnings("unchecked")
    private static JsonObject step(Map<String, Object> params, String key, int from, int to) {
        Object tripDetail = params.get("tripDetail");
        String tripId = tripDetail instanceof Map ? str(((Map<String, Object>) tripDetail).get("trip_id")) : "";
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        JsonObject tripInfo = new JsonObject();
        if (trip.status != from) {
            tripInfo.addProperty("errno", ERR_STEP);
            tripInfo.addProperty("errmsg", key + " is not allowed in trip status " + trip.status);
        } else {
            moveTo(trip, to);
            tripInfo.addProperty("errno", 0);
            tripInfo.addProperty("errmsg", "");
        }
        JsonObject wrap = new JsonObject();
        wrap.addProperty("errno", 0);
        wrap.add("data", tripJson(trip));
        JsonObject answer = ok(null);
        answer.add("tripInfo", tripInfo);
        answer.add("tripDetail", wrap);
        return answer;
    }

    private static void moveTo(Trip trip, int driverStatus) {
        trip.status = driverStatus;
        Order order = ORDERS.get(trip.oid);
        if (order == null) {
            return;
        }
        // The passenger sees "accepted" until the driver arrives.
        int paxStatus = driverStatus == 14 ? 1 : driverStatus;
        order.status = paxStatus;
        order.subStatus = paxStatus * 10000;
    }

    private static JsonObject tripJson(Trip trip) {
        Order order = ORDERS.get(trip.oid);
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("order_id", trip.oid);
        orderInfo.addProperty("status", trip.status);
        if (order != null) {
            orderInfo.addProperty("start_name", order.startName);
            orderInfo.addProperty("start_lat", order.startLat);
            orderInfo.addProperty("start_lng", order.startLng);
            orderInfo.addProperty("dest_name", order.destName);
            orderInfo.addProperty("dest_lat", order.destLat);
            orderInfo.addProperty("dest_lng", order.destLng);
        }
        JsonObject current = new JsonObject();
        current.add("order_info", orderInfo);
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        data.addProperty("status", trip.status);
        data.addProperty("md5", tripMd5(trip));
        data.add("current_order", current);
        // Until the ride begins the car has free seats: the trip offers to find more riders.
        if (trip.status == 1 || trip.status == 14 || trip.status == 2) {
            JsonObject message = new JsonObject();
            message.addProperty("text", (SEATS - 1) + " free seats: find riders on your way");
            JsonObject find = new JsonObject();
            find.add("find_msg", message);
            JsonObject carpool = new JsonObject();
            carpool.add("find_info", find);
            data.add("carpool_info", carpool);
        }
        return data;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject error(int errno, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        answer.addProperty("errmsg", msg);
        return answer;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

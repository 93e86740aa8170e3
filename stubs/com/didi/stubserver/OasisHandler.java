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
        /** The riders' orders in the order they joined; the first is oid. */
        final java.util.List<String> oids = new java.util.ArrayList<>();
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
                    return tripDetail(str(params.get("trip_id")), str(params.get("order_id")));
                case "dTripStatus":
                    return tripStatus(str(params.get("trip_id")));
                case "pCancelOrder":
                    return cancelOrder(str(params.get("oid")));
                case "dPickUp":
                    return step(params, "pickUp", 1, 14);
                case "dArrive":
                    return step(params, "arrive", 14, 2);
                case "dBeginCharge":
                    return beginCharge(params);
                case "dFinishOrder":
                    return step(params, "finishOrder", 4, 5);
                case "recommendRoute":
                    return commonRoutes();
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

    /**
     * The driver's commute routes: each route the driver has driven (once per start and
     * destination, newest first), with the riders now waiting on it. Without one, the card offers
     * to set a route.
     */
    private static JsonObject commonRoutes() {
        Map<String, JsonObject> routes = new LinkedHashMap<>();
        Object[] trips = TRIPS.values().toArray();
        for (int i = trips.length - 1; i >= 0; i--) {
            Order driven = ORDERS.get(((Trip) trips[i]).oid);
            String key = driven == null ? null : driven.startName + "\n" + driven.destName;
            if (key == null || routes.containsKey(key)) {
                continue;
            }
            int waiting = 0;
            for (Order order : ORDERS.values()) {
                if (order.tripId == null && order.startName.equals(driven.startName) && order.destName.equals(driven.destName)) {
                    waiting++;
                }
            }
            JsonObject route = new JsonObject();
            route.addProperty("route_id", "r" + driven.oid);
            route.addProperty("route_name", driven.startName + " - " + driven.destName);
            route.addProperty("starting_name", driven.startName);
            route.addProperty("starting_lat", driven.startLat);
            route.addProperty("starting_lng", driven.startLng);
            route.addProperty("dest_name", driven.destName);
            route.addProperty("dest_lat", driven.destLat);
            route.addProperty("dest_lng", driven.destLng);
            route.addProperty("order_num", waiting + (waiting == 1 ? " rider waiting" : " riders waiting"));
            routes.put(key, route);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject route : routes.values()) {
            list.add(route);
        }
        JsonObject head = new JsonObject();
        head.addProperty("title", "Your commute");
        JsonObject entrance = new JsonObject();
        entrance.addProperty("title", "Set your commute");
        entrance.addProperty("sub_title", "Riders on your way find you");
        JsonObject data = ok(null);
        data.add("head", head);
        data.add("list", list);
        data.add("entrance", entrance);
        data.addProperty("is_open", 1);
        return data;
    }

    private static JsonObject accept(Map<String, Object> params) {
        Order order = ORDERS.get(str(params.get("oid")));
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        if (order.tripId != null) {
            return error(ERR_TAKEN, "order already taken");
        }
        // Naming a trip of the driver's adds the rider to it (a car pool); otherwise a trip opens.
        Trip trip = TRIPS.get(str(params.get("trip_id")));
        if (trip == null) {
            trip = new Trip();
            String tripId = str(params.get("trip_id"));
            trip.tripId = tripId.isEmpty() ? "7" + (100000 + ++sSeq) : tripId;
            trip.oid = order.oid;
            TRIPS.put(trip.tripId, trip);
            trip.status = 1;
        }
        trip.oids.add(order.oid);
        order.tripId = trip.tripId;
        moveTo(trip, trip.status);
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        data.addProperty("oid", order.oid);
        return ok(data);
    }

    private static JsonObject tripDetail(String tripId, String oid) {
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        return ok(tripJson(trip, oid));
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
        // A carpool trip goes on with its other riders; the last rider's cancel ends it.
        if (trip != null && trip.oids.remove(oid) && trip.oids.isEmpty()) {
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
        String oid = tripDetail instanceof Map ? str(((Map<String, Object>) tripDetail).get("order_id")) : "";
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
        wrap.add("data", tripJson(trip, oid));
        JsonObject answer = ok(null);
        answer.add("tripInfo", tripInfo);
        answer.add("tripDetail", wrap);
        return answer;
    }

    /**
     * Before the ride begins the driver proves the rider is on board. Asked with verify_status 1,
     * the server refuses with 32000 and the verify page; with verify_status 2 the code must be the
     * last 4 digits of the rider's order id (32001 with a message otherwise). A begin sent without
     * verify_status is not checked.
     */
    @SuppressWarnings("unchecked")
    private static JsonObject beginCharge(Map<String, Object> params) {
        Object tripDetail = params.get("tripDetail");
        Trip trip = TRIPS.get(tripDetail instanceof Map ? str(((Map<String, Object>) tripDetail).get("trip_id")) : "");
        Object sub = params.get("beginCharge");
        Map<String, Object> begin = sub instanceof Map ? (Map<String, Object>) sub : new LinkedHashMap<String, Object>();
        int verify = (int) num(begin.get("verify_status"));
        if (trip == null || trip.status != 2 || verify == 0) {
            return step(params, "beginCharge", 2, 4);
        }
        String code = trip.oid.substring(Math.max(0, trip.oid.length() - 4));
        JsonObject data = new JsonObject();
        int errno;
        if (verify == 1) {
            errno = 32000;
            Order order = ORDERS.get(trip.oid);
            JsonObject page = new JsonObject();
            page.add("head", rich("Ask the rider to " + (order == null ? "" : order.destName) + " for the code"));
            com.google.gson.JsonArray tips = new com.google.gson.JsonArray();
            tips.add(rich("The code is the last 4 digits of the rider's order"));
            page.add("tips", tips);
            data.add("verify_page_info", page);
        } else if (!code.equals(str(begin.get("verify_code")))) {
            errno = 32001;
            JsonObject msg = new JsonObject();
            msg.add("text", rich("Wrong code"));
            data.add("err_msg", msg);
        } else {
            return step(params, "beginCharge", 2, 4);
        }
        JsonObject tripInfo = error(errno, "");
        tripInfo.add("data", data);
        JsonObject wrap = new JsonObject();
        wrap.addProperty("errno", 0);
        wrap.add("data", tripJson(trip, str(((Map<String, Object>) tripDetail).get("order_id"))));
        JsonObject answer = ok(null);
        answer.add("tripInfo", tripInfo);
        answer.add("tripDetail", wrap);
        return answer;
    }

    private static JsonObject rich(String text) {
        JsonObject rich = new JsonObject();
        rich.addProperty("text", text);
        return rich;
    }

    private static void moveTo(Trip trip, int driverStatus) {
        trip.status = driverStatus;
        for (String oid : trip.oids) {
            Order order = ORDERS.get(oid);
            if (order == null) {
                continue;
            }
            // The passenger sees "accepted" until the driver arrives.
            int paxStatus = driverStatus == 14 ? 1 : driverStatus;
            order.status = paxStatus;
            order.subStatus = paxStatus * 10000;
        }
    }

    /**
     * The trip as the driver sees it with one rider's order as the current one (the first rider's
     * when the order is not in the trip). Riders are named by the order they joined in; with two
     * or more, the trip lists them all, the current first, each with its switch link.
     */
    private static JsonObject tripJson(Trip trip, String current) {
        String oid = trip.oids.contains(current) ? current : trip.oid;
        Order order = ORDERS.get(oid);
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("order_id", oid);
        orderInfo.addProperty("status", trip.status);
        if (order != null) {
            orderInfo.addProperty("start_name", order.startName);
            orderInfo.addProperty("start_lat", order.startLat);
            orderInfo.addProperty("start_lng", order.startLng);
            orderInfo.addProperty("dest_name", order.destName);
            orderInfo.addProperty("dest_lat", order.destLat);
            orderInfo.addProperty("dest_lng", order.destLng);
        }
        JsonObject rider = new JsonObject();
        rider.addProperty("name", "Rider " + (trip.oids.indexOf(oid) + 1));
        JsonObject currentOrder = new JsonObject();
        currentOrder.add("order_info", orderInfo);
        currentOrder.add("passenger_info", rider);
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        data.addProperty("status", trip.status);
        data.addProperty("md5", tripMd5(trip));
        data.add("current_order", currentOrder);
        JsonObject carpool = new JsonObject();
        if (trip.oids.size() > 1) {
            com.google.gson.JsonArray riders = new com.google.gson.JsonArray();
            java.util.List<String> listed = new java.util.ArrayList<>(trip.oids);
            listed.remove(oid);
            listed.add(0, oid);
            for (String other : listed) {
                JsonObject item = new JsonObject();
                item.addProperty("order_id", other);
                item.addProperty("avatar", "");
                item.addProperty("status", trip.status);
                item.addProperty("redirect_url", "dSwitchRider?trip_id=" + trip.tripId + "&order_id=" + other);
                riders.add(item);
            }
            JsonObject orders = new JsonObject();
            orders.add("order_info", riders);
            carpool.add("carpool_order", orders);
            data.add("carpool_info", carpool);
        }
        // Until the ride begins the car has free seats: the trip offers to find more riders.
        if (trip.status == 1 || trip.status == 14 || trip.status == 2) {
            JsonObject message = new JsonObject();
            message.addProperty("text", (SEATS - trip.oids.size()) + " free seats: find riders on your way");
            JsonObject find = new JsonObject();
            find.add("find_msg", message);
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

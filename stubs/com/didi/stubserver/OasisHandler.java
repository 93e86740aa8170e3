// Stand-in for the oasis (car-pool) backend: keeps passenger orders, driver trips and the commute routes drivers save (and delete) in memory and answers the oasis BFF abilities from them.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A passenger order is created by oasis/pNewOrder (status 0, waiting); a driver takes it with
 * oasis/dAccept, which opens a trip (driver status 1). The driver's steps move the trip
 * 1 → 14 (dPickUp) → 2 (dArrive) → 4 (dBeginCharge) → 5 (dFinishOrder); a step from any other
 * status is refused with errno 30001. The passenger side reads the order's status from the trip
 * (pOrderStatus / pOrderDetail): accepted 1, driver arrived 2, riding 4, finished 5. Before the
 * ride begins the passenger (oasis/pCancelOrder, pCancelTrip) or the driver (dCancelOrder) may
 * cancel the order: the order is cancelled (11) and its trip too (7); a driver may cancel a route
 * (dCancelTrip) with its riders' orders. The driver's app polls its trip's status with
 * oasis/dTripStatus.
 */
public class OasisHandler implements StubServer.Handler {

    static final int ERR_NO_ORDER = 1004;
    static final int ERR_NO_TRIP = 1005;
    static final int ERR_STEP = 30001;
    static final int ERR_TAKEN = 30010;
    static final int ERR_SAME_PLACE = 10036;
    static final int ERR_TIME_PAST = 10042;
    static final int ERR_ROUTE = 10050;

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
        int seats;
        String fee;
        /** The departure window the rider asked for, in seconds (0: none). */
        long beginTime;
        long endTime;
        /** The fields of the requests that changed the order (dAccept, pInvite, saveCancelReason) as sent, by ability name. */
        final Map<String, Map<String, Object>> kept = new LinkedHashMap<>();
        /** True once the ride's share link was asked for (pGetShareInfo). */
        boolean shared;
    }

    static final class Trip {
        String tripId;
        String oid;
        int status;
        /** The route the driver published (oasis/dNewTrip) or drives for the first rider. */
        String startName;
        String startAddress;
        double startLat;
        double startLng;
        String destName;
        String destAddress;
        double destLat;
        double destLng;
        long departureTime;
        int seats = SEATS;
        /** The riders' orders in the order they joined; the first is oid. */
        final java.util.List<String> oids = new java.util.ArrayList<>();
    }

    /** Seats a driver's car offers; each trip carries one passenger order. */
    static final int SEATS = 4;
    /** A driver's route matches a rider's when both ends are this near (km). */
    static final double MATCH_KM = 5;
    /** A rider's ride longer than this (km) goes to another city. */
    static final double INTERCITY_KM = 50;
    /** A departure can be set from this many minutes from now, up to a week ahead, in steps of INTERVAL_MIN. */
    static final int LEAD_MIN = 10;
    static final int INTERVAL_MIN = 10;
    static final int WEEK_MIN = 7 * 24 * 60;

    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Map<String, Trip> TRIPS = new LinkedHashMap<>();
    private static int sSeq;
    /** The commute routes each driver saved (oasisDemeter/addRoute), by the signed-in driver's uid, oldest first. */
    private static final Map<String, List<JsonObject>> SAVED_ROUTES = new LinkedHashMap<>();
    /** The operators' settings of each role's home index (0 rider, 1 driver): welcome page and type, person-center offer. */
    private static final Map<Integer, JsonObject> HOME = new LinkedHashMap<>();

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
                case "pCancelTrip":
                case "dCancelOrder":
                    return cancelOrder(str(params.get("oid")));
                case "dCancelTrip":
                    return cancelTrip(str(params.get("trip_id")));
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
                case "addRoute":
                    return addRoute(params);
                case "delRoute":
                    return delRoute(str(params.get("route_id")));
                case "pEstimate":
                    return estimate(params);
                case "pProvider":
                    return paxProvider();
                case "dProvider":
                    return drvProvider(params);
                case "dNewTrip":
                    return newTrip(params);
                case "pPullTrips":
                    return pullTrips(str(params.get("oid")));
                case "dPullOrders":
                    return pullOrders(params);
                case "pTripCard":
                    return tripCard(str(params.get("oid")), str(params.get("trip_id")));
                case "dOrderCard":
                    return orderCard(str(params.get("oid")), str(params.get("trip_id")));
                case "pNotify":
                    return notice();
                case "listRoute":
                    return commonRoutes();
                case "pIndex":
                    return paxIndex();
                case "get-common-config":
                    return commonConfig();
                case "agentCards":
                    return agentCards(str(params.get("business_scene")));
                case "pPreCancelOrder":
                case "dPreCancelOrder":
                    return preCancel(str(params.get("oid")), name.startsWith("d"), 0);
                case "pPreCancelTrip":
                    return preCancel(str(params.get("oid")), false, 1);
                case "dPreCancelTrip":
                    return preCancelTrip(str(params.get("trip_id")));
                case "pGetShareInfo":
                case "oasisDriverStartShare":
                    return shareInfo(str(params.get("oid")));
                case "oasis_home_topCardFeeds":
                    return topCards(params);
                case "getCancelReasonList":
                    return cancelReasons(params);
                case "saveCancelReason":
                    return saveCancelReason(params);
                case "pInvite":
                    return invite(params);
                case "dTripProcess":
                    return drvTrips();
                case "dIndex":
                    return drvIndex();
                case "pSafetoolkit":
                    return safeToolkit(params);
                case "sGetQuestionList":
                    return questions(str(params.get("orderId")));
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
        order.seats = Math.max(1, (int) num(params.get("passenger_count")));
        order.fee = fare(order.startLat, order.startLng, order.destLat, order.destLng, order.seats);
        order.beginTime = (long) num(params.get("departure_begin_time"));
        order.endTime = (long) num(params.get("departure_end_time"));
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
        order.shared = true;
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
        info.addProperty("passenger_count", order.seats);
        JsonObject data = new JsonObject();
        data.add("order_info", info);
        data.add("button_control", buttons(order));
        if (order.tripId != null) {
            JsonObject driver = new JsonObject();
            driver.addProperty("name", "Driver " + order.tripId.substring(order.tripId.length() - 2));
            driver.addProperty("score", "5.0");
            data.add("driver_info", driver);
        }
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

    /** The routes the signed-in driver saved; the server knows the driver from the request's session. */
    private static List<JsonObject> savedRoutes() {
        return SAVED_ROUTES.computeIfAbsent(com.didi.unifylogin.api.OneLoginFacade.getStore().getUid(), uid -> new ArrayList<>());
    }

    /** A driver saves a commute route: its name and both ends as sent, kept for that driver. */
    private static JsonObject addRoute(Map<String, Object> params) {
        if (str(params.get("route_name")).trim().isEmpty() || !params.containsKey("starting_lat") || !params.containsKey("dest_lat")) {
            return error(ERR_ROUTE, "A route needs a name, a start and a destination");
        }
        JsonObject route = new com.google.gson.Gson().toJsonTree(params).getAsJsonObject();
        route.addProperty("route_id", "c" + (100000 + ++sSeq));
        savedRoutes().add(route);
        JsonObject data = new JsonObject();
        data.addProperty("route_id", route.get("route_id").getAsString());
        return ok(data);
    }

    /** A driver deletes one of the commute routes he saved; the answer is his routes left. */
    private static JsonObject delRoute(String routeId) {
        if (!savedRoutes().removeIf(route -> route.get("route_id").getAsString().equals(routeId))) {
            return error(ERR_ROUTE, "No such route of yours");
        }
        return commonRoutes();
    }

    private static String waitingText(int waiting) {
        return waiting + (waiting == 1 ? " rider waiting" : " riders waiting");
    }

    /**
     * The driver's commute routes: the routes the driver saved (newest first, with the riders
     * waiting near both ends), then each route the driver has driven (once per start and
     * destination, newest first), with the riders now waiting on it. Without one, the card offers
     * to set a route.
     */
    private static JsonObject commonRoutes() {
        Map<String, JsonObject> routes = new LinkedHashMap<>();
        List<JsonObject> saved = savedRoutes();
        for (int i = saved.size() - 1; i >= 0; i--) {
            JsonObject route = saved.get(i).deepCopy();
            int waiting = 0;
            for (Order order : ORDERS.values()) {
                if (order.tripId == null && order.status == 0
                        && km(num(route.get("starting_lat").getAsString()), num(route.get("starting_lng").getAsString()), order.startLat, order.startLng) <= MATCH_KM
                        && km(num(route.get("dest_lat").getAsString()), num(route.get("dest_lng").getAsString()), order.destLat, order.destLng) <= MATCH_KM) {
                    waiting++;
                }
            }
            route.addProperty("order_num", waitingText(waiting));
            routes.put(route.get("route_id").getAsString(), route);
        }
        Object[] trips = TRIPS.values().toArray();
        for (int i = trips.length - 1; i >= 0; i--) {
            Trip driven = (Trip) trips[i];
            String key = driven.startName + "\n" + driven.destName;
            if (driven.startName == null || routes.containsKey(key)) {
                continue;
            }
            int waiting = 0;
            for (Order order : ORDERS.values()) {
                if (order.tripId == null && order.startName.equals(driven.startName) && order.destName.equals(driven.destName)) {
                    waiting++;
                }
            }
            JsonObject route = new JsonObject();
            route.addProperty("route_id", "r" + driven.tripId);
            route.addProperty("route_name", driven.startName + " - " + driven.destName);
            route.addProperty("starting_name", driven.startName);
            route.addProperty("starting_lat", driven.startLat);
            route.addProperty("starting_lng", driven.startLng);
            route.addProperty("dest_name", driven.destName);
            route.addProperty("from_address", driven.startAddress);
            route.addProperty("to_address", driven.destAddress);
            route.addProperty("dest_lat", driven.destLat);
            route.addProperty("dest_lng", driven.destLng);
            route.addProperty("order_num", waitingText(waiting));
            routes.put(key, route);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject route : routes.values()) {
            list.add(route);
        }
        JsonObject head = new JsonObject();
        head.addProperty("title", "Your commute");
        head.addProperty("tips", routes.isEmpty() ? "Set your usual routes" : "Riders wait on your usual routes");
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
            trip.startName = order.startName;
            trip.startLat = order.startLat;
            trip.startLng = order.startLng;
            trip.destName = order.destName;
            trip.destLat = order.destLat;
            trip.destLng = order.destLng;
            long departure = (long) num(params.get("departure_time"));
            trip.departureTime = departure > 0 ? departure : order.createTime / 1000;
        } else if (trip.oid == null) {
            // The first rider of a published route.
            trip.oid = order.oid;
            trip.status = 1;
        }
        trip.oids.add(order.oid);
        order.tripId = trip.tripId;
        order.kept.put("dAccept", new LinkedHashMap<>(params));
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

    /** The driver cancels a route before the ride begins: the trip is cancelled (7) with its riders' orders (11). */
    private static JsonObject cancelTrip(String tripId) {
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        if (trip.status >= 4 && trip.status != 14) {
            return error(ERR_STEP, "trip can no longer be cancelled");
        }
        for (String oid : trip.oids) {
            Order order = ORDERS.get(oid);
            order.status = 11;
            order.subStatus = 110000;
        }
        trip.oids.clear();
        trip.status = 7;
        return ok(null);
    }

    /** The trip page's buttons (help, share, SOS); until the ride begins also cancel (999). */
    private static JsonObject buttons(Order order) {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        ids.add(5);
        ids.add(4);
        ids.add(1);
        if (order.status < 4) {
            ids.add(999);
        }
        JsonObject control = new JsonObject();
        control.add("buttons", ids);
        return control;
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
        if (order != null) {
            currentOrder.add("button_control", buttons(order));
        }
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        data.addProperty("order_id", oid);
        data.addProperty("status", trip.status);
        data.addProperty("md5", tripMd5(trip));
        // The driver's own route, which "order again" publishes anew.
        data.addProperty("start_name", trip.startName);
        data.addProperty("start_address", trip.startAddress == null ? trip.startName : trip.startAddress);
        data.addProperty("start_lat", trip.startLat);
        data.addProperty("start_lng", trip.startLng);
        data.addProperty("dest_name", trip.destName);
        data.addProperty("dest_address", trip.destAddress == null ? trip.destName : trip.destAddress);
        data.addProperty("dest_lat", trip.destLat);
        data.addProperty("dest_lng", trip.destLng);
        data.addProperty("seat_num", trip.seats);
        data.addProperty("departure_time_display", clock(trip.departureTime));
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
        // Until the ride begins the car has free seats: the trip offers to find more riders (on 10503).
        if (trip.status == 1 || trip.status == 14 || trip.status == 2) {
            JsonObject message = new JsonObject();
            message.addProperty("text", (SEATS - trip.oids.size()) + " free seats: find riders on your way");
            JsonObject find = new JsonObject();
            find.add("find_msg", message);
            find.addProperty("redirect_url", "dFindRiders?trip_id=" + trip.tripId);
            carpool.add("find_info", find);
            data.add("carpool_info", carpool);
        }
        return data;
    }

    /**
     * The fare of a ride: 20 plus 4.5 a road km (1.3 times the straight line) for each seat, in
     * the currency of the start's country (south of the equator reais, else pesos).
     */
    private static String fare(double startLat, double startLng, double destLat, double destLng, int seats) {
        double km = 1.3 * km(startLat, startLng, destLat, destLng);
        return (startLat < 0 ? "R$" : "MX$") + "{" + String.format(java.util.Locale.US, "%.2f", (20 + 4.5 * km) * seats) + "}";
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String kmText(double km) {
        return String.format(java.util.Locale.US, "%.1f km", km);
    }

    /** A time in seconds or milliseconds as HH:mm. */
    private static String clock(long time) {
        long ms = time > 100000000000L ? time : time * 1000;
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(new java.util.Date(ms));
    }

    /** The first departure that can be set now, in seconds, on a whole step. */
    private static long earliest() {
        long step = INTERVAL_MIN * 60L;
        long from = System.currentTimeMillis() / 1000 + LEAD_MIN * 60L;
        return (from + step - 1) / step * step;
    }

    /**
     * The price of the ride asked for, with the pay method (cash, chosen), the seats asked for
     * (1 at first), the notes a rider may add and the mask promise.
     */
    private static JsonObject estimate(Map<String, Object> params) {
        int seats = Math.max(1, (int) num(params.get("passenger_count")));
        String fee = fare(num(params.get("starting_lat")), num(params.get("starting_lng")),
                num(params.get("dest_lat")), num(params.get("dest_lng")), seats);
        String id = "e" + (100000 + ++sSeq);
        JsonObject cash = new JsonObject();
        cash.addProperty("channelID", 1);
        cash.addProperty("msg", "Cash");
        cash.addProperty("show_msg", "Cash");
        cash.addProperty("isSelected", 1);
        com.google.gson.JsonArray pay = new com.google.gson.JsonArray();
        pay.add(cash);
        JsonObject item = new JsonObject();
        item.addProperty("estimate_id", id);
        item.addProperty("fee_amount", fee);
        item.add("user_pay_info", pay);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(item);
        JsonObject seat = new JsonObject();
        seat.addProperty("num", seats);
        seat.addProperty("msg", seats == 1 ? "{num} seat" : "{num} seats");
        com.google.gson.JsonArray notes = new com.google.gson.JsonArray();
        notes.add(note("pet", "Pet on board"));
        notes.add(note("bag", "Big bag"));
        JsonObject mask = new JsonObject();
        mask.addProperty("operate_key", "mask");
        mask.addProperty("operate_value", "1");
        mask.addProperty("operate_text", "I will wear a mask");
        JsonObject data = new JsonObject();
        data.addProperty("estimate_id", id);
        data.addProperty("estimate_trace_id", id);
        data.add("estimate_data", items);
        data.add("default_estimate_seat", seat);
        data.add("requirements", notes);
        data.add("user_operate", mask);
        return ok(data);
    }

    private static JsonObject mapInfo(Order order, Trip trip) {
        JsonObject map = new JsonObject();
        map.addProperty("p_start_lat", order.startLat);
        map.addProperty("p_start_lng", order.startLng);
        map.addProperty("p_end_lat", order.destLat);
        map.addProperty("p_end_lng", order.destLng);
        map.addProperty("d_start_lat", trip.startLat);
        map.addProperty("d_start_lng", trip.startLng);
        map.addProperty("d_end_lat", trip.destLat);
        map.addProperty("d_end_lng", trip.destLng);
        return map;
    }

    /** How well a driver's route fits a rider's, in percent: 100 less 10 for each km between their ends. */
    private static int matchDegree(Trip trip, Order order) {
        double off = km(trip.startLat, trip.startLng, order.startLat, order.startLng) + km(trip.destLat, trip.destLng, order.destLat, order.destLng);
        return (int) Math.max(0, Math.round(100 - 10 * off));
    }

    /** The rider's look at a matched driver's route (the driver card of page 10201). */
    private static JsonObject tripCard(String oid, String tripId) {
        Order order = ORDERS.get(oid);
        Trip trip = TRIPS.get(tripId);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        JsonObject driver = new JsonObject();
        driver.addProperty("driver_id", Long.parseLong(trip.tripId));
        driver.addProperty("nick_name", "Driver " + trip.tripId.substring(trip.tripId.length() - 2));
        driver.addProperty("score", "5.0");
        com.google.gson.JsonArray trips = new com.google.gson.JsonArray();
        trips.add(String.valueOf(trip.oids.size()));
        driver.add("trip_num", trips);
        JsonObject route = new JsonObject();
        route.addProperty("start_address", trip.startName);
        route.addProperty("end_address", trip.destName);
        route.addProperty("start_distance", kmText(km(trip.startLat, trip.startLng, order.startLat, order.startLng)));
        route.addProperty("end_distance", kmText(km(trip.destLat, trip.destLng, order.destLat, order.destLng)));
        route.addProperty("start_time", clock(trip.departureTime));
        JsonObject info = new JsonObject();
        info.add("driver_info", driver);
        info.add("route_info", route);
        info.addProperty("match_degree", matchDegree(trip, order) + "%");
        JsonObject data = new JsonObject();
        data.add("map_info", mapInfo(order, trip));
        data.add("trip_info", info);
        return ok(data);
    }

    /** The driver's look at a waiting rider's order (the order card of page 10601). */
    private static JsonObject orderCard(String oid, String tripId) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            // A driver with no route of his own looks from the rider's start.
            trip = new Trip();
            trip.startLat = order.startLat;
            trip.startLng = order.startLng;
            trip.destLat = order.destLat;
            trip.destLng = order.destLng;
        }
        JsonObject rider = new JsonObject();
        rider.addProperty("passenger_uid", "p" + order.oid);
        rider.addProperty("nick_name", "Rider " + order.oid.substring(order.oid.length() - 2));
        rider.addProperty("score", "5.0");
        com.google.gson.JsonArray rides = new com.google.gson.JsonArray();
        rides.add(order.tripId == null ? "0" : "1");
        rider.add("trip_num", rides);
        JsonObject info = new JsonObject();
        info.addProperty("oid", order.oid);
        info.addProperty("start_address", order.startName);
        info.addProperty("end_address", order.destName);
        info.addProperty("start_distance", kmText(km(trip.startLat, trip.startLng, order.startLat, order.startLng)));
        info.addProperty("end_distance", kmText(km(trip.destLat, trip.destLng, order.destLat, order.destLng)));
        info.addProperty("departure_time_display", clock(order.beginTime > 0 ? order.beginTime : order.createTime));
        if (order.beginTime > 0) {
            info.addProperty("departure_begin_time", order.beginTime);
            info.addProperty("departure_end_time", Math.max(order.beginTime, order.endTime));
        }
        info.addProperty("match_degree", matchDegree(trip, order));
        info.add("passenger_info", rider);
        JsonObject pay = new JsonObject();
        pay.addProperty("price_include_bonus", order.fee);
        JsonObject data = new JsonObject();
        data.add("map_info", mapInfo(order, trip));
        data.add("order_info", info);
        data.add("pay_info", pay);
        return ok(data);
    }

    /** The rider's home notice: the newest order still waiting for a driver, if any. */
    private static JsonObject notice() {
        Order waiting = null;
        for (Order order : ORDERS.values()) {
            waiting = order.status == 0 && order.tripId == null ? order : waiting;
        }
        JsonObject data = new JsonObject();
        if (waiting != null) {
            data.addProperty("msg", "Your ride to " + waiting.destName + " is waiting for a driver");
        }
        return ok(data);
    }

    /** The rider's vamos home: carpooling is open to the rider, whose where-to card tells of the drivers on the road. */
    private static JsonObject paxIndex() {
        int routes = 0;
        for (Trip trip : TRIPS.values()) {
            routes += trip.status <= 1 && trip.oids.size() < trip.seats ? 1 : 0;
        }
        JsonObject hot = new JsonObject();
        hot.addProperty("is_hot", 0);
        JsonObject data = new JsonObject();
        data.addProperty("where_to_title", "Where are you going?");
        data.addProperty("where_to_sub_title", routes + (routes == 1 ? " driver offers seats" : " drivers offer seats"));
        data.addProperty("access", true);
        data.add("hot_info", hot);
        return ok(homeSettings(0, data));
    }

    /** The home's role tabs and the help pages of each role. */
    private static JsonObject commonConfig() {
        JsonObject tabs = new JsonObject();
        tabs.add("rider_tab", tab("Rider"));
        tabs.add("driver_tab", tab("Driver"));
        JsonObject config = new JsonObject();
        for (String role : new String[]{"rider", "driver"}) {
            JsonObject pages = new JsonObject();
            pages.addProperty("help_url", "https://page.rideapp.example/vamos/" + role + "/help");
            pages.addProperty("safe_url", "https://page.rideapp.example/vamos/" + role + "/safety");
            pages.addProperty("person_url", "https://page.rideapp.example/vamos/" + role + "/profile");
            config.add(role + "_config", pages);
        }
        JsonObject data = new JsonObject();
        data.add("top_tab_info", tabs);
        data.add("config", config);
        return ok(data);
    }

    private static JsonObject tab(String text) {
        JsonObject checked = new JsonObject();
        checked.addProperty("background_color", "#FFB03A");
        checked.addProperty("foreground_color", "#FFFFFF");
        JsonObject unchecked = new JsonObject();
        unchecked.addProperty("background_color", "#FFFFFF");
        unchecked.addProperty("foreground_color", "#333333");
        JsonObject tab = new JsonObject();
        tab.addProperty("text", text);
        tab.add("checked", checked);
        tab.add("unchecked", unchecked);
        return tab;
    }

    /**
     * The card panel's server cards of a scene: the driver's home gets the nearby card with the
     * riders waiting for a driver and the intercity card with those of them going farther than
     * INTERCITY_KM, each of which opens the list of waiting riders (page 10603); other scenes get none.
     */
    private static JsonObject agentCards(String scene) {
        com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
        if ("vasDrvHome".equals(scene)) {
            int waiting = 0;
            int far = 0;
            for (Order order : ORDERS.values()) {
                waiting += order.status == 0 && order.tripId == null ? 1 : 0;
                far += order.status == 0 && order.tripId == null && km(order.startLat, order.startLng, order.destLat, order.destLng) > INTERCITY_KM ? 1 : 0;
            }
            JsonObject nearby = new JsonObject();
            nearby.addProperty("title", waiting + (waiting == 1 ? " rider nearby" : " riders nearby"));
            nearby.addProperty("sub_title", "Waiting for a driver");
            nearby.addProperty("right_text", "See all");
            nearby.addProperty("right_text_url", "vamos://nearby?in_type=1&source=home");
            JsonObject card = new JsonObject();
            card.addProperty("id", "drvNearbyIndexCard");
            card.addProperty("template", "vas_home_nearby");
            card.add("data", nearby);
            cards.add(card);
            JsonObject intercity = new JsonObject();
            intercity.addProperty("title", far + (far == 1 ? " rider to another city" : " riders to other cities"));
            intercity.addProperty("sub_title", "Long rides waiting for a driver");
            intercity.addProperty("right_text", "See all");
            intercity.addProperty("right_text_url", "vamos://nearby?in_type=2&source=home");
            JsonObject intercityCard = new JsonObject();
            intercityCard.addProperty("id", "drvIntercityCard");
            intercityCard.addProperty("template", "vas_home_intercity");
            intercityCard.add("data", intercity);
            cards.add(intercityCard);
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return ok(data);
    }

    private static JsonObject option(int type, String text) {
        JsonObject option = new JsonObject();
        option.addProperty("type", type);
        option.addProperty("text", text);
        return option;
    }

    private static JsonObject note(String key, String name) {
        JsonObject note = new JsonObject();
        note.addProperty("key", key);
        note.addProperty("name", name);
        return note;
    }

    /** What a rider may pick (times in seconds): departure from LEAD_MIN minutes to a week ahead, up to SEATS - 1 seats. */
    private static JsonObject paxProvider() {
        long begin = earliest();
        JsonObject time = new JsonObject();
        time.addProperty("interval", INTERVAL_MIN * 60);
        time.addProperty("service_begin_min", 0);
        time.addProperty("service_end_min", 24 * 60);
        time.addProperty("min_begin_time", begin);
        time.addProperty("max_end_time", begin + WEEK_MIN * 60L);
        time.addProperty("min_end_time", begin + 30 * 60L);
        time.addProperty("default_end_time", begin + 60 * 60L);
        time.addProperty("begin_end_interval", 30 * 60);
        time.addProperty("max_begin_end_interval", 120 * 60);
        JsonObject person = new JsonObject();
        person.addProperty("all_max_num", SEATS - 1);
        person.addProperty("carpool_max_num", SEATS - 1);
        com.google.gson.JsonArray requirements = new com.google.gson.JsonArray();
        requirements.add(note("pet", "Pet on board"));
        requirements.add(note("bag", "Big bag"));
        JsonObject message = new JsonObject();
        message.addProperty("num_control_title", "How many seats?");
        message.addProperty("num_control_desc", "Up to " + (SEATS - 1) + " riders");
        message.addProperty("time_control_title", "When do you leave?");
        message.addProperty("time_control_desc_a", "Earliest departure");
        message.addProperty("time_control_desc_b", "Latest departure");
        message.addProperty("time_control_desc_c", "Arrive by");
        message.addProperty("to_control_desc", "to");
        JsonObject data = new JsonObject();
        data.add("time", time);
        data.add("person", person);
        data.add("requirements", requirements);
        data.add("message", message);
        return ok(data);
    }

    /** What a driver may publish between the asked ends: departure from LEAD_MIN minutes to a week ahead, SEATS seats. */
    private static JsonObject drvProvider(Map<String, Object> params) {
        if (km(num(params.get("starting_lat")), num(params.get("starting_lng")), num(params.get("dest_lat")), num(params.get("dest_lng"))) < 0.1) {
            JsonObject refused = error(ERR_SAME_PLACE, "");
            refused.addProperty("text", "Start and destination are the same place");
            return refused;
        }
        long begin = earliest();
        JsonObject time = new JsonObject();
        time.addProperty("min_begin_time", begin);
        time.addProperty("max_end_time", begin + WEEK_MIN * 60L);
        time.addProperty("interval", INTERVAL_MIN * 60);
        time.addProperty("service_begin_min", 0);
        time.addProperty("service_end_min", 24 * 60);
        JsonObject order = new JsonObject();
        order.addProperty("show_has_friend", false);
        order.addProperty("max_seat", SEATS);
        JsonObject common = new JsonObject();
        common.addProperty("interval", 30);
        JsonObject message = new JsonObject();
        message.addProperty("num_control_title", "Seats you offer");
        message.addProperty("time_control_title", "When do you leave?");
        message.addProperty("time_control_desc_a", "Departure");
        JsonObject data = new JsonObject();
        data.add("time", time);
        data.add("order", order);
        data.add("common", common);
        data.add("message", message);
        return ok(data);
    }

    /** A driver publishes a route: a trip with no rider yet (status 0) that riders on the way are matched to. */
    private static JsonObject newTrip(Map<String, Object> params) {
        Trip trip = new Trip();
        trip.tripId = "7" + (100000 + ++sSeq);
        trip.startName = str(params.get("starting_name"));
        trip.startAddress = str(params.get("starting_address"));
        trip.startLat = num(params.get("starting_lat"));
        trip.startLng = num(params.get("starting_lng"));
        trip.destName = str(params.get("dest_name"));
        trip.destAddress = str(params.get("dest_address"));
        trip.destLat = num(params.get("dest_lat"));
        trip.destLng = num(params.get("dest_lng"));
        trip.departureTime = (long) num(params.get("departure_time"));
        int seats = (int) num(params.get("seat_num"));
        trip.seats = seats > 0 ? seats : SEATS;
        if (trip.departureTime > 0 && trip.departureTime < System.currentTimeMillis() / (trip.departureTime > 100000000000L ? 1 : 1000)) {
            JsonObject refused = error(ERR_TIME_PAST, "");
            refused.addProperty("text", "The departure time has passed");
            return refused;
        }
        TRIPS.put(trip.tripId, trip);
        JsonObject data = new JsonObject();
        data.addProperty("trip_id", trip.tripId);
        return ok(data);
    }

    /** True when the trip still takes riders and runs near both ends of the order. */
    private static boolean matches(Trip trip, Order order) {
        return trip.status <= 1 && trip.oids.size() < trip.seats && !trip.oids.contains(order.oid)
                && km(trip.startLat, trip.startLng, order.startLat, order.startLng) <= MATCH_KM
                && km(trip.destLat, trip.destLng, order.destLat, order.destLng) <= MATCH_KM;
    }

    /** The published driver routes that match the rider's order, nearest start first. */
    private static JsonObject pullTrips(String oid) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        List<Trip> found = new ArrayList<>();
        for (Trip trip : TRIPS.values()) {
            if (matches(trip, order)) {
                found.add(trip);
            }
        }
        found.sort(java.util.Comparator.comparingDouble(t -> km(t.startLat, t.startLng, order.startLat, order.startLng)));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Trip trip : found) {
            JsonObject driver = new JsonObject();
            driver.addProperty("driver_id", "d" + trip.tripId);
            driver.addProperty("nickname", "Driver " + trip.tripId.substring(trip.tripId.length() - 2));
            driver.addProperty("score", "5.0");
            driver.addProperty("show_score", true);
            JsonObject route = new JsonObject();
            route.addProperty("trip_id", trip.tripId);
            route.addProperty("start_time", clock(trip.departureTime));
            route.addProperty("start_address", trip.startName);
            route.addProperty("end_address", trip.destName);
            route.addProperty("start_distance", kmText(km(trip.startLat, trip.startLng, order.startLat, order.startLng)));
            route.addProperty("end_distance", kmText(km(trip.destLat, trip.destLng, order.destLat, order.destLng)));
            route.addProperty("free_seat_count", trip.seats - trip.oids.size());
            JsonObject item = new JsonObject();
            item.add("driver_info", driver);
            item.add("route_info", route);
            item.addProperty("match_degree", matchDegree(trip, order) + "%");
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("start_name", order.startName);
        info.addProperty("dest_name", order.destName);
        info.addProperty("departure_time_display", clock(order.createTime));
        info.addProperty("amount", order.fee);
        JsonObject head = new JsonObject();
        head.addProperty("title", found.size() + (found.size() == 1 ? " driver on your way" : " drivers on your way"));
        JsonObject listInfo = new JsonObject();
        listInfo.add("trip_list", list);
        listInfo.addProperty("has_more", false);
        JsonObject data = new JsonObject();
        data.add("order_info", info);
        data.add("head_info", head);
        data.add("list_info", listInfo);
        return ok(data);
    }

    /**
     * The riders waiting for a driver, newest first: with a trip, those whose order matches its
     * route; without one (the nearby list), every waiting order.
     */
    private static JsonObject pullOrders(Map<String, Object> params) {
        String tripId = str(params.get("trip_id"));
        Trip trip = TRIPS.get(tripId);
        if (!tripId.isEmpty() && trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        List<Order> newestFirst = new ArrayList<>(ORDERS.values());
        java.util.Collections.reverse(newestFirst);
        for (Order order : newestFirst) {
            if (order.tripId != null || order.status != 0 || (trip != null && !matches(trip, order))) {
                continue;
            }
            JsonObject rider = new JsonObject();
            rider.addProperty("nick_name", "Rider " + order.oid.substring(order.oid.length() - 2));
            rider.addProperty("score", "5.0");
            JsonObject info = new JsonObject();
            info.addProperty("order_id", order.oid);
            info.addProperty("departure_time_display", clock(order.createTime));
            info.addProperty("start_address", order.startName);
            info.addProperty("end_address", order.destName);
            info.addProperty("passenger_count", String.valueOf(order.seats));
            if (trip != null) {
                info.addProperty("start_distance", kmText(km(trip.startLat, trip.startLng, order.startLat, order.startLng)));
                info.addProperty("end_distance", kmText(km(trip.destLat, trip.destLng, order.destLat, order.destLng)));
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("driver_display_price", order.fee);
            JsonObject item = new JsonObject();
            item.add("passenger_info", rider);
            item.add("order_info", info);
            item.add("pay_info", pay);
            if (trip != null) {
                item.addProperty("match_degree", matchDegree(trip, order) + "%");
            }
            list.add(item);
        }
        JsonObject head = new JsonObject();
        head.addProperty("title", list.size() + (list.size() == 1 ? " rider on your way" : " riders on your way"));
        JsonObject listInfo = new JsonObject();
        listInfo.add("order_list", list);
        listInfo.addProperty("has_more", false);
        JsonObject data = new JsonObject();
        if (trip != null) {
            JsonObject route = new JsonObject();
            route.addProperty("start_name", trip.startName);
            route.addProperty("dest_name", trip.destName);
            route.addProperty("departure_time_display", clock(trip.departureTime));
            data.add("trip_info", route);
        }
        data.add("head_info", head);
        data.add("list_info", listInfo);
        return ok(data);
    }

    /**
     * Before a rider (or the order's driver) cancels an order: the question, and the driver taking
     * it or how many drivers would be given up. The option of type cancelType cancels (1 in the
     * waiting page's drawer, 0 in the trip page's dialog), the other keeps the order.
     */
    private static JsonObject preCancel(String oid, boolean driver, int cancelType) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        int drivers = 0;
        for (Trip trip : TRIPS.values()) {
            drivers += matches(trip, order) ? 1 : 0;
        }
        JsonObject popup = new JsonObject();
        popup.addProperty("title", driver ? "Cancel the ride of Rider " + order.oid.substring(order.oid.length() - 2) + "?"
                : "Cancel your ride to " + order.destName + "?");
        popup.addProperty("show_msg", driver ? "The rider waits at " + order.startName
                : order.tripId != null ? "Driver " + order.tripId.substring(order.tripId.length() - 2) + " is on the way"
                : drivers + (drivers == 1 ? " driver is" : " drivers are") + " on your way");
        com.google.gson.JsonArray options = new com.google.gson.JsonArray();
        options.add(option(cancelType, "Cancel ride"));
        options.add(option(1 - cancelType, driver ? "Keep the ride" : "Keep waiting"));
        popup.add("options", options);
        JsonObject data = new JsonObject();
        data.add("popup", popup);
        return ok(data);
    }

    /** Before a driver cancels a route: the question, and how many riders wait on the way (type 1 cancels, as in the waiting page's drawer). */
    private static JsonObject preCancelTrip(String tripId) {
        Trip trip = TRIPS.get(tripId);
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        int riders = 0;
        for (Order order : ORDERS.values()) {
            riders += order.tripId == null && matches(trip, order) ? 1 : 0;
        }
        JsonObject popup = new JsonObject();
        popup.addProperty("title", "Cancel your route to " + trip.destName + "?");
        popup.addProperty("show_msg", riders + (riders == 1 ? " rider is" : " riders are") + " on your way");
        com.google.gson.JsonArray options = new com.google.gson.JsonArray();
        options.add(option(1, "Cancel route"));
        options.add(option(0, "Keep the route"));
        popup.add("options", options);
        JsonObject data = new JsonObject();
        data.add("popup", popup);
        return ok(data);
    }

    /**
     * The home's top cards, newest first: the rider's (vasPasHomeTop) tell of each published route
     * with free seats and link to the confirm page for it; the driver's tell of each rider waiting.
     */
    private static JsonObject topCards(Map<String, Object> params) {
        Object scene = params.get("oasis_home_topCardFeeds");
        boolean rider = scene instanceof Map && "vasPasHomeTop".equals(((Map<?, ?>) scene).get("business_scene"));
        List<JsonObject> cards = new ArrayList<>();
        if (rider) {
            for (Trip trip : TRIPS.values()) {
                if (trip.status > 1 || trip.oids.size() >= trip.seats) {
                    continue;
                }
                JsonObject route = new JsonObject();
                route.addProperty("scene", "RIDE_CONFIRM_JUMP");
                route.add("staring", place(trip.startName, trip.startLat, trip.startLng));
                route.add("destination", place(trip.destName, trip.destLat, trip.destLng));
                cards.add(0, card("Seats to " + trip.destName + " from " + trip.startName, "Book now",
                        "taxis99OneTravel://vamos/routetoscene?scene=estimate&params=" + encode(route.toString())));
            }
        } else {
            for (Order order : ORDERS.values()) {
                if (order.status == 0 && order.tripId == null) {
                    cards.add(0, card("A rider waits to go to " + order.destName, "From " + order.startName, null));
                }
            }
        }
        com.google.gson.JsonArray result = new com.google.gson.JsonArray();
        for (JsonObject card : cards) {
            result.add(card);
        }
        JsonObject feeds = new JsonObject();
        feeds.add("result", result);
        JsonObject data = new JsonObject();
        data.add("oasis_home_topCardFeeds", feeds);
        return ok(data);
    }

    private static JsonObject place(String name, double lat, double lng) {
        JsonObject place = new JsonObject();
        place.addProperty("displayName", name);
        place.addProperty("latitude", lat);
        place.addProperty("longitude", lng);
        return place;
    }

    private static JsonObject card(String title, String text, String link) {
        JsonObject card = new JsonObject();
        card.addProperty("text0", title);
        card.addProperty("text1", text);
        card.addProperty("link0", link);
        // No banner image: the texts lie on the page's light background.
        card.addProperty("color", "light");
        JsonObject item = new JsonObject();
        item.add("data", card);
        return item;
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reasons a rider (cancel_role 1) or a driver (2) may give for cancelling the order. */
    private static JsonObject cancelReasons(Map<String, Object> params) {
        String oid = str(params.get("oid"));
        Order order = ORDERS.get(oid);
        Trip trip = order == null ? TRIPS.get(oid) : null;
        if (order == null && trip == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        boolean rider = (int) num(params.get("cancel_role")) == 1;
        String[] reasons = rider ? new String[]{"r1", "Driver is late", "r2", "My plans changed", "r3", "I found another ride"}
                : new String[]{"d1", "Rider is not at the pick-up", "d2", "My plans changed", "d3", "Car trouble"};
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = 0; i < reasons.length; i += 2) {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", reasons[i]);
            reason.addProperty("text", reasons[i + 1]);
            reason.addProperty("reason_type", 1);
            list.add(reason);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", "Why was the ride to " + (order != null ? order.destName : trip.destName) + " cancelled?");
        info.addProperty("context", rider ? "Your answer helps us find you better drivers" : "Your answer helps us find you better riders");
        info.add("reason_list", list);
        JsonObject data = new JsonObject();
        data.add("cancel_reason_info", info);
        return ok(data);
    }

    /** Keeps the reason given for the order's cancelling; refused for an order the book lacks. */
    private static JsonObject saveCancelReason(Map<String, Object> params) {
        Order order = ORDERS.get(str(params.get("oid")));
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        order.kept.put("saveCancelReason", new LinkedHashMap<>(params));
        return ok(null);
    }

    /** The rider invites a driver (driver_id: the driver's trip) to the order; refused for a full or gone trip. */
    private static JsonObject invite(Map<String, Object> params) {
        Order order = ORDERS.get(str(params.get("oid")));
        Object driver = params.get("driver_id");
        Trip trip = TRIPS.get(driver instanceof Number ? String.valueOf(((Number) driver).longValue()) : str(driver));
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        if (trip == null) {
            return error(ERR_NO_TRIP, "trip not found");
        }
        if (trip.status > 1 || trip.oids.size() >= trip.seats) {
            return error(ERR_TAKEN, "The driver has no free seat");
        }
        order.kept.put("pInvite", new LinkedHashMap<>(params));
        JsonObject data = new JsonObject();
        data.addProperty("msg", "Invitation sent");
        return ok(data);
    }

    private static JsonObject homeSettings(int role, JsonObject data) {
        JsonObject settings = HOME.get(role);
        for (String key : settings == null ? new java.util.HashSet<String>() : settings.keySet()) {
            data.add(key, settings.get(key));
        }
        return data;
    }

    /** Sets one field of the role's home index (0 rider, 1 driver) as the operators would; null clears it. */
    public static synchronized void setHomeField(int role, String key, Object value) {
        JsonObject settings = HOME.get(role);
        if (settings == null) {
            HOME.put(role, settings = new JsonObject());
        }
        if (value == null) {
            settings.remove(key);
        } else {
            settings.add(key, new com.google.gson.Gson().toJsonTree(value));
        }
    }

    /** True when the book holds the order (a carpool order, not a ride order). */
    static synchronized boolean hasOrder(String oid) {
        return ORDERS.containsKey(oid);
    }

    /** The help questions of a carpool order's state: a cancelled or ended ride asks of the fare first. */
    private static JsonObject questions(String oid) {
        Order order = ORDERS.get(oid);
        if (order == null) {
            return error(ERR_NO_ORDER, "order not found");
        }
        String[] titles = order.status >= 5 ? new String[]{"Was I charged?", "Why was my ride to " + order.destName + " cancelled?"}
                : new String[]{"My driver is late", "I can't find my driver"};
        if (order.status == 5) {
            titles[1] = "I lost an item";
        }
        return ok(RideOrderHandler.questionList(titles));
    }

    /** The fields of the order's last request to the API (dAccept, pInvite, saveCancelReason) as the book keeps them; null if none. */
    public static synchronized Map<String, Object> kept(String oid, String api) {
        Order order = ORDERS.get(oid);
        return order == null ? null : order.kept.get(api.substring(api.lastIndexOf('/') + 1));
    }

    /** The driver's trips not yet finished nor cancelled, newest first. */
    private static JsonObject drvTrips() {
        List<JsonObject> newest = new ArrayList<>();
        for (Trip trip : TRIPS.values()) {
            if (trip.status == 5 || trip.status == 7) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("trip_id", trip.tripId);
            item.addProperty("order_id", trip.oid);
            item.addProperty("status", trip.status);
            item.addProperty("status_text", trip.oids.isEmpty() ? "Published" : "In progress");
            item.addProperty("departure_time_str", trip.departureTime > 0 ? clock(trip.departureTime) : "");
            item.addProperty("start_name", trip.startName);
            item.addProperty("dest_name", trip.destName);
            newest.add(0, item);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject item : newest) {
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("trip_list", list);
        return ok(data);
    }

    /** The driver's vamos home: publishing is open, and the where-to card tells of the riders waiting. */
    private static JsonObject drvIndex() {
        int waiting = 0;
        for (Order order : ORDERS.values()) {
            waiting += order.status == 0 && order.tripId == null ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("access", true);
        data.addProperty("where_to_title", "Where are you driving?");
        data.addProperty("where_to_sub_title", waiting + (waiting == 1 ? " rider waits" : " riders wait"));
        return ok(homeSettings(1, data));
    }

    /**
     * The safety toolkit's bubble: a ride whose share link was asked for is shared (state 4);
     * else a user who has not seen the toolkit yet is welcomed (7); else asked to add contacts (6).
     */
    private static JsonObject safeToolkit(Map<String, Object> params) {
        boolean shared = false;
        for (Order order : ORDERS.values()) {
            shared |= order.shared && order.tripId != null && order.status < 5;
        }
        JsonObject bubble = new JsonObject();
        if (shared) {
            bubble.addProperty("state", 4);
            bubble.addProperty("content", "Your trip is shared");
        } else if (num(params.get("new_guidecnt")) < 1) {
            bubble.addProperty("state", 7);
            bubble.addProperty("content", (num(params.get("is_oasis_driver")) == 1 ? "Drive" : "Ride") + " safely: your safety toolkit is here");
        } else {
            bubble.addProperty("state", 6);
            bubble.addProperty("content", "Add emergency contacts to share your trips");
        }
        bubble.addProperty("show", 5);
        return ok(bubble);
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

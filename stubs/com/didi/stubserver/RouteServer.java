// Stand-in for the map route servers (which can't be had): answers the protobuf route requests the map code posts, computing the route from the request (straight legs between its points).
package com.didi.stubserver;

import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.LegInfo;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.map.sdk.proto.driver_gl.TravelMode;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * navi/v1/routeplan: a RoutePlanReq is answered with a RoutePlanRes whose route runs straight from
 * the start to the end point, cut into points about every 50 m (one leg); eta in minutes at 500 m a
 * minute driving or 80 m a minute walking, distance in metres, the whole route one traffic stretch
 * of status 0x4CAF50 (free). A request without both points answers ret 1.
 * <p>
 * navi/v1/orderroute: a PassengerOrderRouteReq (the passenger's order route) is answered with a
 * MapPassengeOrderRouteRes. The driver of an order starts, at the order's first request, 1.2 km
 * from the pick-up (order stage 3, bearing from the order id) or at the pick-up (stage 4, heading
 * for the destination), and drives the straight route at 500 m a minute by the requests'
 * timestamps. The answer holds the route (one id for the order and stage), the driver's point and
 * heading on it, and the eta (minutes) and distance (m) left; in stage 4 the server stage turns 5
 * once the destination is reached. A request without the stage's target answers ret 1.
 * <p>
 * Any other URL fails like an unreachable host.
 */
public final class RouteServer {

    static final String ROUTE_PLAN = "navi/v1/routeplan";
    static final String ORDER_ROUTE = "navi/v1/orderroute";
    private static final double DRIVER_START_METRES = 1200;
    private static final double DRIVING_METRES_PER_MINUTE = 500;
    /** The first request time (ms) of each order and stage. */
    private static final Map<String, Long> ORDER_START = new HashMap<>();
    private static final double EARTH_RADIUS = 6371009.0;
    private static final double STEP_METRES = 50.0;
    private static final int FREE_FLOW = 0x4CAF50;
    private static final AtomicLong LOG_ID = new AtomicLong(1);

    private RouteServer() {
    }

    public static byte[] post(String url, byte[] body) throws IOException {
        String path = url == null ? "" : url;
        if (path.contains(ROUTE_PLAN)) {
            return routePlan(new Wire().parseFrom(body, RoutePlanReq.class)).toByteArray();
        }
        if (path.contains(ORDER_ROUTE)) {
            return orderRoute(new Wire().parseFrom(body, PassengerOrderRouteReq.class)).toByteArray();
        }
        throw new IOException("No server for " + url);
    }

    static RoutePlanRes routePlan(RoutePlanReq req) {
        RoutePlanRes.Builder res = new RoutePlanRes.Builder().logId(LOG_ID.getAndIncrement());
        if (req.startPoint == null || req.endPoint == null || req.startPoint.lat == null
                || req.startPoint.lng == null || req.endPoint.lat == null || req.endPoint.lng == null) {
            return res.ret(1).msg("start and end point needed").build();
        }
        double lat0 = degrees(req.startPoint.dlat, req.startPoint.lat), lng0 = degrees(req.startPoint.dlng, req.startPoint.lng);
        double lat1 = degrees(req.endPoint.dlat, req.endPoint.lat), lng1 = degrees(req.endPoint.dlng, req.endPoint.lng);
        double metres = distance(lat0, lng0, lat1, lng1);
        int steps = Math.max(1, (int) Math.ceil(metres / STEP_METRES));
        List<DoublePoint> points = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            double f = (double) i / steps;
            double lat = lat0 + (lat1 - lat0) * f, lng = lng0 + (lng1 - lng0) * f;
            points.add(new DoublePoint.Builder().lat((float) lat).lng((float) lng).dlat(lat).dlng(lng).build());
        }
        double perMinute = req.travelMode == TravelMode.WALKING ? 80.0 : 500.0;
        return res.ret(0).msg("ok")
                .routeGeos(Collections.singletonList(encode(points)))
                .legs(Collections.singletonList(new LegInfo.Builder().geos(points).build()))
                .traffic(Collections.singletonList(new TrafficItem(0, points.size() - 1, FREE_FLOW)))
                .distance((int) Math.round(metres))
                .eta((int) Math.ceil(metres / perMinute))
                .build();
    }

    /** The full-precision value when the request has it, else the float one. */
    private static double degrees(Double full, Float narrow) {
        return full != null ? full : narrow;
    }

    static MapPassengeOrderRouteRes orderRoute(PassengerOrderRouteReq req) {
        MapPassengeOrderRouteRes.Builder res = new MapPassengeOrderRouteRes.Builder().logId(LOG_ID.getAndIncrement());
        int stage = req.orderStage == null ? 3 : req.orderStage;
        DoublePoint pickup = req.pickupEndPoint;
        DoublePoint target = stage == 4 ? req.orderEndPoint : pickup;
        if (target == null || target.lat == null || target.lng == null) {
            return res.ret(1).msg("no target for stage " + stage).build();
        }
        String order = String.valueOf(req.orderId);
        double tLat = degrees(target.dlat, target.lat), tLng = degrees(target.dlng, target.lng);
        double sLat, sLng;
        if (stage == 4 && pickup != null && pickup.lat != null && pickup.lng != null) {
            sLat = degrees(pickup.dlat, pickup.lat);
            sLng = degrees(pickup.dlng, pickup.lng);
        } else {
            double bearing = Math.toRadians(Math.abs(order.hashCode()) % 360);
            sLat = tLat + DRIVER_START_METRES * Math.cos(bearing) / 111320.0;
            sLng = tLng + DRIVER_START_METRES * Math.sin(bearing) / (111320.0 * Math.cos(Math.toRadians(tLat)));
        }
        long now = req.timestamp == null ? System.currentTimeMillis() : req.timestamp;
        String key = order + "/" + stage;
        Long start;
        synchronized (ORDER_START) {
            start = ORDER_START.get(key);
            if (start == null || start > now) {
                start = now;
                ORDER_START.put(key, start);
            }
        }
        double total = distance(sLat, sLng, tLat, tLng);
        double driven = Math.min(total, (now - start) / 60000.0 * DRIVING_METRES_PER_MINUTE);
        double f = total == 0 ? 1 : driven / total;
        double dLat = sLat + (tLat - sLat) * f, dLng = sLng + (tLng - sLng) * f;
        RoutePlanRes route = routePlan(new RoutePlanReq.Builder()
                .startPoint(new DoublePoint.Builder().lat((float) sLat).lng((float) sLng).dlat(sLat).dlng(sLng).build())
                .endPoint(target).build());
        double left = total - driven;
        int heading = (int) ((Math.toDegrees(Math.atan2((tLng - sLng) * Math.cos(Math.toRadians(sLat)), tLat - sLat)) + 360) % 360);
        return res.ret(0).msg("ok")
                .routeId((long) Math.abs(key.hashCode()))
                .routePoints(route.routeGeos.get(0))
                .traffic(route.traffic)
                .driverPoint(new DoublePoint.Builder().lat((float) dLat).lng((float) dLng).dlat(dLat).dlng(dLng)
                        .timestamp(now / 1000).gpsTimestamp(now / 1000).build())
                .direction(heading)
                .distance((int) Math.round(left))
                .eta((int) Math.ceil(left / DRIVING_METRES_PER_MINUTE))
                .curDstRouteGeoIndex(0)
                .serverStage(stage == 4 && left <= 0 ? 5 : stage)
                .lineVisible(true)
                .build();
    }

    /** Base point in 1e-5 degrees, then each next point as deltas in hundredths of that unit. */
    static DiffGeoPoints encode(List<DoublePoint> points) {
        long baseLat = Math.round(points.get(0).dlat * 1e5), baseLng = Math.round(points.get(0).dlng * 1e5);
        List<Integer> dlats = new ArrayList<>(), dlngs = new ArrayList<>();
        long lastLat = baseLat * 100, lastLng = baseLng * 100;
        for (int i = 1; i < points.size(); i++) {
            long lat = Math.round(points.get(i).dlat * 1e7), lng = Math.round(points.get(i).dlng * 1e7);
            dlats.add((int) (lat - lastLat));
            dlngs.add((int) (lng - lastLng));
            lastLat = lat;
            lastLng = lng;
        }
        DoublePoint base = new DoublePoint.Builder().lat((float) baseLat).lng((float) baseLng).build();
        return new DiffGeoPoints.Builder().base(base).dlats(dlats).dlngs(dlngs).build();
    }

    static double distance(double lat0, double lng0, double lat1, double lng1) {
        double dLat = Math.toRadians(lat1 - lat0), dLng = Math.toRadians(lng1 - lng0);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat0))
                * Math.cos(Math.toRadians(lat1)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}

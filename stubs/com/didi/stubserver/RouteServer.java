// Stand-in for the map route servers (which can't be had): answers the protobuf route requests the map code posts, computing the route from the request (straight legs between its points).
package com.didi.stubserver;

import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.LegInfo;
import com.didi.map.sdk.proto.driver_gl.RoutePlanReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.map.sdk.proto.driver_gl.TravelMode;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * navi/v1/routeplan: a RoutePlanReq is answered with a RoutePlanRes whose route runs straight from
 * the start to the end point, cut into points about every 50 m (one leg); eta in minutes at 500 m a
 * minute driving or 80 m a minute walking, distance in metres, the whole route one traffic stretch
 * of status 0x4CAF50 (free). A request without both points answers ret 1. Any other URL fails like
 * an unreachable host.
 */
public final class RouteServer {

    static final String ROUTE_PLAN = "navi/v1/routeplan";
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

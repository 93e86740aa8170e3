package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The route a fixed-price estimate was made for; the fixed price holds only while it is available.
 */
public class FixedPriceRouteData extends BaseObject {

    public int roadAvailable;
    /** The ends the route was asked for, so that a later estimate of the same ends reuses it. */
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    /** The fixed-price routes by the pricing type (tag) each is for. */
    public java.util.Map<Integer, FixedPriceRouteInfo> routeMap;

    public boolean isRoadAvailable() {
        return roadAvailable == 1;
    }

    /** The route was asked for from this start (the same point). */
    public boolean isSameStartAddress(com.didi.sdk.address.address.entity.Address start) {
        return start != null && start.latitude == startLat && start.longitude == startLng;
    }

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            roadAvailable = data.optInt("road_available");
            org.json.JSONArray routes = data.optJSONArray("route_list");
            if (routes != null) {
                routeMap = new java.util.LinkedHashMap<>();
                for (int i = 0; i < routes.length(); i++) {
                    JSONObject route = routes.optJSONObject(i);
                    if (route != null) {
                        FixedPriceRouteInfo info = new FixedPriceRouteInfo();
                        info.parse(route);
                        routeMap.put(info.tag, info);
                    }
                }
            }
        }
    }

    /** One route: its id, the pricing type it is for, its points and whether it takes tolls. */
    public static class FixedPriceRouteInfo extends BaseObject {
        public String id;
        public int tag;
        public java.util.List<com.didi.common.map.model.LatLng> points = new java.util.ArrayList<>();
        public TollChargeResult tollChargeResult;

        @Override
        protected void parse(JSONObject obj) {
            id = obj.optString("rid");
            tag = obj.optInt("tag");
            org.json.JSONArray list = obj.optJSONArray("points");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject point = list.optJSONObject(i);
                if (point != null) {
                    points.add(new com.didi.common.map.model.LatLng(point.optDouble("lat"), point.optDouble("lng")));
                }
            }
            JSONObject toll = obj.optJSONObject("toll_charge");
            if (toll != null) {
                tollChargeResult = new TollChargeResult();
                tollChargeResult.viaHighway = toll.optInt("via_highway");
            }
        }
    }

    /** The tolls of a route. */
    public static class TollChargeResult implements java.io.Serializable {
        public int viaHighway;

        /** 1 when the route takes a highway (with tolls), else 0. */
        public int isViaHighway() {
            return viaHighway;
        }
    }
}

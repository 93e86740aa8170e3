/*
 * Static helpers for map coordinates: converting Google Maps points to the common map LatLng type,
 * decoding route geometry from route-plan messages, shifting between WGS-84 and GCJ-02
 * coordinates, a flat-earth distance estimate and a bounding-box test. Route decoding runs from
 * convertRoutePlanRes through getLatLngListFromDiffGeoPoints, which turns delta-encoded points
 * into Google Maps LatLng, then through toDidiLatLng into the common type. Both coordinate shifts
 * share transformLat and transformLon, which compute an offset from the point's position relative
 * to (105, 35). No state is kept between calls.
 */
package com.didi.foundation.sdk.map;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.LegInfo;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;

import java.util.ArrayList;
import java.util.List;

public class FoundationMapUtil {
    public static LatLng toDidiLatLng(com.google.android.gms.maps.model.LatLng point) {
        return new com.didi.common.map.model.LatLng(point.latitude, point.longitude);
    }

    public static List<LatLng> toDidiLatLng(List<com.google.android.gms.maps.model.LatLng> points) {
        List<com.didi.common.map.model.LatLng> result = new ArrayList<>();
        // A null or empty input yields a new empty list, never null; elements are converted in
        // order, and null elements are not skipped.
        if (points != null && points.size() > 0) {

            for (com.google.android.gms.maps.model.LatLng point : points) {
                result.add(toDidiLatLng(point));
            }
        }
        return result;
    }

    public static List<LatLng> convertRoutePlanRes(RoutePlanRes routePlanRes) {
        // Only the first entry of routeGeos is decoded; routePlanRes must be non-null and
        // routeGeos must hold at least one entry, since neither is checked here.
        return toDidiLatLng(getLatLngListFromDiffGeoPoints(routePlanRes.routeGeos.get(0)));
    }

    /**
     * 获取legs下的点
     */
    public static List<LatLng> getLatLngListFromLegInfo(LegInfo legInfo) {
        List<LatLng> geoPointList = new java.util.ArrayList<LatLng>();
        // A null legInfo gives an empty list; null points inside geos are skipped, and each kept
        // point's lat and lng pass through floatValue before becoming a LatLng.
        if (legInfo != null) {
            for (DoublePoint points : legInfo.geos) {
                if (points != null)
                    geoPointList.add(new LatLng(points.lat.floatValue(), points.lng.floatValue()));
            }
        }
        return geoPointList;
    }

    private static List<com.google.android.gms.maps.model.LatLng> getLatLngListFromDiffGeoPoints(DiffGeoPoints diffGeoPoints) {
        List<com.google.android.gms.maps.model.LatLng> geoPointList = new java.util.ArrayList<com.google.android.gms.maps.model.LatLng>();
        // Returns an empty list when the message or its base point is null; otherwise the base
        // point is always the first element.
        if (diffGeoPoints != null && diffGeoPoints.base != null) {
            // Base coordinates are in units of 1e-5 degrees, since each output divides by 100000;
            // they stay in those units while the deltas accumulate.
            double lat = diffGeoPoints.base.lat.floatValue();
            double lng = diffGeoPoints.base.lng.floatValue();
            geoPointList.add(new com.google.android.gms.maps.model.LatLng(lat / 100000d, lng / 100000d));
            // Deltas are decoded only when both lists are the same length; otherwise the result
            // holds just the base point.
            if (diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                    // Each delta is divided by 100 and added to the previous point, so deltas are
                    // in 1e-7 degrees: base lat 3990000 with dlats [100, 250] gives 39.9, 39.90001
                    // and 39.900035.
                    lat = lat + (double) (diffGeoPoints.dlats.get(i) * 1) / 100d;
                    lng = lng + (double) (diffGeoPoints.dlngs.get(i) * 1) / 100d;
                    geoPointList.add(new com.google.android.gms.maps.model.LatLng(lat / 100000d, lng / 100000d));
                }
            }
        }
        return geoPointList;
    }

    /**
     * 地球坐标系转火星坐标系
     *
     * @param wgLon 经度
     * @param wgLat 纬度
     * @return {经度, 纬度}
     */
    public static double[] wgs84ToGcj02(double wgLon, double wgLat) {
        final double a = 6378245.0;
        final double ee = 0.00669342162296594323;
        double mgLat = 0d;
        double mgLon = 0d;
        // Offsets are computed from the input shifted by (105, 35) and come out as lengths in the
        // same unit as a.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 - ee·sin²(lat), the term used in the ellipsoid radii of curvature below.
        magic = 1d - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the northward offset from a length into degrees by dividing by the meridian radius
        // of curvature a(1-ee)/magic^1.5 and scaling radians to degrees.
        dLat = (dLat * 180.0) / ((a * (1d - ee)) / (magic * sqrtMagic) * Math.PI);
        // The eastward offset is divided by the prime-vertical radius a/sqrt(magic) times
        // cos(lat), which is the radius of the parallel at this latitude.
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        mgLat = wgLat + dLat;
        mgLon = wgLon + dLon;
        // Longitude comes first, matching the parameter order.
        return new double[]{mgLon, mgLat};
    }

    /**
     * 火星坐标系转地球坐标系
     *
     * @param gjLon 经度
     * @param gjLat 纬度
     * @return {经度, 纬度}
     */
    public static double[] gcj02ToWgs84(double gjLon, double gjLat) {
        final double a = 6378245.0;
        final double ee = 0.00669342162296594323;
        double mgLat = 0d;
        double mgLon = 0d;
        // Mirrors wgs84ToGcj02, but evaluates the offset at the given GCJ-02 point and subtracts
        // it instead of adding it.
        double dLat = transformLat(gjLon - 105.0, gjLat - 35.0);
        double dLon = transformLon(gjLon - 105.0, gjLat - 35.0);
        double radLat = gjLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1d - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1d - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        mgLat = gjLat - dLat;
        mgLon = gjLon - dLon;
        return new double[]{mgLon, mgLat};
    }

    /**
     * 根据角度换算两点间距离
     *
     * @param lng1 经度1
     * @param lat1 纬度1
     * @param lng2 经度2
     * @param lat2 纬度2
     */
    public static double calcdistance(double lng1, double lat1, double lng2, double lat2) {
        double x, y, out;
        double PI = Math.PI;
        double h = lat1;
        // jd is a radius interpolated linearly on lat1: 6378137 at lat1 = 0, 6356725 at lat1 = 90,
        // and 6367431 at lat1 = 45.
        double jd = 21412.0 * (90.0 - lat1) / 90.0 + 6356725;
        // Planar approximation: the east-west leg is the longitude difference in radians scaled by
        // cos(lat1), and the north-south leg is the latitude difference.
        x = jd * Math.cos(h * PI / 180.0) * ((lng2 * PI / 180.0) - (lng1 * PI / 180.0));
        y = jd * ((lat2 * PI / 180.0) - (lat1 * PI / 180.0));
        // The result is in the radius's unit; two points 0.001° apart in latitude at the equator
        // give about 111.3.
        out = Math.sqrt(x * x + y * y);

        return out;
    }

    /**
     * 纬度换算
     */
    private static double transformLat(double lng, double lat) {
        // A polynomial in the shifted coordinates plus sine terms of several periods; both
        // coordinate shifts turn the result into a latitude change.
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat
                + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 经度换算
     */
    private static double transformLon(double lng, double lat) {
        // Built like transformLat, but its second and third sine groups use lng where transformLat
        // uses lat.
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat
                + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math.sin(lng / 30.0
                * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 根据经纬度判断是不是在中国
     */
    public static boolean outOfChina(double lng, double lat) {
        // A plain bounding box with strict comparisons, so a point exactly on an edge, such as lng
        // = 72.004, is not reported as out of China.
        if (lng < 72.004 || lng > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }
}

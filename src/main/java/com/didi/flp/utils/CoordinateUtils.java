package com.didi.flp.utils;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.QualityLocation;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.data_structure.WifiMinDistWrapper;

import java.util.List;

/**
 * Plane geometry for the fusion engine on longitude/latitude in degrees: distances in metres,
 * angles in degrees clockwise from north in [0, 360), projections onto segments and links,
 * WGS-84 to GCJ-02 and Web-Mercator conversions.
 */
public final class CoordinateUtils {

    private static final double EARTH_RADIUS = 6378137.0d;
    private static final double EE = 0.00669342162296594323d;

    private CoordinateUtils() {
    }

    // ---------- conversions

    private static boolean outOfChina(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /** WGS-84 to GCJ-02 {lon, lat}; positions outside China are returned unchanged. */
    public static double[] transform(double lon, double lat) {
        if (outOfChina(lon, lat)) {
            return new double[]{lon, lat};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lon + dLon, lat + dLat};
    }

    /** Web-Mercator metres to {lon, lat}. */
    public static double[] transMercator2LonLat(double x, double y, String coordType) {
        double lon = x / EARTH_RADIUS * 180.0 / Math.PI;
        double lat = (2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2) * 180.0 / Math.PI;
        return new double[]{lon, lat};
    }

    private static double[] lonLat2Mercator(double lon, double lat) {
        double x = lon * Math.PI / 180.0 * EARTH_RADIUS;
        double y = Math.log(Math.tan((90.0 + lat) * Math.PI / 360.0)) * EARTH_RADIUS;
        return new double[]{x, y};
    }

    /** The Web-Mercator rectangle {minX, minY, maxX, maxY} of {@code dist} metres around a point. */
    public static int[] genRecBoundary(double lon, double lat, int dist, String coordType) {
        double[] sw = xy2Lonlat(lon, lat, -dist, -dist);
        double[] ne = xy2Lonlat(lon, lat, dist, dist);
        double[] a = lonLat2Mercator(sw[0], sw[1]);
        double[] b = lonLat2Mercator(ne[0], ne[1]);
        return new int[]{(int) Math.floor(a[0]), (int) Math.floor(a[1]), (int) Math.ceil(b[0]), (int) Math.ceil(b[1])};
    }

    // ---------- distances and angles

    /** Distance in metres between two positions. */
    public static double calcdistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /** Heading from the first position to the second in [0, 360); -1 for the same position. */
    public static double computeLocAngle(double lon1, double lat1, double lon2, double lat2) {
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = lat2 - lat1;
        if (Math.abs(dx) < 1e-12 && Math.abs(dy) < 1e-12) {
            return -1;
        }
        double deg = Math.toDegrees(Math.atan2(dx, dy));
        return deg < 0 ? deg + 360 : deg;
    }

    /** The smaller angle between two headings, in [0, 180]. */
    public static double getAbsDiffAngle(double a, double b) {
        double d = Math.abs(a - b) % 360;
        return d > 180 ? 360 - d : d;
    }

    /** b1 - b2 brought into (-180, 180]; positive when b2 lies left of b1. */
    public static double getRelativeDiffAngle(double b1, double b2) {
        double d = (b1 - b2) % 360;
        if (d > 180) {
            d -= 360;
        } else if (d <= -180) {
            d += 360;
        }
        return d;
    }

    /** The turn from heading {@code from} to heading {@code to}, in (-180, 180]. */
    public static double subAngle(double from, double to) {
        return getRelativeDiffAngle(to, from);
    }

    /** Heading {@code a} turned by {@code b}, in [0, 360). */
    public static double addAngle(double a, double b) {
        double d = (a + b) % 360;
        return d < 0 ? d + 360 : d;
    }

    /** The position {@code x} metres east and {@code y} metres north of the given one, {lon, lat}. */
    public static double[] xy2Lonlat(double lon, double lat, double x, double y) {
        double dLat = Math.toDegrees(y / EARTH_RADIUS);
        double dLon = Math.toDegrees(x / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
        return new double[]{lon + dLon, lat + dLat};
    }

    // local plane around (lon0, lat0): metres east/north
    private static double[] toXY(double lon0, double lat0, double lon, double lat) {
        double x = Math.toRadians(lon - lon0) * EARTH_RADIUS * Math.cos(Math.toRadians(lat0));
        double y = Math.toRadians(lat - lat0) * EARTH_RADIUS;
        return new double[]{x, y};
    }

    /** Parameter t of the projection of p on the line a→b (0 at a, 1 at b). */
    private static double projT(double x1, double y1, double x2, double y2, double px, double py) {
        double[] b = toXY(x1, y1, x2, y2);
        double[] p = toXY(x1, y1, px, py);
        double len2 = b[0] * b[0] + b[1] * b[1];
        if (len2 < 1e-9) {
            return 0;
        }
        return (p[0] * b[0] + p[1] * b[1]) / len2;
    }

    /** The projection of p on the segment a–b, clamped to its ends, {lon, lat}. */
    public static double[] calaProjCoord(double x1, double y1, double x2, double y2, double px, double py) {
        double t = Math.max(0, Math.min(1, projT(x1, y1, x2, y2, px, py)));
        return new double[]{x1 + t * (x2 - x1), y1 + t * (y2 - y1)};
    }

    /** The projection of p on the line through a and b (not clamped), {lon, lat}. */
    public static double[] calcProjLine(double x1, double y1, double x2, double y2, double px, double py) {
        double t = projT(x1, y1, x2, y2, px, py);
        return new double[]{x1 + t * (x2 - x1), y1 + t * (y2 - y1)};
    }

    /** Distance in metres from p to the line through a and b. */
    public static double computePoint2LineDistWithoutLimit(double x1, double y1, double x2, double y2, double px, double py) {
        double[] proj = calcProjLine(x1, y1, x2, y2, px, py);
        return calcdistance(px, py, proj[0], proj[1]);
    }

    /** Area in square metres of the triangle of three positions. */
    public static double calcArea(double x1, double y1, double x2, double y2, double x3, double y3) {
        double[] b = toXY(x1, y1, x2, y2);
        double[] c = toXY(x1, y1, x3, y3);
        return Math.abs(b[0] * c[1] - b[1] * c[0]) / 2.0;
    }

    // ---------- fixes against links

    /** The GPS fix projected on the virtual link's segment, {lon, lat}. */
    public static double[] getGpsProjPoint2Link(GPSInternalWrapper gps, VirtualLink link) {
        return calaProjCoord(link.sNode.getLon(), link.sNode.getLat(), link.eNode.getLon(), link.eNode.getLat(), gps.lon, gps.lat);
    }

    /** Whether the fix projects inside the virtual link's segment (not beyond its ends). */
    public static boolean isVerticalProjection(GPSInternalWrapper gps, VirtualLink link) {
        double t = projT(link.sNode.getLon(), link.sNode.getLat(), link.eNode.getLon(), link.eNode.getLat(), gps.lon, gps.lat);
        return t >= 0 && t <= 1;
    }

    /** The network position with the highest confidence; the newest one among equals. */
    public static NetLocation getMaxConfidencePoint(List<NetLocation> list) {
        NetLocation best = null;
        if (list == null) {
            return null;
        }
        for (NetLocation nl : list) {
            if (nl != null && (best == null || nl.getConfidence() > best.getConfidence()
                    || (nl.getConfidence() == best.getConfidence() && nl.getTimeStamp() > best.getTimeStamp()))) {
                best = nl;
            }
        }
        return best;
    }

    private static double[] shape(LinkBrief link, int i) {
        LinkGeoPointGcj p = link.geoPreLink[i];
        return transMercator2LonLat(p.lon, p.lat, "gcj");
    }

    /** The closest point of the link's shape to a position, with its segment and distance. */
    public static WifiMinDistWrapper calcPoint2LinkDist(double lon, double lat, LinkBrief link) {
        WifiMinDistWrapper w = new WifiMinDistWrapper();
        if (link == null || link.geoPreLink == null || link.geoPreLinkCnt < 2) {
            return w;
        }
        double best = Double.MAX_VALUE;
        for (int i = 0; i < link.geoPreLinkCnt - 1; i++) {
            double[] a = shape(link, i);
            double[] b = shape(link, i + 1);
            double[] proj = calaProjCoord(a[0], a[1], b[0], b[1], lon, lat);
            double d = calcdistance(lon, lat, proj[0], proj[1]);
            if (d < best) {
                best = d;
                w.dist = (float) d;
                w.projLon = (float) proj[0];
                w.projLat = (float) proj[1];
                w.startPorj = new LinkGeoPointGcj(a[0], a[1]);
                w.endProj = new LinkGeoPointGcj(b[0], b[1]);
            }
        }
        return w;
    }

    /** Whether the position projects beyond the ends of the link's closest segment. */
    public static boolean isNotVerticalForLink(LinkBrief link, QualityLocation loc) {
        WifiMinDistWrapper w = calcPoint2LinkDist(loc.lon, loc.lat, link);
        if (w.startPorj == null) {
            return true;
        }
        double t = projT(w.startPorj.lon, w.startPorj.lat, w.endProj.lon, w.endProj.lat, loc.lon, loc.lat);
        return t < 0 || t > 1;
    }

    /** How the GPS fix lies against a road link: closest projection, distance, direction there. */
    public static Point2Link calcPoint2LinkInfo2(LinkBrief link, GPSInternalWrapper gps) {
        Point2Link p2l = new Point2Link();
        p2l.linkId = link.linkId;
        if (link.geoPreLink == null || link.geoPreLinkCnt < 2) {
            return p2l;
        }
        double best = Double.MAX_VALUE;
        double walked = 0;
        for (int i = 0; i < link.geoPreLinkCnt - 1; i++) {
            double[] a = shape(link, i);
            double[] b = shape(link, i + 1);
            double t = projT(a[0], a[1], b[0], b[1], gps.lon, gps.lat);
            double[] proj = calaProjCoord(a[0], a[1], b[0], b[1], gps.lon, gps.lat);
            double d = calcdistance(gps.lon, gps.lat, proj[0], proj[1]);
            double segLen = calcdistance(a[0], a[1], b[0], b[1]);
            if (d < best) {
                best = d;
                p2l.closeIndex = i;
                p2l.closeProjLon = proj[0];
                p2l.closeProjLat = proj[1];
                p2l.minDistGps = (float) d;
                p2l.lineDirection = (float) computeLocAngle(a[0], a[1], b[0], b[1]);
                p2l.direction = p2l.lineDirection;
                p2l.distOfClosedIndex = (float) walked;
                p2l.distFraction = (float) (Math.max(0, Math.min(1, t)) * segLen);
                p2l.notVertical = t < 0 || t > 1;
                p2l.sNode = new LinkGeoPointGcj(a[0], a[1]);
                p2l.eNode = new LinkGeoPointGcj(b[0], b[1]);
            }
            walked += segLen;
        }
        return p2l;
    }
}

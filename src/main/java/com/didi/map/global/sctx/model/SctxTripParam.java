/*
 * A write-once value object: the private constructor leaves every field at its default (empty
 * strings for the phone, ids, token, version, country and device, null for objects, zero or false
 * otherwise), and only the nested Builder assigns them. Getters return the stored references as
 * given, so the way point and 3D icon lists stay shared with whoever built the param. isSameParam,
 * equals and hashCode read the same ten fields, so a param can key a hash map or be compared with
 * a newer one to decide whether the shown order changed. Display and request settings such as the
 * icon, token, z-index or interval take no part in that comparison.
 */
package com.didi.map.global.sctx.model;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.sctx.SctxService;
import com.didi.map.sdk.proto.driver_gl.OdPoint;

import java.util.List;
import java.util.Objects;

/**
 * Everything the share-trip (sctx) service of a passenger's order is started with: where it draws
 * (context, map, car icon and its z-index), the order and trip it follows (ids, trip state 3 pick-up
 * or 4 in trip, pick-up and end points, way points), who asks (token, phone, device, version,
 * country) and how often it asks the order route server. Built once with the Builder; two params
 * are the same order display when isSameParam says so (order, trip, stage, points, way points).
 */
public class SctxTripParam {
    private Context context;
    private Map map;
    /**
     * Text fields start as "" so a getter answers "" rather than null when the builder never set
     * them; a builder call with null still stores null.
     */
    private String passengerPhone = "";
    private BitmapDescriptor carBitmapDescriptor;
    private boolean car3DEnabled;
    private List<String> car3DIcons;
    /**
     * The drawing level for the car and route; it takes no part in the comparison, so changing
     * only it leaves two params the same.
     */
    private int zIndex;
    private boolean isArrivedPickupPoint;
    private String orderId = "";
    private int bizType;
    private int tripState;
    private LatLng pickupPoint;
    private LatLng endPoint;
    private String token = "";
    /**
     * Zero until the builder sets it; it is part of the comparison.
     */
    private long driverId;
    private String tripId = "";
    private String lastOrderId = "";
    private boolean isShowExtendedAnimation;
    private boolean isReadOnly;
    private String clientVersion = "";
    private String countryId = "";
    private String imei = "";
    private long oraRequestInterval;
    private long routeExtensionAnimationDuration;
    private List<OdPoint> wayPoints;
    /**
     * Stands in for the way points in every comparison: isSameParam and hashCode read this stamp
     * and never the wayPoints list, so a new list counts as a change only if it comes with a new
     * stamp.
     */
    private long wayPointsTimestamp;
    private VamosExpansionParam vamosExpansionParam;
    private boolean newVersion;
    private boolean showRecommendPickupPoint;
    private boolean enableBluetoothNotify;
    private SctxService.SctxSearchGetter sctxSearchGetter;

    /**
     * Private, so the Builder is the only way to get an instance.
     */
    private SctxTripParam() {
    }

    public Context getContext() {
        return context;
    }

    public Map getMap() {
        return map;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public BitmapDescriptor getCarBitmapDescriptor() {
        return carBitmapDescriptor;
    }

    /**
     * Returns the car3DEnabled flag the builder was given.
     */
    public boolean isIs3DEnabled() {
        return car3DEnabled;
    }

    public List<String> getCar3DIcons() {
        return car3DIcons;
    }

    /**
     * The z-index as given to the builder, not scaled here.
     */
    public int getzIndex() {
        return zIndex;
    }

    public boolean isArrivedPickupPoint() {
        return isArrivedPickupPoint;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getTripState() {
        return tripState;
    }

    public LatLng getPickupPoint() {
        return pickupPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public String getToken() {
        return token;
    }

    public long getDriverId() {
        return driverId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    public boolean isShowExtendedAnimation() {
        return isShowExtendedAnimation;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getImei() {
        return imei;
    }

    public long getOraRequestInterval() {
        return oraRequestInterval;
    }

    public long getRouteExtensionAnimationDuration() {
        return routeExtensionAnimationDuration;
    }

    /**
     * The list handed to the builder, or null when none was given.
     */
    public List<OdPoint> getWayPoints() {
        return wayPoints;
    }

    public long getWayPointsTimestamp() {
        return wayPointsTimestamp;
    }

    public VamosExpansionParam getVamosExpansionParam() {
        return vamosExpansionParam;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public boolean showRecommendPickupPoint() {
        return showRecommendPickupPoint;
    }

    public boolean enableBluetoothNotify() {
        return enableBluetoothNotify;
    }

    public SctxService.SctxSearchGetter getSctxSearchGetter() {
        return sctxSearchGetter;
    }

    /** The same order display: order, trip, stage, pick-up state, points, driver and way points. */
    public boolean isSameParam(SctxTripParam other) {
        // Identity shortcut: a param is always the same as itself.
        if (other == this) {
            return true;
        }
        // Null is never the same param.
        if (other == null) {
            return false;
        }
        // Strings and points go through Objects.equals, so two nulls match and a null against a
        // value does not. Example: two params for order "A" with tripState 3 and 4 differ, while
        // two that differ only in token, car icon or oraRequestInterval are the same.
        return Objects.equals(orderId, other.orderId)
                && tripState == other.tripState
                && isArrivedPickupPoint == other.isArrivedPickupPoint
                && Objects.equals(pickupPoint, other.pickupPoint)
                && Objects.equals(endPoint, other.endPoint)
                && driverId == other.driverId
                && Objects.equals(tripId, other.tripId)
                && bizType == other.bizType
                && isReadOnly == other.isReadOnly
                && wayPointsTimestamp == other.wayPointsTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null and for other types, so those never reach isSameParam.
        return o instanceof SctxTripParam && isSameParam((SctxTripParam) o);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields isSameParam compares, so params it calls the same always
        // hash alike.
        return Objects.hash(orderId, tripState, isArrivedPickupPoint, pickupPoint, endPoint, driverId, tripId, bizType, isReadOnly, wayPointsTimestamp);
    }

    public static class Builder {
        /**
         * Each builder fills this one instance; build hands it out without a copy.
         */
        private final SctxTripParam p = new SctxTripParam();

        public Builder context(Context context) {
            p.context = context;
            return this;
        }

        public Builder map(Map map) {
            p.map = map;
            return this;
        }

        public Builder passengerPhone(String passengerPhone) {
            // Overwrites the "" default, including with null.
            p.passengerPhone = passengerPhone;
            return this;
        }

        public Builder carBitmapDescriptor(BitmapDescriptor carBitmapDescriptor) {
            p.carBitmapDescriptor = carBitmapDescriptor;
            return this;
        }

        public Builder car3DEnabled(boolean car3DEnabled) {
            p.car3DEnabled = car3DEnabled;
            return this;
        }

        public Builder car3DIcons(List<String> car3DIcons) {
            p.car3DIcons = car3DIcons;
            return this;
        }

        public Builder zIndex(int zIndex) {
            p.zIndex = zIndex;
            return this;
        }

        /**
         * Part of the comparison: reaching the pick-up point makes a new param differ from the old
         * one.
         */
        public Builder isArrivedPickupPoint(boolean isArrivedPickupPoint) {
            p.isArrivedPickupPoint = isArrivedPickupPoint;
            return this;
        }

        public Builder orderId(String orderId) {
            p.orderId = orderId;
            return this;
        }

        public Builder bizType(int bizType) {
            p.bizType = bizType;
            return this;
        }

        /**
         * Part of the comparison together with orderId and tripId.
         */
        public Builder tripState(int tripState) {
            p.tripState = tripState;
            return this;
        }

        public Builder pickupPoint(LatLng pickupPoint) {
            p.pickupPoint = pickupPoint;
            return this;
        }

        public Builder endPoint(LatLng endPoint) {
            p.endPoint = endPoint;
            return this;
        }

        public Builder token(String token) {
            p.token = token;
            return this;
        }

        public Builder driverId(long driverId) {
            p.driverId = driverId;
            return this;
        }

        public Builder tripId(String tripId) {
            p.tripId = tripId;
            return this;
        }

        public Builder lastOrderId(String lastOrderId) {
            p.lastOrderId = lastOrderId;
            return this;
        }

        public Builder isShowExtendedAnimation(boolean isShowExtendedAnimation) {
            p.isShowExtendedAnimation = isShowExtendedAnimation;
            return this;
        }

        public Builder isReadOnly(boolean isReadOnly) {
            p.isReadOnly = isReadOnly;
            return this;
        }

        public Builder clientVersion(String clientVersion) {
            p.clientVersion = clientVersion;
            return this;
        }

        public Builder countryId(String countryId) {
            p.countryId = countryId;
            return this;
        }

        public Builder imei(String imei) {
            p.imei = imei;
            return this;
        }

        public Builder oraRequestInterval(long oraRequestInterval) {
            p.oraRequestInterval = oraRequestInterval;
            return this;
        }

        public Builder routeExtensionAnimationDuration(long routeExtensionAnimationDuration) {
            p.routeExtensionAnimationDuration = routeExtensionAnimationDuration;
            return this;
        }

        public Builder wayPoints(List<OdPoint> wayPoints) {
            p.wayPoints = wayPoints;
            return this;
        }

        /**
         * Set this whenever the way points change, since comparisons see only the stamp.
         */
        public Builder wayPointsTimestamp(long wayPointsTimestamp) {
            p.wayPointsTimestamp = wayPointsTimestamp;
            return this;
        }

        public Builder vamosExpansionParam(VamosExpansionParam vamosExpansionParam) {
            p.vamosExpansionParam = vamosExpansionParam;
            return this;
        }

        public Builder newVersion(boolean newVersion) {
            p.newVersion = newVersion;
            return this;
        }

        public Builder showRecommendPickupPoint(boolean showRecommendPickupPoint) {
            p.showRecommendPickupPoint = showRecommendPickupPoint;
            return this;
        }

        public Builder enableBluetoothNotify(boolean enableBluetoothNotify) {
            p.enableBluetoothNotify = enableBluetoothNotify;
            return this;
        }

        public Builder sctxSearchGetter(SctxService.SctxSearchGetter sctxSearchGetter) {
            p.sctxSearchGetter = sctxSearchGetter;
            return this;
        }

        /**
         * Returns the builder's own instance: two build calls give the same object, and setter
         * calls made after build still change the param already handed out.
         */
        public SctxTripParam build() {
            return p;
        }
    }
}

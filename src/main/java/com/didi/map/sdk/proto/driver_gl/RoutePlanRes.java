/*
 * Holds a route planning response as an immutable Wire protobuf message with a result code, a
 * message string, three repeated lists of nested messages, and int32 and int64 scalars. Builder
 * setters feed build(), which goes through the private constructor to the public one and then
 * setBuilder. The three lists share one treatment: immutableCopyOf in the constructor, copyOf in
 * the copying Builder constructor, checkForNulls in their setters, and 1 in place of a null list
 * in hashCode.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The answer to a route planning request: ret 0 is success; the routes (routeGeos, the first is
 * the one drawn) with their legs and traffic, eta in minutes and distance in metres.
 */
public final class RoutePlanRes extends Message {

    /**
     * The constructor does not apply these defaults, so an unset ret stays null, and unboxing it
     * for a comparison with 0 throws NullPointerException instead of reading as success.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Long DEFAULT_LOG_ID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * Each of the three repeated fields names its element class in messageType, because erasure
     * leaves List<DiffGeoPoints>, List<LegInfo> and List<TrafficItem> alike at run time.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = LegInfo.class)
    public final List<LegInfo> legs;

    @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer distance;

    /**
     * logId is the only INT64 field here, so its Java type is Long while the other numbers are
     * Integer.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long logId;

    public RoutePlanRes(Integer ret, String msg, List<DiffGeoPoints> routeGeos, List<LegInfo> legs, List<TrafficItem> traffic, Integer eta, Integer distance, Long logId) {
        this.ret = ret;
        this.msg = msg;
        this.routeGeos = immutableCopyOf(routeGeos);
        this.legs = immutableCopyOf(legs);
        this.traffic = immutableCopyOf(traffic);
        this.eta = eta;
        this.distance = distance;
        this.logId = logId;
    }

    private RoutePlanRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeGeos, builder.legs, builder.traffic, builder.eta, builder.distance, builder.logId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoutePlanRes)) {
            return false;
        }
        RoutePlanRes o = (RoutePlanRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(routeGeos, o.routeGeos)
                && equals(legs, o.legs)
                && equals(traffic, o.traffic)
                && equals(eta, o.eta)
                && equals(distance, o.distance)
                && equals(logId, o.logId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            // A null list adds 1 and a null scalar adds 0. With ret 0 and msg null the result is
            // 0, the three null lists turn it into 1, then 38, then 1407, and null eta, distance
            // and logId multiply that by 37 three times, giving 71268771.
            result = result * 37 + (routeGeos != null ? routeGeos.hashCode() : 1);
            result = result * 37 + (legs != null ? legs.hashCode() : 1);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoutePlanRes> {

        public Integer ret;
        public String msg;
        public List<DiffGeoPoints> routeGeos;
        public List<LegInfo> legs;
        public List<TrafficItem> traffic;
        public Integer eta;
        public Integer distance;
        public Long logId;

        public Builder() {
        }

        /**
         * super(message) runs first and a null message leaves the builder empty; otherwise each
         * list goes through copyOf while the scalars are taken over as they are.
         */
        public Builder(RoutePlanRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.routeGeos = copyOf(message.routeGeos);
            this.legs = copyOf(message.legs);
            this.traffic = copyOf(message.traffic);
            this.eta = message.eta;
            this.distance = message.distance;
            this.logId = message.logId;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * All three list setters pass their argument through checkForNulls before storing it,
         * which none of the scalar setters do.
         */
        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            this.routeGeos = checkForNulls(routeGeos);
            return this;
        }

        public Builder legs(List<LegInfo> legs) {
            this.legs = checkForNulls(legs);
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        @Override
        public RoutePlanRes build() {
            return new RoutePlanRes(this);
        }
    }
}

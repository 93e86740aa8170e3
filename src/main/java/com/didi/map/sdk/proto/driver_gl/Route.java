/*
 * Models one server route as an immutable Wire protobuf message: an int64 id, strings, a nested
 * point message, a repeated list of traffic items and int32 scalars. Construction follows the same
 * path as the sibling messages: Builder setters, then build(), the private constructor, the public
 * constructor and setBuilder. The traffic list is the one field with special handling: the
 * constructor stores it through immutableCopyOf, the copying Builder constructor through copyOf,
 * and the traffic setter through checkForNulls.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * One route of the route server: its id and name, its points, traffic, eta (minutes) and distance
 * (metres), and whether it is included in the main route (included == 1). Tags 7 to 9 are read by
 * no code.
 */
public final class Route extends Message {

    public static final Long DEFAULT_ROUTE_ID = 0L;
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final String DEFAULT_FIELD7 = "";
    public static final String DEFAULT_FIELD8 = "";
    public static final Integer DEFAULT_FIELD9 = 0;
    /**
     * The constructor does not apply this default, so included can be null; a test written as
     * included == 1 unboxes the Integer and throws NullPointerException in that case.
     */
    public static final Integer DEFAULT_INCLUDED = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String name;

    /**
     * No Datatype is given, so ProtoField's default applies and the field is encoded as a nested
     * message of the declared type DiffGeoPoints.
     */
    @ProtoField(tag = 3)
    public final DiffGeoPoints routePoints;

    /**
     * messageType names the element class for the Wire runtime, because erasure leaves the List
     * with no element type at run time.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String field7;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String field8;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer field9;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer included;

    public Route(Long routeId, String name, DiffGeoPoints routePoints, List<TrafficItem> traffic, Integer eta, Integer distance, String field7, String field8, Integer field9, Integer included) {
        this.routeId = routeId;
        this.name = name;
        this.routePoints = routePoints;
        // Only the list field passes through immutableCopyOf; every other argument, the nested
        // routePoints included, is stored exactly as given.
        this.traffic = immutableCopyOf(traffic);
        this.eta = eta;
        this.distance = distance;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
        this.included = included;
    }

    private Route(Builder builder) {
        this(builder.routeId, builder.name, builder.routePoints, builder.traffic, builder.eta, builder.distance, builder.field7, builder.field8, builder.field9, builder.included);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Route)) {
            return false;
        }
        Route o = (Route) other;
        return equals(routeId, o.routeId)
                && equals(name, o.name)
                && equals(routePoints, o.routePoints)
                && equals(traffic, o.traffic)
                && equals(eta, o.eta)
                && equals(distance, o.distance)
                && equals(field7, o.field7)
                && equals(field8, o.field8)
                && equals(field9, o.field9)
                && equals(included, o.included);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = routeId != null ? routeId.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (routePoints != null ? routePoints.hashCode() : 0);
            // A null list adds 1 where a null scalar adds 0. With routeId 5 and everything else
            // null, the result is 5, then 185 after name, 6845 after routePoints and 6845 * 37 + 1
            // = 253266 after traffic, before the remaining fields multiply it further.
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (field7 != null ? field7.hashCode() : 0);
            result = result * 37 + (field8 != null ? field8.hashCode() : 0);
            result = result * 37 + (field9 != null ? field9.hashCode() : 0);
            result = result * 37 + (included != null ? included.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Route> {

        public Long routeId;
        public String name;
        public DiffGeoPoints routePoints;
        public List<TrafficItem> traffic;
        public Integer eta;
        public Integer distance;
        public String field7;
        public String field8;
        public Integer field9;
        public Integer included;

        public Builder() {
        }

        public Builder(Route message) {
            super(message);
            if (message == null) {
                return;
            }
            this.routeId = message.routeId;
            this.name = message.name;
            this.routePoints = message.routePoints;
            // Only the list goes through copyOf; the other fields, including the nested
            // routePoints message, are taken over by reference.
            this.traffic = copyOf(message.traffic);
            this.eta = message.eta;
            this.distance = message.distance;
            this.field7 = message.field7;
            this.field8 = message.field8;
            this.field9 = message.field9;
            this.included = message.included;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            // checkForNulls looks at the list's elements before the builder keeps the list,
            // whereas the scalar setters store their argument without any check.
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

        public Builder field7(String field7) {
            this.field7 = field7;
            return this;
        }

        public Builder field8(String field8) {
            this.field8 = field8;
            return this;
        }

        public Builder field9(Integer field9) {
            this.field9 = field9;
            return this;
        }

        public Builder included(Integer included) {
            this.included = included;
            return this;
        }

        @Override
        public Route build() {
            // build() does no check for unset fields, so any field left unset is null in the
            // Route.
            return new Route(this);
        }
    }
}

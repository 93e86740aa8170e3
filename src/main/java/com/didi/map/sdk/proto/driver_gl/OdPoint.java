/*
 * Holds one Wire protocol-buffer record of an order point. It has nine nullable final fields under
 * tags 1 to 9, and one of them is a nested DoublePoint message. Values come in through the public
 * constructor or through Builder. Builder's build() goes through the private constructor, which
 * also hands the builder to setBuilder. equals and hashCode walk the same nine fields in
 * declaration order, and hashCode keeps a non-zero result in the inherited hashCode field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A way point (origin or destination) of an order on a shared trip: the order, its kind, the point,
 * the order id as text and the point's kind; the last four are read by no code.
 */
public final class OdPoint extends Message {

    /**
     * Default values for the eight scalar fields. The constructor stores whatever it is given, so
     * an unset field stays null in the message rather than taking one of these constants. point,
     * being a message, has no default here.
     */
    public static final Long DEFAULT_ORDER_ID = 0L;
    public static final Integer DEFAULT_OD_TYPE = 0;
    public static final String DEFAULT_STR_ORDER_ID = "";
    public static final Integer DEFAULT_POINT_TYPE = 0;
    public static final Float DEFAULT_FIELD6 = 0.0F;
    public static final Integer DEFAULT_FIELD7 = 0;
    public static final String DEFAULT_FIELD8 = "";
    public static final String DEFAULT_FIELD9 = "";

    /**
     * Each field is identified on the wire by its tag number and encoded by its datatype. Renaming
     * a field leaves the encoding unchanged, but changing a tag or type stops peers that use the
     * current numbering from decoding it. INT64 carries orderId as a Long.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer odType;

    /**
     * No datatype is given because the field is itself a message; the DoublePoint class supplies
     * its encoding.
     */
    @ProtoField(tag = 3)
    public final DoublePoint point;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String strOrderId;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer pointType;

    /**
     * FLOAT maps to a boxed Float, so a missing value is null rather than 0.0F.
     */
    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float field6;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer field7;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String field8;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String field9;

    /**
     * Assigns each argument as given, with no null check or defaulting. The parameters are
     * positional, so the private constructor must pass them in exactly this order.
     */
    public OdPoint(Long orderId, Integer odType, DoublePoint point, String strOrderId, Integer pointType, Float field6, Integer field7, String field8, String field9) {
        this.orderId = orderId;
        this.odType = odType;
        this.point = point;
        this.strOrderId = strOrderId;
        this.pointType = pointType;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
    }

    /**
     * Only Builder.build() calls this. It first fills the fields through the public constructor
     * and then passes the builder to setBuilder.
     */
    private OdPoint(Builder builder) {
        this(builder.orderId, builder.odType, builder.point, builder.strOrderId, builder.pointType, builder.field6, builder.field7, builder.field8, builder.field9);
        setBuilder(builder);
    }

    /**
     * Any object that is not an OdPoint, null included, gives false. Otherwise the && chain stops
     * at the first field that differs.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OdPoint)) {
            return false;
        }
        OdPoint o = (OdPoint) other;
        return equals(orderId, o.orderId)
                && equals(odType, o.odType)
                && equals(point, o.point)
                && equals(strOrderId, o.strOrderId)
                && equals(pointType, o.pointType)
                && equals(field6, o.field6)
                && equals(field7, o.field7)
                && equals(field8, o.field8)
                && equals(field9, o.field9);
    }

    @Override
    public int hashCode() {
        // A zero in the cached field means the hash has not been computed yet. Because every field
        // is final, a stored non-zero value stays valid. A record whose hash really comes out to 0
        // is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Each null field adds 0 before the next multiplication by 37. Example: with odType 2
            // and every other field null, the result goes 2, 74, 2738 and onward. At field8 it
            // wraps past the int range to 836485522 and ends at 885193242.
            result = orderId != null ? orderId.hashCode() : 0;
            result = result * 37 + (odType != null ? odType.hashCode() : 0);
            result = result * 37 + (point != null ? point.hashCode() : 0);
            result = result * 37 + (strOrderId != null ? strOrderId.hashCode() : 0);
            result = result * 37 + (pointType != null ? pointType.hashCode() : 0);
            result = result * 37 + (field6 != null ? field6.hashCode() : 0);
            result = result * 37 + (field7 != null ? field7.hashCode() : 0);
            result = result * 37 + (field8 != null ? field8.hashCode() : 0);
            result = result * 37 + (field9 != null ? field9.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable holder. Its public fields can be assigned directly or through setters that return
     * this for chaining. No setter here validates its argument.
     */
    public static final class Builder extends Message.Builder<OdPoint> {

        public Long orderId;
        public Integer odType;
        public DoublePoint point;
        public String strOrderId;
        public Integer pointType;
        public Float field6;
        public Integer field7;
        public String field8;
        public String field9;

        public Builder() {
        }

        /**
         * super(message) runs before the null check. A null message therefore leaves every field
         * null. Otherwise each field is taken by plain assignment, so point refers to the same
         * DoublePoint instance as the source message.
         */
        public Builder(OdPoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.odType = message.odType;
            this.point = message.point;
            this.strOrderId = message.strOrderId;
            this.pointType = message.pointType;
            this.field6 = message.field6;
            this.field7 = message.field7;
            this.field8 = message.field8;
            this.field9 = message.field9;
        }

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder odType(Integer odType) {
            this.odType = odType;
            return this;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder strOrderId(String strOrderId) {
            this.strOrderId = strOrderId;
            return this;
        }

        public Builder pointType(Integer pointType) {
            this.pointType = pointType;
            return this;
        }

        public Builder field6(Float field6) {
            this.field6 = field6;
            return this;
        }

        public Builder field7(Integer field7) {
            this.field7 = field7;
            return this;
        }

        public Builder field8(String field8) {
            this.field8 = field8;
            return this;
        }

        public Builder field9(String field9) {
            this.field9 = field9;
            return this;
        }

        /**
         * Each call makes a new OdPoint from the builder's current fields. Reassigning a builder
         * field afterwards does not change messages already built.
         */
        @Override
        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}

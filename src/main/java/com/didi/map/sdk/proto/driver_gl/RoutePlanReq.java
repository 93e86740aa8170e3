/*
 * Packages a route planning request as an immutable Wire protobuf message made of two nested point
 * messages, string and numeric identifiers, an int32 stage and an enum mode. Callers fill a
 * Builder through its chained setters and call build(), which goes through the private constructor
 * to the public one and then setBuilder, so both ways of building store the same field values. No
 * field is a list, and equals and hashCode walk all eleven fields in tag order, with the hash
 * cached in the field inherited from Message.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A route planning request: from startPoint to endPoint by travelMode, for an order.
 */
public final class RoutePlanReq extends Message {

    /**
     * Nothing in this class applies these defaults, so a request built without calling token(...)
     * carries a null token, not the empty string.
     */
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_COUNTRY_ID = "";
    public static final Long DEFAULT_DRIVER_ID = 0L;
    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_PHONE_NUM = "";
    public static final String DEFAULT_TRAVEL_ID = "";
    public static final Integer DEFAULT_ORDER_STAGE = 0;
    public static final String DEFAULT_PRODUCT_ID = "";

    /**
     * No Datatype is named, so the field is encoded as a nested DoublePoint message; on the wire,
     * only the tags 1 and 2 tell start from end.
     */
    @ProtoField(tag = 1)
    public final DoublePoint startPoint;

    @ProtoField(tag = 2)
    public final DoublePoint endPoint;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String countryId;

    /**
     * driverId is the one INT64 field and orderStage an INT32, so the Java types Long and Integer
     * must stay in step with these Datatypes when either is edited.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String productId;

    /**
     * ENUM makes the runtime encode travelMode as a protobuf enum number rather than as a nested
     * message.
     */
    @ProtoField(tag = 11, type = Message.Datatype.ENUM)
    public final TravelMode travelMode;

    public RoutePlanReq(DoublePoint startPoint, DoublePoint endPoint, String token, String countryId, Long driverId, String orderId, String phoneNum, String travelId, Integer orderStage, String productId, TravelMode travelMode) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.token = token;
        this.countryId = countryId;
        this.driverId = driverId;
        this.orderId = orderId;
        this.phoneNum = phoneNum;
        this.travelId = travelId;
        this.orderStage = orderStage;
        this.productId = productId;
        this.travelMode = travelMode;
    }

    /**
     * This constructor is reachable only through Builder.build(); setBuilder comes after this(...)
     * because Java requires the delegating call to be first.
     */
    private RoutePlanReq(Builder builder) {
        this(builder.startPoint, builder.endPoint, builder.token, builder.countryId, builder.driverId, builder.orderId, builder.phoneNum, builder.travelId, builder.orderStage, builder.productId, builder.travelMode);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoutePlanReq)) {
            return false;
        }
        RoutePlanReq o = (RoutePlanReq) other;
        return equals(startPoint, o.startPoint)
                && equals(endPoint, o.endPoint)
                && equals(token, o.token)
                && equals(countryId, o.countryId)
                && equals(driverId, o.driverId)
                && equals(orderId, o.orderId)
                && equals(phoneNum, o.phoneNum)
                && equals(travelId, o.travelId)
                && equals(orderStage, o.orderStage)
                && equals(productId, o.productId)
                && equals(travelMode, o.travelMode);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With both points null, every string null, driverId 7 and the rest null, the result
            // stays 0 through countryId, becomes 7 after driverId, then 259, 9583, 354571,
            // 13119127 and 485407699, and the final step 485407699 * 37 wraps around the int range
            // to 780215679.
            result = startPoint != null ? startPoint.hashCode() : 0;
            result = result * 37 + (endPoint != null ? endPoint.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (countryId != null ? countryId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (travelId != null ? travelId.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (productId != null ? productId.hashCode() : 0);
            result = result * 37 + (travelMode != null ? travelMode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoutePlanReq> {

        public DoublePoint startPoint;
        public DoublePoint endPoint;
        public String token;
        public String countryId;
        public Long driverId;
        public String orderId;
        public String phoneNum;
        public String travelId;
        public Integer orderStage;
        public String productId;
        public TravelMode travelMode;

        public Builder() {
        }

        /**
         * super(message) runs before the null check; passing null gives an empty builder, the same
         * as new Builder().
         */
        public Builder(RoutePlanReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.startPoint = message.startPoint;
            this.endPoint = message.endPoint;
            this.token = message.token;
            this.countryId = message.countryId;
            this.driverId = message.driverId;
            this.orderId = message.orderId;
            this.phoneNum = message.phoneNum;
            this.travelId = message.travelId;
            this.orderStage = message.orderStage;
            this.productId = message.productId;
            this.travelMode = message.travelMode;
        }

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder countryId(String countryId) {
            this.countryId = countryId;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        /**
         * build() does not check that startPoint, endPoint or travelMode were set; any field left
         * unset reaches the message as null.
         */
        @Override
        public RoutePlanReq build() {
            return new RoutePlanReq(this);
        }
    }
}

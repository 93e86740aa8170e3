/*
 * Defines a 28-field Wire request message. It mixes nested DoublePoint and OdPoint messages, a
 * repeated OdPoint list, and scalar ids, flags, strings and timestamps tagged 1 to 28 in
 * declaration order. Values go from Builder's public fields or chained setters through build()
 * into the private constructor. That constructor forwards them positionally to the public one and
 * then calls setBuilder. Only odPoints gets list handling: checkForNulls in its setter,
 * immutableCopyOf in the constructor, and copyOf when a builder is seeded from a message.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A passenger's order route request to the route server: the pick-up, destination and way points
 * of the order, who asks (order, driver, phone, token) and what was drawn last (curRouteId).
 */
public final class PassengerOrderRouteReq extends Message {

    /**
     * There are 23 defaults, one per scalar field. The five message or list fields
     * (pickupEndPoint, orderEndPoint, destPoint, psgPoint, odPoints) have none. The constructor
     * applies none of them, so an unset field stays null.
     */
    public static final String DEFAULT_ORDER_ID = "";
    public static final Integer DEFAULT_ORDER_STAGE = 0;
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    /**
     * isNeedTraj, noNeedGeo, pushBtMsg and readOnly all default to false. A null Boolean is still
     * not the same as false for hashing: null adds 0, while Boolean.FALSE adds 1237.
     */
    public static final Boolean DEFAULT_IS_NEED_TRAJ = false;
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_PHONE_NUM = "";
    /**
     * The Long ids and timestamps default to 0L. Long.hashCode of 0L is 0, so a zero id and a null
     * id add the same amount to the hash.
     */
    public static final Long DEFAULT_DRIVER_ID = 0L;
    public static final Long DEFAULT_CUR_ROUTE_ID = 0L;
    public static final String DEFAULT_IMEI = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final String DEFAULT_DIDI_VERSION = "";
    public static final String DEFAULT_LAST_ORDER_ID = "";
    public static final Boolean DEFAULT_NO_NEED_GEO = false;
    public static final String DEFAULT_PRODUCT_ID = "";
    public static final String DEFAULT_COUNTRY_ID = "";
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_LANG = "";
    public static final String DEFAULT_TRAVEL_ID = "";
    public static final Integer DEFAULT_REC_P_P_STATE = 0;
    public static final Boolean DEFAULT_PUSH_BT_MSG = false;
    public static final Long DEFAULT_OD_POINTS_TIMESTAMP = 0L;
    public static final Boolean DEFAULT_READ_ONLY = false;

    /**
     * The point fields hold nested messages rather than scalars. Their tags carry no datatype
     * because the message class supplies the encoding.
     */
    @ProtoField(tag = 1)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 2)
    public final DoublePoint orderEndPoint;

    /**
     * Unlike the two DoublePoint fields around it, destPoint is a full OdPoint, so it brings that
     * message's nine fields with it.
     */
    @ProtoField(tag = 3)
    public final OdPoint destPoint;

    /**
     * orderId is a STRING here, whereas OdPoint.orderId is an INT64 Long and OdPoint.strOrderId a
     * string.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String orderId;

    /**
     * orderStage and bizType are INT32 values boxed as Integer, so an unset value is null rather
     * than 0.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public final Boolean isNeedTraj;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String phoneNum;

    /**
     * driverId and curRouteId are INT64 and are held as Long.
     */
    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long curRouteId;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String imei;

    /**
     * timestamp is an INT64 Long; no unit is fixed by this class.
     */
    @ProtoField(tag = 14, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String lastOrderId;

    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public final Boolean noNeedGeo;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String productId;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String countryId;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public final String travelId;

    /**
     * recPPState is another INT32 held as an Integer.
     */
    @ProtoField(tag = 23, type = Message.Datatype.INT32)
    public final Integer recPPState;

    /**
     * psgPoint, at tag 24, is a third DoublePoint message, separate from the two at tags 1 and 2.
     */
    @ProtoField(tag = 24)
    public final DoublePoint psgPoint;

    @ProtoField(tag = 25, type = Message.Datatype.BOOL)
    public final Boolean pushBtMsg;

    /**
     * Repeated OdPoint messages are written under tag 26, each one encoded as its own nested
     * record.
     */
    @ProtoField(tag = 26, label = Message.Label.REPEATED, messageType = OdPoint.class)
    public final List<OdPoint> odPoints;

    /**
     * odPointsTimestamp is an INT64 field that is stored apart from the odPoints list it sits next
     * to.
     */
    @ProtoField(tag = 27, type = Message.Datatype.INT64)
    public final Long odPointsTimestamp;

    @ProtoField(tag = 28, type = Message.Datatype.BOOL)
    public final Boolean readOnly;

    /**
     * There are 28 positional parameters, and same-typed ones recur: twelve Strings, four Longs,
     * four Booleans, three Integers and three DoublePoints. A reordering here or in the private
     * constructor would compile and silently assign values to the wrong fields.
     */
    public PassengerOrderRouteReq(DoublePoint pickupEndPoint, DoublePoint orderEndPoint, OdPoint destPoint, String orderId, Integer orderStage, Integer bizType, Boolean isNeedTraj, String version, String token, String phoneNum, Long driverId, Long curRouteId, String imei, Long timestamp, String didiVersion, String lastOrderId, Boolean noNeedGeo, String productId, String countryId, String sdkmaptype, String lang, String travelId, Integer recPPState, DoublePoint psgPoint, Boolean pushBtMsg, List<OdPoint> odPoints, Long odPointsTimestamp, Boolean readOnly) {
        this.pickupEndPoint = pickupEndPoint;
        this.orderEndPoint = orderEndPoint;
        this.destPoint = destPoint;
        this.orderId = orderId;
        this.orderStage = orderStage;
        this.bizType = bizType;
        this.isNeedTraj = isNeedTraj;
        this.version = version;
        this.token = token;
        this.phoneNum = phoneNum;
        this.driverId = driverId;
        this.curRouteId = curRouteId;
        this.imei = imei;
        this.timestamp = timestamp;
        this.didiVersion = didiVersion;
        this.lastOrderId = lastOrderId;
        this.noNeedGeo = noNeedGeo;
        this.productId = productId;
        this.countryId = countryId;
        this.sdkmaptype = sdkmaptype;
        this.lang = lang;
        this.travelId = travelId;
        this.recPPState = recPPState;
        this.psgPoint = psgPoint;
        this.pushBtMsg = pushBtMsg;
        // Only the list goes through immutableCopyOf; every other field is stored exactly as
        // passed.
        this.odPoints = immutableCopyOf(odPoints);
        this.odPointsTimestamp = odPointsTimestamp;
        this.readOnly = readOnly;
    }

    /**
     * Reached only from build(). It lists the builder's fields in the public constructor's
     * parameter order and then calls setBuilder.
     */
    private PassengerOrderRouteReq(Builder builder) {
        this(builder.pickupEndPoint, builder.orderEndPoint, builder.destPoint, builder.orderId, builder.orderStage, builder.bizType, builder.isNeedTraj, builder.version, builder.token, builder.phoneNum, builder.driverId, builder.curRouteId, builder.imei, builder.timestamp, builder.didiVersion, builder.lastOrderId, builder.noNeedGeo, builder.productId, builder.countryId, builder.sdkmaptype, builder.lang, builder.travelId, builder.recPPState, builder.psgPoint, builder.pushBtMsg, builder.odPoints, builder.odPointsTimestamp, builder.readOnly);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerOrderRouteReq)) {
            return false;
        }
        PassengerOrderRouteReq o = (PassengerOrderRouteReq) other;
        // All 28 fields are compared in declaration order, and the && chain stops at the first
        // difference. Anything that is not a PassengerOrderRouteReq, null included, gives false.
        return equals(pickupEndPoint, o.pickupEndPoint)
                && equals(orderEndPoint, o.orderEndPoint)
                && equals(destPoint, o.destPoint)
                && equals(orderId, o.orderId)
                && equals(orderStage, o.orderStage)
                && equals(bizType, o.bizType)
                && equals(isNeedTraj, o.isNeedTraj)
                && equals(version, o.version)
                && equals(token, o.token)
                && equals(phoneNum, o.phoneNum)
                && equals(driverId, o.driverId)
                && equals(curRouteId, o.curRouteId)
                && equals(imei, o.imei)
                && equals(timestamp, o.timestamp)
                && equals(didiVersion, o.didiVersion)
                && equals(lastOrderId, o.lastOrderId)
                && equals(noNeedGeo, o.noNeedGeo)
                && equals(productId, o.productId)
                && equals(countryId, o.countryId)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(lang, o.lang)
                && equals(travelId, o.travelId)
                && equals(recPPState, o.recPPState)
                && equals(psgPoint, o.psgPoint)
                && equals(pushBtMsg, o.pushBtMsg)
                && equals(odPoints, o.odPoints)
                && equals(odPointsTimestamp, o.odPointsTimestamp)
                && equals(readOnly, o.readOnly);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 counts as not yet computed. Because all fields are final, a non-zero
        // stored hash stays valid for the instance's life.
        int result = hashCode;
        if (result == 0) {
            // Each field is folded in with result*37 plus its hash, and null scalars and messages
            // add 0.
            result = pickupEndPoint != null ? pickupEndPoint.hashCode() : 0;
            result = result * 37 + (orderEndPoint != null ? orderEndPoint.hashCode() : 0);
            result = result * 37 + (destPoint != null ? destPoint.hashCode() : 0);
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (isNeedTraj != null ? isNeedTraj.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (curRouteId != null ? curRouteId.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (lastOrderId != null ? lastOrderId.hashCode() : 0);
            result = result * 37 + (noNeedGeo != null ? noNeedGeo.hashCode() : 0);
            result = result * 37 + (productId != null ? productId.hashCode() : 0);
            result = result * 37 + (countryId != null ? countryId.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (travelId != null ? travelId.hashCode() : 0);
            result = result * 37 + (recPPState != null ? recPPState.hashCode() : 0);
            result = result * 37 + (psgPoint != null ? psgPoint.hashCode() : 0);
            result = result * 37 + (pushBtMsg != null ? pushBtMsg.hashCode() : 0);
            // A null odPoints adds 1 instead of 0. Example: with every field null the result stays
            // 0 until this line, becomes 1, then 37 after odPointsTimestamp and 1369 after
            // readOnly. So an all-null request hashes to 1369 and is cached.
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            result = result * 37 + (odPointsTimestamp != null ? odPointsTimestamp.hashCode() : 0);
            result = result * 37 + (readOnly != null ? readOnly.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable holder for all 28 fields. Each setter returns this, so calls can be chained before
     * build(). None of the setters validates its argument except odPoints.
     */
    public static final class Builder extends Message.Builder<PassengerOrderRouteReq> {

        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public OdPoint destPoint;
        public String orderId;
        public Integer orderStage;
        public Integer bizType;
        public Boolean isNeedTraj;
        public String version;
        public String token;
        public String phoneNum;
        public Long driverId;
        public Long curRouteId;
        public String imei;
        public Long timestamp;
        public String didiVersion;
        public String lastOrderId;
        public Boolean noNeedGeo;
        public String productId;
        public String countryId;
        public String sdkmaptype;
        public String lang;
        public String travelId;
        public Integer recPPState;
        public DoublePoint psgPoint;
        public Boolean pushBtMsg;
        public List<OdPoint> odPoints;
        public Long odPointsTimestamp;
        public Boolean readOnly;

        public Builder() {
        }

        /**
         * super(message) runs before the null check, so a null message leaves every field null.
         * Otherwise the nested point messages are taken by reference, meaning the builder and the
         * source share the same instances, and odPoints goes through copyOf.
         */
        public Builder(PassengerOrderRouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.pickupEndPoint = message.pickupEndPoint;
            this.orderEndPoint = message.orderEndPoint;
            this.destPoint = message.destPoint;
            this.orderId = message.orderId;
            this.orderStage = message.orderStage;
            this.bizType = message.bizType;
            this.isNeedTraj = message.isNeedTraj;
            this.version = message.version;
            this.token = message.token;
            this.phoneNum = message.phoneNum;
            this.driverId = message.driverId;
            this.curRouteId = message.curRouteId;
            this.imei = message.imei;
            this.timestamp = message.timestamp;
            this.didiVersion = message.didiVersion;
            this.lastOrderId = message.lastOrderId;
            this.noNeedGeo = message.noNeedGeo;
            this.productId = message.productId;
            this.countryId = message.countryId;
            this.sdkmaptype = message.sdkmaptype;
            this.lang = message.lang;
            this.travelId = message.travelId;
            this.recPPState = message.recPPState;
            this.psgPoint = message.psgPoint;
            this.pushBtMsg = message.pushBtMsg;
            this.odPoints = copyOf(message.odPoints);
            this.odPointsTimestamp = message.odPointsTimestamp;
            this.readOnly = message.readOnly;
        }

        /**
         * Setters from here on store their argument unchanged, including null, and return this.
         */
        public Builder pickupEndPoint(DoublePoint pickupEndPoint) {
            this.pickupEndPoint = pickupEndPoint;
            return this;
        }

        public Builder orderEndPoint(DoublePoint orderEndPoint) {
            this.orderEndPoint = orderEndPoint;
            return this;
        }

        /**
         * Takes an OdPoint, not a DoublePoint, matching the type of tag 3.
         */
        public Builder destPoint(OdPoint destPoint) {
            this.destPoint = destPoint;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder isNeedTraj(Boolean isNeedTraj) {
            this.isNeedTraj = isNeedTraj;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        /**
         * driverId, curRouteId and timestamp take boxed Longs, so null is accepted and left unset.
         */
        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder lastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        /**
         * noNeedGeo accepts null as well as true or false, and a null stays null in the built
         * message.
         */
        public Builder noNeedGeo(Boolean noNeedGeo) {
            this.noNeedGeo = noNeedGeo;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder countryId(String countryId) {
            this.countryId = countryId;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder recPPState(Integer recPPState) {
            this.recPPState = recPPState;
            return this;
        }

        /**
         * Sets the DoublePoint stored under tag 24.
         */
        public Builder psgPoint(DoublePoint psgPoint) {
            this.psgPoint = psgPoint;
            return this;
        }

        public Builder pushBtMsg(Boolean pushBtMsg) {
            this.pushBtMsg = pushBtMsg;
            return this;
        }

        /**
         * Only this setter runs its argument through checkForNulls before storing it.
         */
        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        /**
         * odPointsTimestamp is set on its own; changing odPoints does not update it.
         */
        public Builder odPointsTimestamp(Long odPointsTimestamp) {
            this.odPointsTimestamp = odPointsTimestamp;
            return this;
        }

        public Builder readOnly(Boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current fields. Later changes to the
         * builder leave messages already built untouched.
         */
        @Override
        public PassengerOrderRouteReq build() {
            return new PassengerOrderRouteReq(this);
        }
    }
}

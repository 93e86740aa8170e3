/*
 * Holds one response of the passenger order route protocol as 34 optional protobuf fields, two of
 * them repeated lists (traffic and odPoints) and three nested messages (driverPoint, routePoints
 * and secRouteInfo). Every way of making one ends in the 34-argument constructor: the 33-argument
 * form passes null for tag 34, and Builder.build goes through the private constructor, which then
 * records the builder. equals, hashCode, the Builder fields, its copy constructor and its setters
 * all list the same fields in tag order, so a new field has to be added to each of them together.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The route server's answer to a passenger's order route request (PassengerOrderRouteReq): the
 * driver's position and heading, the route to the pick-up or destination with its traffic, eta
 * (minutes) and distance (metres), the way points, and a second route with a better pick-up.
 * ret 0 is success; logId orders the answers. serverStage 5 ends the
 * polling; lineVisible and suggestOpenJourney steer the display and the data source. Fields named
 * fieldN are read by no code; they keep the positional constructor the mocks call in line.
 */
public final class MapPassengeOrderRouteRes extends Message {

    /**
     * No constructor or builder assigns these constants: a field missing from the input stays
     * null, so code that reads eta, distance, lineVisible or serverStage has to substitute the
     * matching default itself, for example 0 for a missing eta.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_ROUTE_ID = 0L;
    public static final Integer DEFAULT_ETA = 0;
    public static final String DEFAULT_ETA_STR = "";
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_DIRECTION = 0;
    public static final String DEFAULT_FIELD9 = "";
    public static final String DEFAULT_FIELD10 = "";
    public static final Long DEFAULT_LOG_ID = 0L;
    /**
     * Both Boolean defaults are false, so a null lineVisible or suggestOpenJourney read through
     * its default counts as off.
     */
    public static final Boolean DEFAULT_LINE_VISIBLE = false;
    public static final Boolean DEFAULT_SUGGEST_OPEN_JOURNEY = false;
    public static final String DEFAULT_FIELD16 = "";
    public static final String DEFAULT_FIELD17 = "";
    public static final String DEFAULT_FIELD18 = "";
    public static final Long DEFAULT_FIELD19 = 0L;
    /**
     * The default index is 0, so once the default is applied an unset curDstRouteGeoIndex cannot
     * be told apart from an explicit 0.
     */
    public static final Integer DEFAULT_CUR_DST_ROUTE_GEO_INDEX = 0;
    public static final String DEFAULT_FIELD22 = "";
    public static final String DEFAULT_FIELD23 = "";
    public static final String DEFAULT_FIELD24 = "";
    public static final String DEFAULT_FIELD25 = "";
    public static final String DEFAULT_FIELD26 = "";
    public static final String DEFAULT_FIELD27 = "";
    public static final String DEFAULT_FIELD28 = "";
    public static final String DEFAULT_FIELD29 = "";
    public static final String DEFAULT_FIELD30 = "";
    public static final String DEFAULT_FIELD31 = "";
    public static final Integer DEFAULT_SERVER_STAGE = 0;
    public static final String DEFAULT_FIELD34 = "";

    /**
     * Each field is identified on the wire by its tag number, not its Java name, so a field may be
     * renamed but its tag and Datatype must stay as they are for encoded responses to keep
     * decoding.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * routeId, logId and field19 are INT64 held as Long; the other integer fields are INT32 held
     * as Integer.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;

    /**
     * No Datatype is given for this nested message field; the DoublePoint class comes from the
     * field type, and routePoints and secRouteInfo are declared the same way.
     */
    @ProtoField(tag = 4)
    public final DoublePoint driverPoint;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String etaStr;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer direction;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String field9;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String field10;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long logId;

    /**
     * A single nested DiffGeoPoints message rather than a repeated field, so it is either present
     * as a whole or null.
     */
    @ProtoField(tag = 12)
    public final DiffGeoPoints routePoints;

    /**
     * A repeated field names its element class through messageType because the List type alone
     * loses it at run time; odPoints at tag 21 follows the same pattern.
     */
    @ProtoField(tag = 13, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public final Boolean lineVisible;

    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
    public final Boolean suggestOpenJourney;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String field16;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String field17;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String field18;

    @ProtoField(tag = 19, type = Message.Datatype.INT64)
    public final Long field19;

    @ProtoField(tag = 20, type = Message.Datatype.INT32)
    public final Integer curDstRouteGeoIndex;

    /**
     * Repeated like traffic, so the entries keep the order in which they were encoded.
     */
    @ProtoField(tag = 21, label = Message.Label.REPEATED, messageType = OdPoint.class)
    public final List<OdPoint> odPoints;

    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public final String field22;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String field23;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public final String field24;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public final String field25;

    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public final String field26;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public final String field27;

    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public final String field28;

    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public final String field29;

    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public final String field30;

    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public final String field31;

    @ProtoField(tag = 32, type = Message.Datatype.INT32)
    public final Integer serverStage;

    /**
     * Stored and copied by reference, so a Builder made from this response and the response itself
     * share the same SecRouteInfo object.
     */
    @ProtoField(tag = 33)
    public final SecRouteInfo secRouteInfo;

    @ProtoField(tag = 34, type = Message.Datatype.STRING)
    public final String field34;

    /**
     * Arguments go in tag order, 1 through 34, and position alone ties an argument to its field,
     * so swapping two arguments of the same type, such as two of the many String fields, still
     * compiles and silently moves data.
     */
    public MapPassengeOrderRouteRes(Integer ret, String msg, Long routeId, DoublePoint driverPoint, Integer eta, String etaStr, Integer distance, Integer direction, String field9, String field10, Long logId, DiffGeoPoints routePoints, List<TrafficItem> traffic, Boolean lineVisible, Boolean suggestOpenJourney, String field16, String field17, String field18, Long field19, Integer curDstRouteGeoIndex, List<OdPoint> odPoints, String field22, String field23, String field24, String field25, String field26, String field27, String field28, String field29, String field30, String field31, Integer serverStage, SecRouteInfo secRouteInfo, String field34) {
        // Fields are assigned with no validation: ret, serverStage and every other field keep
        // whatever value the caller passed, null included.
        this.ret = ret;
        this.msg = msg;
        this.routeId = routeId;
        this.driverPoint = driverPoint;
        this.eta = eta;
        this.etaStr = etaStr;
        this.distance = distance;
        this.direction = direction;
        this.field9 = field9;
        this.field10 = field10;
        this.logId = logId;
        this.routePoints = routePoints;
        // Only the two repeated fields go through immutableCopyOf; scalar values and the three
        // nested messages are stored exactly as passed.
        this.traffic = immutableCopyOf(traffic);
        this.lineVisible = lineVisible;
        this.suggestOpenJourney = suggestOpenJourney;
        this.field16 = field16;
        this.field17 = field17;
        this.field18 = field18;
        this.field19 = field19;
        this.curDstRouteGeoIndex = curDstRouteGeoIndex;
        this.odPoints = immutableCopyOf(odPoints);
        this.field22 = field22;
        this.field23 = field23;
        this.field24 = field24;
        this.field25 = field25;
        this.field26 = field26;
        this.field27 = field27;
        this.field28 = field28;
        this.field29 = field29;
        this.field30 = field30;
        this.field31 = field31;
        this.serverStage = serverStage;
        this.secRouteInfo = secRouteInfo;
        this.field34 = field34;
    }

    /** The older 33-field form, before tag 34 (which stays null). */
    public MapPassengeOrderRouteRes(Integer ret, String msg, Long routeId, DoublePoint driverPoint, Integer eta, String etaStr, Integer distance, Integer direction, String field9, String field10, Long logId, DiffGeoPoints routePoints, List<TrafficItem> traffic, Boolean lineVisible, Boolean suggestOpenJourney, String field16, String field17, String field18, Long field19, Integer curDstRouteGeoIndex, List<OdPoint> odPoints, String field22, String field23, String field24, String field25, String field26, String field27, String field28, String field29, String field30, String field31, Integer serverStage, SecRouteInfo secRouteInfo) {
        // The trailing null fills the thirty-fourth position, so the call resolves to the full
        // constructor and the list handling there applies to this form too.
        this(ret, msg, routeId, driverPoint, eta, etaStr, distance, direction, field9, field10, logId, routePoints, traffic, lineVisible, suggestOpenJourney, field16, field17, field18, field19, curDstRouteGeoIndex, odPoints, field22, field23, field24, field25, field26, field27, field28, field29, field30, field31, serverStage, secRouteInfo, null);
    }

    private MapPassengeOrderRouteRes(Builder builder) {
        // Reads every builder field in tag order; a builder field left unset becomes a null field
        // of the response, because no field is required anywhere in this path.
        this(builder.ret, builder.msg, builder.routeId, builder.driverPoint, builder.eta, builder.etaStr, builder.distance, builder.direction, builder.field9, builder.field10, builder.logId, builder.routePoints, builder.traffic, builder.lineVisible, builder.suggestOpenJourney, builder.field16, builder.field17, builder.field18, builder.field19, builder.curDstRouteGeoIndex, builder.odPoints, builder.field22, builder.field23, builder.field24, builder.field25, builder.field26, builder.field27, builder.field28, builder.field29, builder.field30, builder.field31, builder.serverStage, builder.secRouteInfo, builder.field34);
        // setBuilder comes after the fields are assigned because the delegating this call has to
        // be the first statement of the constructor.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapPassengeOrderRouteRes)) {
            return false;
        }
        MapPassengeOrderRouteRes o = (MapPassengeOrderRouteRes) other;
        // Compares field by field in tag order and stops at the first mismatch; hashCode folds the
        // same fields, so equal responses hash equal.
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(routeId, o.routeId)
                && equals(driverPoint, o.driverPoint)
                && equals(eta, o.eta)
                && equals(etaStr, o.etaStr)
                && equals(distance, o.distance)
                && equals(direction, o.direction)
                && equals(field9, o.field9)
                && equals(field10, o.field10)
                && equals(logId, o.logId)
                && equals(routePoints, o.routePoints)
                && equals(traffic, o.traffic)
                && equals(lineVisible, o.lineVisible)
                && equals(suggestOpenJourney, o.suggestOpenJourney)
                && equals(field16, o.field16)
                && equals(field17, o.field17)
                && equals(field18, o.field18)
                && equals(field19, o.field19)
                && equals(curDstRouteGeoIndex, o.curDstRouteGeoIndex)
                && equals(odPoints, o.odPoints)
                && equals(field22, o.field22)
                && equals(field23, o.field23)
                && equals(field24, o.field24)
                && equals(field25, o.field25)
                && equals(field26, o.field26)
                && equals(field27, o.field27)
                && equals(field28, o.field28)
                && equals(field29, o.field29)
                && equals(field30, o.field30)
                && equals(field31, o.field31)
                && equals(serverStage, o.serverStage)
                && equals(secRouteInfo, o.secRouteInfo)
                && equals(field34, o.field34);
    }

    @Override
    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, with 0 meaning not
        // yet computed; a response whose hash really is 0 is recomputed on every call, which stays
        // correct but does no caching.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash in tag order; with ret 0
            // and msg "ok" the first two steps give 0 and then 0 * 37 + "ok".hashCode(), which is
            // 3548.
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (driverPoint != null ? driverPoint.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (etaStr != null ? etaStr.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (field9 != null ? field9.hashCode() : 0);
            result = result * 37 + (field10 != null ? field10.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            result = result * 37 + (routePoints != null ? routePoints.hashCode() : 0);
            // The repeated traffic and odPoints lists add 1 when null while every other null field
            // adds 0; int overflow wraps around silently, which a hash tolerates.
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (lineVisible != null ? lineVisible.hashCode() : 0);
            result = result * 37 + (suggestOpenJourney != null ? suggestOpenJourney.hashCode() : 0);
            result = result * 37 + (field16 != null ? field16.hashCode() : 0);
            result = result * 37 + (field17 != null ? field17.hashCode() : 0);
            result = result * 37 + (field18 != null ? field18.hashCode() : 0);
            result = result * 37 + (field19 != null ? field19.hashCode() : 0);
            result = result * 37 + (curDstRouteGeoIndex != null ? curDstRouteGeoIndex.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            result = result * 37 + (field22 != null ? field22.hashCode() : 0);
            result = result * 37 + (field23 != null ? field23.hashCode() : 0);
            result = result * 37 + (field24 != null ? field24.hashCode() : 0);
            result = result * 37 + (field25 != null ? field25.hashCode() : 0);
            result = result * 37 + (field26 != null ? field26.hashCode() : 0);
            result = result * 37 + (field27 != null ? field27.hashCode() : 0);
            result = result * 37 + (field28 != null ? field28.hashCode() : 0);
            result = result * 37 + (field29 != null ? field29.hashCode() : 0);
            result = result * 37 + (field30 != null ? field30.hashCode() : 0);
            result = result * 37 + (field31 != null ? field31.hashCode() : 0);
            result = result * 37 + (serverStage != null ? serverStage.hashCode() : 0);
            result = result * 37 + (secRouteInfo != null ? secRouteInfo.hashCode() : 0);
            result = result * 37 + (field34 != null ? field34.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable twin of the response: fields are set through the chained setters or directly, and
     * build can be called more than once to make further responses from the same builder state.
     */
    public static final class Builder extends Message.Builder<MapPassengeOrderRouteRes> {

        /**
         * These public fields mirror the response fields one for one and can be assigned without
         * the setters; assigning traffic or odPoints directly skips the checkForNulls call their
         * setters make.
         */
        public Integer ret;
        public String msg;
        public Long routeId;
        public DoublePoint driverPoint;
        public Integer eta;
        public String etaStr;
        public Integer distance;
        public Integer direction;
        public String field9;
        public String field10;
        public Long logId;
        public DiffGeoPoints routePoints;
        public List<TrafficItem> traffic;
        public Boolean lineVisible;
        public Boolean suggestOpenJourney;
        public String field16;
        public String field17;
        public String field18;
        public Long field19;
        public Integer curDstRouteGeoIndex;
        public List<OdPoint> odPoints;
        public String field22;
        public String field23;
        public String field24;
        public String field25;
        public String field26;
        public String field27;
        public String field28;
        public String field29;
        public String field30;
        public String field31;
        public Integer serverStage;
        public SecRouteInfo secRouteInfo;
        public String field34;

        public Builder() {
        }

        /**
         * Copies each field of message, passing the two lists through copyOf and sharing the
         * nested messages and scalar values as they are; a null message returns early and leaves
         * every field null, as the no-argument builder does.
         */
        public Builder(MapPassengeOrderRouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.routeId = message.routeId;
            this.driverPoint = message.driverPoint;
            this.eta = message.eta;
            this.etaStr = message.etaStr;
            this.distance = message.distance;
            this.direction = message.direction;
            this.field9 = message.field9;
            this.field10 = message.field10;
            this.logId = message.logId;
            this.routePoints = message.routePoints;
            this.traffic = copyOf(message.traffic);
            this.lineVisible = message.lineVisible;
            this.suggestOpenJourney = message.suggestOpenJourney;
            this.field16 = message.field16;
            this.field17 = message.field17;
            this.field18 = message.field18;
            this.field19 = message.field19;
            this.curDstRouteGeoIndex = message.curDstRouteGeoIndex;
            this.odPoints = copyOf(message.odPoints);
            this.field22 = message.field22;
            this.field23 = message.field23;
            this.field24 = message.field24;
            this.field25 = message.field25;
            this.field26 = message.field26;
            this.field27 = message.field27;
            this.field28 = message.field28;
            this.field29 = message.field29;
            this.field30 = message.field30;
            this.field31 = message.field31;
            this.serverStage = message.serverStage;
            this.secRouteInfo = message.secRouteInfo;
            this.field34 = message.field34;
        }

        /**
         * Each setter assigns one field and returns this so calls can be chained; the scalar
         * setters accept null, which clears the field.
         */
        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder driverPoint(DoublePoint driverPoint) {
            this.driverPoint = driverPoint;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder etaStr(String etaStr) {
            this.etaStr = etaStr;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder field9(String field9) {
            this.field9 = field9;
            return this;
        }

        public Builder field10(String field10) {
            this.field10 = field10;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        /**
         * The list setters, traffic here and odPoints below, pass the list through checkForNulls
         * instead of storing it directly as every other setter does.
         */
        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        public Builder lineVisible(Boolean lineVisible) {
            this.lineVisible = lineVisible;
            return this;
        }

        public Builder suggestOpenJourney(Boolean suggestOpenJourney) {
            this.suggestOpenJourney = suggestOpenJourney;
            return this;
        }

        public Builder field16(String field16) {
            this.field16 = field16;
            return this;
        }

        public Builder field17(String field17) {
            this.field17 = field17;
            return this;
        }

        public Builder field18(String field18) {
            this.field18 = field18;
            return this;
        }

        public Builder field19(Long field19) {
            this.field19 = field19;
            return this;
        }

        public Builder curDstRouteGeoIndex(Integer curDstRouteGeoIndex) {
            this.curDstRouteGeoIndex = curDstRouteGeoIndex;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        public Builder field22(String field22) {
            this.field22 = field22;
            return this;
        }

        public Builder field23(String field23) {
            this.field23 = field23;
            return this;
        }

        public Builder field24(String field24) {
            this.field24 = field24;
            return this;
        }

        public Builder field25(String field25) {
            this.field25 = field25;
            return this;
        }

        public Builder field26(String field26) {
            this.field26 = field26;
            return this;
        }

        public Builder field27(String field27) {
            this.field27 = field27;
            return this;
        }

        public Builder field28(String field28) {
            this.field28 = field28;
            return this;
        }

        public Builder field29(String field29) {
            this.field29 = field29;
            return this;
        }

        public Builder field30(String field30) {
            this.field30 = field30;
            return this;
        }

        public Builder field31(String field31) {
            this.field31 = field31;
            return this;
        }

        public Builder serverStage(Integer serverStage) {
            this.serverStage = serverStage;
            return this;
        }

        public Builder secRouteInfo(SecRouteInfo secRouteInfo) {
            this.secRouteInfo = secRouteInfo;
            return this;
        }

        public Builder field34(String field34) {
            this.field34 = field34;
            return this;
        }

        @Override
        public MapPassengeOrderRouteRes build() {
            // Each call returns a new response from the builder's current field values; the
            // builder stays usable, so changing a field and building again gives a second,
            // separate response.
            return new MapPassengeOrderRouteRes(this);
        }
    }
}

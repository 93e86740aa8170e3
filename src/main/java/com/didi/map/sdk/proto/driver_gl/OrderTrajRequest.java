/*
 * Models a request that lists MapDriver entries plus six string fields identifying the caller and
 * the app, encoded by Wire under tags 1 to 7. The drivers setter runs its list through
 * checkForNulls, and the constructor stores whatever immutableCopyOf returns for it. The six
 * strings are stored as given. equals and hashCode cover all seven fields, and hashCode caches a
 * non-zero result in the inherited field.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A request for the drivers' trajectories of an order.
 */
public final class OrderTrajRequest extends Message {

    /**
     * String defaults for the six scalar fields; nothing here puts them in place of null. drivers,
     * a repeated field, has no default.
     */
    public static final String DEFAULT_DIDI_VERSION = "";
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_PHONE_NUM = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_CALLER_ID = "";

    /**
     * REPEATED with messageType tells Wire that each list element is a MapDriver message written
     * under tag 1.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = MapDriver.class)
    public final List<MapDriver> drivers;

    /**
     * The string fields from here on share the STRING datatype. Only their tags, 2 to 7, tell them
     * apart on the wire.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String source;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String callerId;

    /**
     * Only drivers goes through immutableCopyOf. Six of the parameters are Strings, so swapping
     * two of them would still compile, and the private constructor's positional call would then
     * put values in the wrong fields.
     */
    public OrderTrajRequest(List<MapDriver> drivers, String didiVersion, String source, String token, String phoneNum, String imei, String callerId) {
        this.drivers = immutableCopyOf(drivers);
        this.didiVersion = didiVersion;
        this.source = source;
        this.token = token;
        this.phoneNum = phoneNum;
        this.imei = imei;
        this.callerId = callerId;
    }

    /**
     * Reached only from build(); the argument order here has to match the public constructor's
     * parameter list.
     */
    private OrderTrajRequest(Builder builder) {
        this(builder.drivers, builder.didiVersion, builder.source, builder.token, builder.phoneNum, builder.imei, builder.callerId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderTrajRequest)) {
            return false;
        }
        OrderTrajRequest o = (OrderTrajRequest) other;
        // drivers is compared first, then the six strings, stopping at the first mismatch.
        return equals(drivers, o.drivers)
                && equals(didiVersion, o.didiVersion)
                && equals(source, o.source)
                && equals(token, o.token)
                && equals(phoneNum, o.phoneNum)
                && equals(imei, o.imei)
                && equals(callerId, o.callerId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null drivers list starts the hash at 1 instead of 0. Example: with every field
            // null, 1 is multiplied by 37 six times to give 2565726409. That wraps to -1729240887,
            // which is non-zero and so is cached.
            result = drivers != null ? drivers.hashCode() : 1;
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (callerId != null ? callerId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderTrajRequest> {

        public List<MapDriver> drivers;
        public String didiVersion;
        public String source;
        public String token;
        public String phoneNum;
        public String imei;
        public String callerId;

        public Builder() {
        }

        /**
         * drivers goes through copyOf while the strings are taken by plain assignment. A null
         * message leaves every field null.
         */
        public Builder(OrderTrajRequest message) {
            super(message);
            if (message == null) {
                return;
            }
            this.drivers = copyOf(message.drivers);
            this.didiVersion = message.didiVersion;
            this.source = message.source;
            this.token = message.token;
            this.phoneNum = message.phoneNum;
            this.imei = message.imei;
            this.callerId = message.callerId;
        }

        /**
         * The list passes through checkForNulls before it is stored. build() later hands that
         * stored list to immutableCopyOf.
         */
        public Builder drivers(List<MapDriver> drivers) {
            this.drivers = checkForNulls(drivers);
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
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

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder callerId(String callerId) {
            this.callerId = callerId;
            return this;
        }

        @Override
        public OrderTrajRequest build() {
            // Every call yields a fresh message from the builder's current fields.
            return new OrderTrajRequest(this);
        }
    }
}

/*
 * Immutable Wire protobuf message of twenty-one optional fields, filled only through its nested
 * Builder: callers set fields with the chained setters and call build(), and the private
 * constructor copies every builder field into a final field of the same name. Each field is boxed,
 * so null stands for a field that was never set, and Wire leaves such fields out of the encoded
 * bytes. equals and hashCode read the same twenty-one fields in the same order, so two messages
 * that compare equal hash alike, and the hash is cached in the base class after the first
 * computation.
 */
package com.didiglobal.oasis.travel.base.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Track-upload payload (Wire message): the device and order state sent with each coordinate
 * upload of a vamos trip.
 */
public final class CollectSvrCoordinateReq extends Message {

    /**
     * The tag, not the Java name or the declaration order, identifies each field on the wire;
     * renaming a field leaves the encoding unchanged, but changing or reusing a tag makes a reader
     * with the old numbering file the value under another field or drop it.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean pull_peer;

    /**
     * INT32 is written as a varint: small non-negative values take one or two bytes, but a
     * negative value is sign-extended and takes ten bytes.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer state;

    /**
     * Strings are written as length-prefixed UTF-8; an empty string is still sent, while null is
     * left out.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String app_ver;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String system_ver;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String platform;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer country_id;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer attribution_type;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer utc_offset;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer biztype;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer role;

    /**
     * DOUBLE is a fixed 64-bit field, so pre_lat and pre_lng keep full double precision and take
     * eight bytes plus the tag whenever they are set.
     */
    @ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
    public final Double pre_lat;

    @ProtoField(tag = 12, type = Message.Datatype.DOUBLE)
    public final Double pre_lng;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String order_id;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer order_status;

    /**
     * FLOAT is a fixed 32-bit field: this value and each one down to air_pressure take four bytes
     * plus the tag when set, and a double held by the caller must be narrowed to float before it
     * reaches the builder.
     */
    @ProtoField(tag = 15, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedX;

    @ProtoField(tag = 16, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedY;

    @ProtoField(tag = 17, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedZ;

    @ProtoField(tag = 18, type = Message.Datatype.FLOAT)
    public final Float includedAngleYaw;

    @ProtoField(tag = 19, type = Message.Datatype.FLOAT)
    public final Float includedAnglePitch;

    @ProtoField(tag = 20, type = Message.Datatype.FLOAT)
    public final Float includedAngleRoll;

    @ProtoField(tag = 21, type = Message.Datatype.FLOAT)
    public final Float air_pressure;

    /**
     * Private so that a message can only come from Builder.build(); the copy is shallow, which is
     * enough because every field type here (Boolean, Integer, Double, Float, String) is immutable,
     * so later changes to the builder never reach a message already built.
     */
    private CollectSvrCoordinateReq(Builder builder) {
        this.pull_peer = builder.pull_peer;
        this.state = builder.state;
        this.app_ver = builder.app_ver;
        this.system_ver = builder.system_ver;
        this.platform = builder.platform;
        this.country_id = builder.country_id;
        this.attribution_type = builder.attribution_type;
        this.utc_offset = builder.utc_offset;
        this.biztype = builder.biztype;
        this.role = builder.role;
        this.pre_lat = builder.pre_lat;
        this.pre_lng = builder.pre_lng;
        this.order_id = builder.order_id;
        this.order_status = builder.order_status;
        this.acceleratedSpeedX = builder.acceleratedSpeedX;
        this.acceleratedSpeedY = builder.acceleratedSpeedY;
        this.acceleratedSpeedZ = builder.acceleratedSpeedZ;
        this.includedAngleYaw = builder.includedAngleYaw;
        this.includedAnglePitch = builder.includedAnglePitch;
        this.includedAngleRoll = builder.includedAngleRoll;
        this.air_pressure = builder.air_pressure;
        // Passes the builder to the Wire base class, which takes over the builder's unknown fields
        // so they are kept when this message is encoded again.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check skips the twenty-one field comparisons when a message is compared
        // with itself.
        if (other == this) {
            return true;
        }
        // instanceof also rejects null; the class is final, so no subclass can make this equality
        // asymmetric.
        if (!(other instanceof CollectSvrCoordinateReq)) {
            return false;
        }
        CollectSvrCoordinateReq o = (CollectSvrCoordinateReq) other;
        // Each pair goes through the base class's null-safe equals helper, so two unset fields
        // count as equal and an unset field never equals a set one, and the chain stops at the
        // first difference; boxed Double and Float equality applies, so NaN equals NaN while 0.0
        // and -0.0 differ.
        return equals(pull_peer, o.pull_peer)
                && equals(state, o.state)
                && equals(app_ver, o.app_ver)
                && equals(system_ver, o.system_ver)
                && equals(platform, o.platform)
                && equals(country_id, o.country_id)
                && equals(attribution_type, o.attribution_type)
                && equals(utc_offset, o.utc_offset)
                && equals(biztype, o.biztype)
                && equals(role, o.role)
                && equals(pre_lat, o.pre_lat)
                && equals(pre_lng, o.pre_lng)
                && equals(order_id, o.order_id)
                && equals(order_status, o.order_status)
                && equals(acceleratedSpeedX, o.acceleratedSpeedX)
                && equals(acceleratedSpeedY, o.acceleratedSpeedY)
                && equals(acceleratedSpeedZ, o.acceleratedSpeedZ)
                && equals(includedAngleYaw, o.includedAngleYaw)
                && equals(includedAnglePitch, o.includedAnglePitch)
                && equals(includedAngleRoll, o.includedAngleRoll)
                && equals(air_pressure, o.air_pressure);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cache field inherited from Message, 0 until the first computation.
        int result = hashCode;
        // 0 doubles as "not computed yet": a message with every field null hashes to 0 and is
        // recomputed on each call, which stays cheap because every step then adds 0.
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds one field's hash, null
            // counting as 0, and the int wraps on overflow; with only pull_peer set to true the
            // first step gives 0 * 37 + 1231 = 1231 (Boolean.TRUE's hash), and each of the twenty
            // later null fields multiplies that by 37 again.
            result = result * 37 + (pull_peer != null ? pull_peer.hashCode() : 0);
            result = result * 37 + (state != null ? state.hashCode() : 0);
            result = result * 37 + (app_ver != null ? app_ver.hashCode() : 0);
            result = result * 37 + (system_ver != null ? system_ver.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (country_id != null ? country_id.hashCode() : 0);
            result = result * 37 + (attribution_type != null ? attribution_type.hashCode() : 0);
            result = result * 37 + (utc_offset != null ? utc_offset.hashCode() : 0);
            result = result * 37 + (biztype != null ? biztype.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (pre_lat != null ? pre_lat.hashCode() : 0);
            result = result * 37 + (pre_lng != null ? pre_lng.hashCode() : 0);
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (order_status != null ? order_status.hashCode() : 0);
            result = result * 37 + (acceleratedSpeedX != null ? acceleratedSpeedX.hashCode() : 0);
            result = result * 37 + (acceleratedSpeedY != null ? acceleratedSpeedY.hashCode() : 0);
            result = result * 37 + (acceleratedSpeedZ != null ? acceleratedSpeedZ.hashCode() : 0);
            result = result * 37 + (includedAngleYaw != null ? includedAngleYaw.hashCode() : 0);
            result = result * 37 + (includedAnglePitch != null ? includedAnglePitch.hashCode() : 0);
            result = result * 37 + (includedAngleRoll != null ? includedAngleRoll.hashCode() : 0);
            result = result * 37 + (air_pressure != null ? air_pressure.hashCode() : 0);
            // Stored only after all fields are folded in; since the fields are final, the cached
            // value cannot go stale.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable and not thread-safe: fields are public and may be set directly or through the
     * same-named setters, and one builder can build several messages, each taking the values
     * current at its build() call.
     */
    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {
        public Boolean pull_peer;
        public Integer state;
        public String app_ver;
        public String system_ver;
        public String platform;
        public Integer country_id;
        public Integer attribution_type;
        public Integer utc_offset;
        public Integer biztype;
        public Integer role;
        public Double pre_lat;
        public Double pre_lng;
        public String order_id;
        public Integer order_status;
        public Float acceleratedSpeedX;
        public Float acceleratedSpeedY;
        public Float acceleratedSpeedZ;
        public Float includedAngleYaw;
        public Float includedAnglePitch;
        public Float includedAngleRoll;
        public Float air_pressure;

        public Builder() {
        }

        /**
         * Each setter only stores its argument, null included, which clears the field, and returns
         * the builder so calls can be chained.
         */
        public Builder pull_peer(Boolean pull_peer) {
            this.pull_peer = pull_peer;
            return this;
        }

        public Builder state(Integer state) {
            this.state = state;
            return this;
        }

        public Builder app_ver(String app_ver) {
            this.app_ver = app_ver;
            return this;
        }

        public Builder system_ver(String system_ver) {
            this.system_ver = system_ver;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder country_id(Integer country_id) {
            this.country_id = country_id;
            return this;
        }

        public Builder attribution_type(Integer attribution_type) {
            this.attribution_type = attribution_type;
            return this;
        }

        public Builder utc_offset(Integer utc_offset) {
            this.utc_offset = utc_offset;
            return this;
        }

        public Builder biztype(Integer biztype) {
            this.biztype = biztype;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder pre_lat(Double pre_lat) {
            this.pre_lat = pre_lat;
            return this;
        }

        public Builder pre_lng(Double pre_lng) {
            this.pre_lng = pre_lng;
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder order_status(Integer order_status) {
            this.order_status = order_status;
            return this;
        }

        public Builder acceleratedSpeedX(Float acceleratedSpeedX) {
            this.acceleratedSpeedX = acceleratedSpeedX;
            return this;
        }

        public Builder acceleratedSpeedY(Float acceleratedSpeedY) {
            this.acceleratedSpeedY = acceleratedSpeedY;
            return this;
        }

        public Builder acceleratedSpeedZ(Float acceleratedSpeedZ) {
            this.acceleratedSpeedZ = acceleratedSpeedZ;
            return this;
        }

        public Builder includedAngleYaw(Float includedAngleYaw) {
            this.includedAngleYaw = includedAngleYaw;
            return this;
        }

        public Builder includedAnglePitch(Float includedAnglePitch) {
            this.includedAnglePitch = includedAnglePitch;
            return this;
        }

        public Builder includedAngleRoll(Float includedAngleRoll) {
            this.includedAngleRoll = includedAngleRoll;
            return this;
        }

        public Builder air_pressure(Float air_pressure) {
            this.air_pressure = air_pressure;
            return this;
        }

        /**
         * No field is checked here: a builder with nothing set builds a message whose fields are
         * all null, which Wire encodes with no fields at all.
         */
        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}

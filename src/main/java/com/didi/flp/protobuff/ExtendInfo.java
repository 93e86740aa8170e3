/*
 * An immutable Wire protobuf message that carries one fix: time, position, motion, the fusion
 * flag, and a set of dead-reckoning and slope values, with an optional nested ExtraVdrPos. Every
 * field is a boxed, nullable value, and null means the field is absent. Messages are made only
 * through Builder: it gathers values field by field, and build() hands the whole builder to the
 * private constructor, which copies each one into a final field. equals and hashCode compare and
 * hash all twenty fields by value, and the hash is cached after the first call.
 */
package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Protocol message ExtendInfo (Wire). */
public final class ExtendInfo extends Message {
    /**
     * Pinned at 0, so Java serialization does not derive a version number from the class's shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Each field's tag number and datatype define its encoding on the wire. Changing a tag or a
     * type makes earlier encoded messages decode differently. INT64 holds the full long range.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long gps_ts;
    /**
     * DOUBLE fields encode as 8 fixed bytes and FLOAT fields as 4.
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double longitude;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double latitude;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double altitude;
    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float speed;
    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float bearing;
    @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
    public final Float accuracy;
    /**
     * A BOOL field is sent as a one-byte varint. A null Boolean is simply not sent, so three
     * states are possible: null, false and true.
     */
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean is_fused;
    /**
     * INT32 is a plain varint. Negative values take ten bytes on the wire, because they are
     * sign-extended to 64 bits.
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer vdr_or_bad;
    @ProtoField(tag = 10, type = Message.Datatype.FLOAT)
    public final Float vdr_bearing;
    @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
    public final Float vdr_bearing_confidence;
    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean is_static;
    @ProtoField(tag = 13, type = Message.Datatype.FLOAT)
    public final Float vdr_angle_change;
    @ProtoField(tag = 14, type = Message.Datatype.FLOAT)
    public final Float vdr_angle_change3;
    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer nav_slope_status;
    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer vdr_elevated_stauts;
    @ProtoField(tag = 17, type = Message.Datatype.FLOAT)
    public final Float vdr_elevated_confidence;
    @ProtoField(tag = 18, type = Message.Datatype.FLOAT)
    public final Float vdr_relative_altitude;
    @ProtoField(tag = 19, type = Message.Datatype.FLOAT)
    public final Float confidence_4use;
    /**
     * A field with no datatype given is read as an embedded message, here the nested ExtraVdrPos.
     */
    @ProtoField(tag = 20)
    public final ExtraVdrPos extra_vdr;

    /**
     * Private, so the only way to make a message is Builder.build(). The values are taken from the
     * builder at this moment.
     */
    private ExtendInfo(Builder builder) {
        this.gps_ts = builder.gps_ts;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.altitude = builder.altitude;
        this.speed = builder.speed;
        this.bearing = builder.bearing;
        this.accuracy = builder.accuracy;
        this.is_fused = builder.is_fused;
        this.vdr_or_bad = builder.vdr_or_bad;
        this.vdr_bearing = builder.vdr_bearing;
        this.vdr_bearing_confidence = builder.vdr_bearing_confidence;
        this.is_static = builder.is_static;
        this.vdr_angle_change = builder.vdr_angle_change;
        this.vdr_angle_change3 = builder.vdr_angle_change3;
        this.nav_slope_status = builder.nav_slope_status;
        this.vdr_elevated_stauts = builder.vdr_elevated_stauts;
        this.vdr_elevated_confidence = builder.vdr_elevated_confidence;
        this.vdr_relative_altitude = builder.vdr_relative_altitude;
        this.confidence_4use = builder.confidence_4use;
        this.extra_vdr = builder.extra_vdr;
        // Passes the builder to the Message base class for whatever state that class keeps from
        // it.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Same instance is equal at once. Anything that is not an ExtendInfo, including null, is
        // unequal.
        if (other == this) {
            return true;
        }
        if (!(other instanceof ExtendInfo)) {
            return false;
        }
        ExtendInfo o = (ExtendInfo) other;
        // The equals(Object, Object) helper from Message compares by value and treats two nulls as
        // equal. Two messages with every field null are therefore equal. The chain stops at the
        // first field that differs.
        return equals(gps_ts, o.gps_ts)
                && equals(longitude, o.longitude)
                && equals(latitude, o.latitude)
                && equals(altitude, o.altitude)
                && equals(speed, o.speed)
                && equals(bearing, o.bearing)
                && equals(accuracy, o.accuracy)
                && equals(is_fused, o.is_fused)
                && equals(vdr_or_bad, o.vdr_or_bad)
                && equals(vdr_bearing, o.vdr_bearing)
                && equals(vdr_bearing_confidence, o.vdr_bearing_confidence)
                && equals(is_static, o.is_static)
                && equals(vdr_angle_change, o.vdr_angle_change)
                && equals(vdr_angle_change3, o.vdr_angle_change3)
                && equals(nav_slope_status, o.nav_slope_status)
                && equals(vdr_elevated_stauts, o.vdr_elevated_stauts)
                && equals(vdr_elevated_confidence, o.vdr_elevated_confidence)
                && equals(vdr_relative_altitude, o.vdr_relative_altitude)
                && equals(confidence_4use, o.confidence_4use)
                && equals(extra_vdr, o.extra_vdr);
    }

    /**
     * Uses the hashCode field inherited from Message as a cache, where 0 means not yet computed.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // A result that is itself 0 is never cached, so it is worked out again on every call, with
        // the same value.
        if (result == 0) {
            // Example: with only gps_ts = 5L set, the result becomes 1*37 + 5 = 42. Each of the
            // nineteen later null fields then multiplies by 37 and adds 0, wrapping around in int
            // arithmetic.
            result = 1;
            result = result * 37 + (gps_ts != null ? gps_ts.hashCode() : 0);
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (bearing != null ? bearing.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (is_fused != null ? is_fused.hashCode() : 0);
            result = result * 37 + (vdr_or_bad != null ? vdr_or_bad.hashCode() : 0);
            result = result * 37 + (vdr_bearing != null ? vdr_bearing.hashCode() : 0);
            result = result * 37 + (vdr_bearing_confidence != null ? vdr_bearing_confidence.hashCode() : 0);
            result = result * 37 + (is_static != null ? is_static.hashCode() : 0);
            result = result * 37 + (vdr_angle_change != null ? vdr_angle_change.hashCode() : 0);
            result = result * 37 + (vdr_angle_change3 != null ? vdr_angle_change3.hashCode() : 0);
            result = result * 37 + (nav_slope_status != null ? nav_slope_status.hashCode() : 0);
            result = result * 37 + (vdr_elevated_stauts != null ? vdr_elevated_stauts.hashCode() : 0);
            result = result * 37 + (vdr_elevated_confidence != null ? vdr_elevated_confidence.hashCode() : 0);
            result = result * 37 + (vdr_relative_altitude != null ? vdr_relative_altitude.hashCode() : 0);
            result = result * 37 + (confidence_4use != null ? confidence_4use.hashCode() : 0);
            result = result * 37 + (extra_vdr != null ? extra_vdr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /** Builds a ExtendInfo. */
    public static final class Builder extends Message.Builder<ExtendInfo> {
        /**
         * Public and mutable. Fields never assigned stay null, and build() checks none of them, so
         * any mix of set and absent fields is allowed.
         */
        public Long gps_ts;
        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Float speed;
        public Float bearing;
        public Float accuracy;
        public Boolean is_fused;
        public Integer vdr_or_bad;
        public Float vdr_bearing;
        public Float vdr_bearing_confidence;
        public Boolean is_static;
        public Float vdr_angle_change;
        public Float vdr_angle_change3;
        public Integer nav_slope_status;
        public Integer vdr_elevated_stauts;
        public Float vdr_elevated_confidence;
        public Float vdr_relative_altitude;
        public Float confidence_4use;
        public ExtraVdrPos extra_vdr;

        /**
         * Starts with every field null.
         */
        public Builder() {
        }

        /**
         * Copies each field of an existing message so that a few can be changed before building
         * again. extra_vdr is shared by reference, not copied.
         */
        public Builder(ExtendInfo message) {
            super(message);
            // A null message leaves an empty builder, as the no-argument constructor does.
            if (message == null) {
                return;
            }
            this.gps_ts = message.gps_ts;
            this.longitude = message.longitude;
            this.latitude = message.latitude;
            this.altitude = message.altitude;
            this.speed = message.speed;
            this.bearing = message.bearing;
            this.accuracy = message.accuracy;
            this.is_fused = message.is_fused;
            this.vdr_or_bad = message.vdr_or_bad;
            this.vdr_bearing = message.vdr_bearing;
            this.vdr_bearing_confidence = message.vdr_bearing_confidence;
            this.is_static = message.is_static;
            this.vdr_angle_change = message.vdr_angle_change;
            this.vdr_angle_change3 = message.vdr_angle_change3;
            this.nav_slope_status = message.nav_slope_status;
            this.vdr_elevated_stauts = message.vdr_elevated_stauts;
            this.vdr_elevated_confidence = message.vdr_elevated_confidence;
            this.vdr_relative_altitude = message.vdr_relative_altitude;
            this.confidence_4use = message.confidence_4use;
            this.extra_vdr = message.extra_vdr;
        }

        /**
         * Each setter returns this so calls can be chained. Passing null clears the field.
         */
        public Builder gps_ts(Long gps_ts) {
            this.gps_ts = gps_ts;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder altitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder bearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder is_fused(Boolean is_fused) {
            this.is_fused = is_fused;
            return this;
        }

        public Builder vdr_or_bad(Integer vdr_or_bad) {
            this.vdr_or_bad = vdr_or_bad;
            return this;
        }

        public Builder vdr_bearing(Float vdr_bearing) {
            this.vdr_bearing = vdr_bearing;
            return this;
        }

        public Builder vdr_bearing_confidence(Float vdr_bearing_confidence) {
            this.vdr_bearing_confidence = vdr_bearing_confidence;
            return this;
        }

        public Builder is_static(Boolean is_static) {
            this.is_static = is_static;
            return this;
        }

        public Builder vdr_angle_change(Float vdr_angle_change) {
            this.vdr_angle_change = vdr_angle_change;
            return this;
        }

        public Builder vdr_angle_change3(Float vdr_angle_change3) {
            this.vdr_angle_change3 = vdr_angle_change3;
            return this;
        }

        public Builder nav_slope_status(Integer nav_slope_status) {
            this.nav_slope_status = nav_slope_status;
            return this;
        }

        public Builder vdr_elevated_stauts(Integer vdr_elevated_stauts) {
            this.vdr_elevated_stauts = vdr_elevated_stauts;
            return this;
        }

        public Builder vdr_elevated_confidence(Float vdr_elevated_confidence) {
            this.vdr_elevated_confidence = vdr_elevated_confidence;
            return this;
        }

        public Builder vdr_relative_altitude(Float vdr_relative_altitude) {
            this.vdr_relative_altitude = vdr_relative_altitude;
            return this;
        }

        public Builder confidence_4use(Float confidence_4use) {
            this.confidence_4use = confidence_4use;
            return this;
        }

        /**
         * Takes the nested message by reference.
         */
        public Builder extra_vdr(ExtraVdrPos extra_vdr) {
            this.extra_vdr = extra_vdr;
            return this;
        }

        /**
         * Each call makes a new message from the builder's current values. Changes made to the
         * builder afterwards do not reach messages already built.
         */
        @Override
        public ExtendInfo build() {
            return new ExtendInfo(this);
        }
    }
}

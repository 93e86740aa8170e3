/*
 * An immutable Wire protocol-buffer message holding one position record: longitude, latitude and
 * altitude as doubles, speed, bearing, accuracy and confidence_4use as floats, and time as a
 * 64-bit integer, under tags 1 to 8. Instances are created only through the nested Builder, whose
 * build() passes the builder to the private constructor, which copies its field values. equals and
 * hashCode compare the eight fields and treat a null field as a value of its own.
 */
package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Protocol message ExtraVdrPos (Wire). */
public final class ExtraVdrPos extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * The tag number and wire type of each field define its encoded form, so changing either stops
     * already encoded data from decoding into the same field.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double longitude;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double latitude;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double altitude;
    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float speed;
    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float bearing;
    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float accuracy;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long time;
    @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
    public final Float confidence_4use;

    /**
     * Assigns each field from the builder at this moment, so later builder changes do not alter
     * the message. The builder is then handed to the Wire base class.
     */
    private ExtraVdrPos(Builder builder) {
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.altitude = builder.altitude;
        this.speed = builder.speed;
        this.bearing = builder.bearing;
        this.accuracy = builder.accuracy;
        this.time = builder.time;
        this.confidence_4use = builder.confidence_4use;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ExtraVdrPos)) {
            return false;
        }
        ExtraVdrPos o = (ExtraVdrPos) other;
        // The base class's two-argument equals treats two nulls as equal. Double and Float
        // equality makes NaN equal to NaN and 0.0 unequal to -0.0.
        return equals(longitude, o.longitude)
                && equals(latitude, o.latitude)
                && equals(altitude, o.altitude)
                && equals(speed, o.speed)
                && equals(bearing, o.bearing)
                && equals(accuracy, o.accuracy)
                && equals(time, o.time)
                && equals(confidence_4use, o.confidence_4use);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. Because
        // every field is final, the cached value stays valid. A result that happens to be 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = 1;
            // Each step multiplies by 37 and adds the field's hash, with null counting as 0. The
            // int arithmetic wraps on overflow, which is harmless for hashing.
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (bearing != null ? bearing.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (confidence_4use != null ? confidence_4use.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /** Builds a ExtraVdrPos. */
    public static final class Builder extends Message.Builder<ExtraVdrPos> {
        /**
         * Public mutable fields; a null means the field is absent.
         */
        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Float speed;
        public Float bearing;
        public Float accuracy;
        public Long time;
        public Float confidence_4use;

        public Builder() {
        }

        /**
         * A null message leaves every field null, the same as the no-argument constructor.
         */
        public Builder(ExtraVdrPos message) {
            super(message);
            if (message == null) {
                return;
            }
            this.longitude = message.longitude;
            this.latitude = message.latitude;
            this.altitude = message.altitude;
            this.speed = message.speed;
            this.bearing = message.bearing;
            this.accuracy = message.accuracy;
            this.time = message.time;
            this.confidence_4use = message.confidence_4use;
        }

        /**
         * Each setter returns this so calls can be chained. Passing null clears the field.
         */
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

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder confidence_4use(Float confidence_4use) {
            this.confidence_4use = confidence_4use;
            return this;
        }

        /**
         * No field is checked here, so build succeeds even when every field is null.
         */
        @Override
        public ExtraVdrPos build() {
            return new ExtraVdrPos(this);
        }
    }
}

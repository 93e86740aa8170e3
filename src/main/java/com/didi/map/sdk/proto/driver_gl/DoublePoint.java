/*
 * Wire message of one point with thirteen optional scalar fields in tag order 1 to 13: two float
 * and two double coordinates, name and UID strings, speed, accuracy, two 64-bit times, a
 * LocationSource enum and two extra fields. Every field is a boxed value that is null when unset.
 * The DEFAULT_ constants hold a zero or empty value per field for readers that need one when a
 * field is null. Instances come from the positional constructor or Builder.build(), compare by all
 * thirteen fields and cache their hash.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point of the route server's protocol, latitude and longitude in degrees: as floats, and
 * (dlat/dlng) at full precision; a driver fix also carries its name, speed, accuracy, times and
 * source. field7 and field13 are read by no code; they keep the positional constructor in line.
 */
public final class DoublePoint extends Message {

    /**
     * Only gpsSource has no DEFAULT_ constant.
     */
    public static final Float DEFAULT_LAT = 0.0F;
    public static final Float DEFAULT_LNG = 0.0F;
    public static final Double DEFAULT_DLNG = 0.0D;
    public static final Double DEFAULT_DLAT = 0.0D;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_U_I_D = "";
    public static final String DEFAULT_FIELD7 = "";
    public static final Integer DEFAULT_SPEED = 0;
    public static final Double DEFAULT_ACCURACY = 0.0D;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_GPS_TIMESTAMP = 0L;
    public static final Integer DEFAULT_FIELD13 = 0;

    /**
     * FLOAT holds about seven significant digits, so lat and lng are coarse next to the DOUBLE
     * dlat and dlng.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    /**
     * Tag 3 is the longitude and tag 4 the latitude, the reverse of the float pair; the
     * constructor follows tag order, so its dlng argument comes before dlat.
     */
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double dlng;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double dlat;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String name;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String UID;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String field7;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer speed;

    @ProtoField(tag = 9, type = Message.Datatype.DOUBLE)
    public final Double accuracy;

    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long gpsTimestamp;

    @ProtoField(tag = 12, type = Message.Datatype.ENUM)
    public final LocationSource gpsSource;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer field13;

    /**
     * Arguments follow tag order and none is checked, so nulls pass straight into the fields, and
     * swapping two of the same type (dlng and dlat, or the two Long times) goes unnoticed.
     */
    public DoublePoint(Float lat, Float lng, Double dlng, Double dlat, String name, String UID, String field7, Integer speed, Double accuracy, Long timestamp, Long gpsTimestamp, LocationSource gpsSource, Integer field13) {
        this.lat = lat;
        this.lng = lng;
        this.dlng = dlng;
        this.dlat = dlat;
        this.name = name;
        this.UID = UID;
        this.field7 = field7;
        this.speed = speed;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.gpsTimestamp = gpsTimestamp;
        this.gpsSource = gpsSource;
        this.field13 = field13;
    }

    private DoublePoint(Builder builder) {
        this(builder.lat, builder.lng, builder.dlng, builder.dlat, builder.name, builder.UID, builder.field7, builder.speed, builder.accuracy, builder.timestamp, builder.gpsTimestamp, builder.gpsSource, builder.field13);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoublePoint)) {
            return false;
        }
        DoublePoint o = (DoublePoint) other;
        // Equal only when all thirteen fields match, including field7, field13 and the source.
        return equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(dlng, o.dlng)
                && equals(dlat, o.dlat)
                && equals(name, o.name)
                && equals(UID, o.UID)
                && equals(field7, o.field7)
                && equals(speed, o.speed)
                && equals(accuracy, o.accuracy)
                && equals(timestamp, o.timestamp)
                && equals(gpsTimestamp, o.gpsTimestamp)
                && equals(gpsSource, o.gpsSource)
                && equals(field13, o.field13);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
        // Every null field counts 0, so a point with all fields null hashes to 0 and is recomputed
        // on each call.
        int result = hashCode;
        if (result == 0) {
            result = lat != null ? lat.hashCode() : 0;
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (dlng != null ? dlng.hashCode() : 0);
            result = result * 37 + (dlat != null ? dlat.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (UID != null ? UID.hashCode() : 0);
            result = result * 37 + (field7 != null ? field7.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (gpsTimestamp != null ? gpsTimestamp.hashCode() : 0);
            result = result * 37 + (gpsSource != null ? gpsSource.hashCode() : 0);
            result = result * 37 + (field13 != null ? field13.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart with public fields and chaining setters that store values as given;
     * build() makes the message, so unset fields end up null.
     */
    public static final class Builder extends Message.Builder<DoublePoint> {

        public Float lat;
        public Float lng;
        public Double dlng;
        public Double dlat;
        public String name;
        public String UID;
        public String field7;
        public Integer speed;
        public Double accuracy;
        public Long timestamp;
        public Long gpsTimestamp;
        public LocationSource gpsSource;
        public Integer field13;

        /**
         * An empty builder builds a point whose thirteen fields are all null.
         */
        public Builder() {
        }

        /**
         * Copies all thirteen fields from an existing message so that one can be changed and the
         * point rebuilt; a null message gives an empty builder.
         */
        public Builder(DoublePoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lat = message.lat;
            this.lng = message.lng;
            this.dlng = message.dlng;
            this.dlat = message.dlat;
            this.name = message.name;
            this.UID = message.UID;
            this.field7 = message.field7;
            this.speed = message.speed;
            this.accuracy = message.accuracy;
            this.timestamp = message.timestamp;
            this.gpsTimestamp = message.gpsTimestamp;
            this.gpsSource = message.gpsSource;
            this.field13 = message.field13;
        }

        /**
         * Takes a boxed Float, so a double value needs an f suffix or a cast.
         */
        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        /**
         * The dlng and dlat setters are independent of lat and lng; nothing keeps the float and
         * double pairs in step.
         */
        public Builder dlng(Double dlng) {
            this.dlng = dlng;
            return this;
        }

        public Builder dlat(Double dlat) {
            this.dlat = dlat;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder UID(String UID) {
            this.UID = UID;
            return this;
        }

        public Builder field7(String field7) {
            this.field7 = field7;
            return this;
        }

        /**
         * speed is INT32 and accuracy is DOUBLE; neither setter checks range or sign.
         */
        public Builder speed(Integer speed) {
            this.speed = speed;
            return this;
        }

        public Builder accuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder gpsTimestamp(Long gpsTimestamp) {
            this.gpsTimestamp = gpsTimestamp;
            return this;
        }

        public Builder gpsSource(LocationSource gpsSource) {
            this.gpsSource = gpsSource;
            return this;
        }

        public Builder field13(Integer field13) {
            this.field13 = field13;
            return this;
        }

        @Override
        public DoublePoint build() {
            // Goes through the private constructor, which reads the builder's current values into
            // final fields, so later builder changes do not alter the built message.
            return new DoublePoint(this);
        }
    }
}

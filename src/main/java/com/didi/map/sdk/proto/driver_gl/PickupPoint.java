/*
 * Carries a coordinate pair and five string fields as an immutable Wire protobuf message. Values
 * enter through the public constructor or through Builder, whose chained setters fill public
 * fields that build() passes to the private constructor; that constructor delegates to the public
 * one and then calls setBuilder. equals and hashCode cover all seven fields in tag order, and the
 * hash is cached in the field inherited from Message.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A recommended pick-up point of the route server (longitude first). Tags 3 to 7 are read by
 * no code of the app.
 */
public final class PickupPoint extends Message {

    /**
     * These are defaults a reader can fall back on, but the constructors store whatever they are
     * given, so lng and lat are null rather than 0.0 when they were never set.
     */
    public static final Double DEFAULT_LNG = 0.0D;
    public static final Double DEFAULT_LAT = 0.0D;
    public static final String DEFAULT_FIELD3 = "";
    public static final String DEFAULT_FIELD4 = "";
    public static final String DEFAULT_FIELD5 = "";
    public static final String DEFAULT_FIELD6 = "";
    public static final String DEFAULT_FIELD7 = "";

    /**
     * The tag number, not the Java name, is what is encoded, so renumbering or retyping a field
     * breaks decoding of messages exchanged with the server, while renaming the Java field does
     * not.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double lng;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String field3;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String field4;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String field5;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String field6;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String field7;

    public PickupPoint(Double lng, Double lat, String field3, String field4, String field5, String field6, String field7) {
        this.lng = lng;
        this.lat = lat;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
    }

    /**
     * Java requires the this(...) call to come first, so every field is set before setBuilder
     * passes the builder to the Message base.
     */
    private PickupPoint(Builder builder) {
        this(builder.lng, builder.lat, builder.field3, builder.field4, builder.field5, builder.field6, builder.field7);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PickupPoint)) {
            return false;
        }
        PickupPoint o = (PickupPoint) other;
        return equals(lng, o.lng)
                && equals(lat, o.lat)
                && equals(field3, o.field3)
                && equals(field4, o.field4)
                && equals(field5, o.field5)
                && equals(field6, o.field6)
                && equals(field7, o.field7);
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 37 + its hash, with null counting as 0. Lng 0.0 and lat
        // 0.0 with every string null hash to 0, because Double 0.0 hashes to 0, and a 0 result is
        // never cached, so it is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = lng != null ? lng.hashCode() : 0;
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (field3 != null ? field3.hashCode() : 0);
            result = result * 37 + (field4 != null ? field4.hashCode() : 0);
            result = result * 37 + (field5 != null ? field5.hashCode() : 0);
            result = result * 37 + (field6 != null ? field6.hashCode() : 0);
            result = result * 37 + (field7 != null ? field7.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PickupPoint> {

        public Double lng;
        public Double lat;
        public String field3;
        public String field4;
        public String field5;
        public String field6;
        public String field7;

        public Builder() {
        }

        /**
         * super(message) runs before the null check, as Java requires; a null message leaves every
         * field null, just as the no-argument constructor does.
         */
        public Builder(PickupPoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lng = message.lng;
            this.lat = message.lat;
            this.field3 = message.field3;
            this.field4 = message.field4;
            this.field5 = message.field5;
            this.field6 = message.field6;
            this.field7 = message.field7;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder field3(String field3) {
            this.field3 = field3;
            return this;
        }

        public Builder field4(String field4) {
            this.field4 = field4;
            return this;
        }

        public Builder field5(String field5) {
            this.field5 = field5;
            return this;
        }

        public Builder field6(String field6) {
            this.field6 = field6;
            return this;
        }

        public Builder field7(String field7) {
            this.field7 = field7;
            return this;
        }

        @Override
        public PickupPoint build() {
            return new PickupPoint(this);
        }
    }
}

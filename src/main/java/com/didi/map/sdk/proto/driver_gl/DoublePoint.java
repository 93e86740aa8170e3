package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point of the route server's protocol, latitude and longitude in degrees: as floats, and
 * (dlat/dlng) at full precision.
 */
public final class DoublePoint extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double dlng;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double dlat;

    public DoublePoint(Float lat, Float lng, Double dlng, Double dlat) {
        this.lat = lat;
        this.lng = lng;
        this.dlng = dlng;
        this.dlat = dlat;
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
        return equals(lat, o.lat) && equals(lng, o.lng) && equals(dlng, o.dlng) && equals(dlat, o.dlat);
    }

    @Override
    public int hashCode() {
        int h = lat != null ? lat.hashCode() : 0;
        h = h * 37 + (lng != null ? lng.hashCode() : 0);
        h = h * 37 + (dlng != null ? dlng.hashCode() : 0);
        return h * 37 + (dlat != null ? dlat.hashCode() : 0);
    }

    public static final class Builder {
        private Float lat;
        private Float lng;
        private Double dlng;
        private Double dlat;

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder dlng(Double dlng) {
            this.dlng = dlng;
            return this;
        }

        public Builder dlat(Double dlat) {
            this.dlat = dlat;
            return this;
        }

        public DoublePoint build() {
            return new DoublePoint(lat, lng, dlng, dlat);
        }
    }
}

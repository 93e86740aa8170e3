package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point of the route server's protocol, latitude and longitude in degrees.
 */
public final class DoublePoint extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    public DoublePoint(Float lat, Float lng) {
        this.lat = lat;
        this.lng = lng;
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
        return equals(lat, o.lat) && equals(lng, o.lng);
    }

    @Override
    public int hashCode() {
        return (lat != null ? lat.hashCode() : 0) * 37 + (lng != null ? lng.hashCode() : 0);
    }

    public static final class Builder {
        private Float lat;
        private Float lng;

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public DoublePoint build() {
            return new DoublePoint(lat, lng);
        }
    }
}

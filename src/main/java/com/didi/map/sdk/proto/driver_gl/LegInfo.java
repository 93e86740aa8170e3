/*
 * Holds one route leg as an ordered, repeated list of DoublePoint values under protobuf tag 1,
 * made directly or through Builder. Builder.build goes through the private constructor, which
 * reuses the public one, so the list always passes through immutableCopyOf before setBuilder runs.
 * equals and hashCode look only at geos.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * One leg of a planned route, its points in order.
 */
public final class LegInfo extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> geos;

    public LegInfo(List<DoublePoint> geos) {
        this.geos = immutableCopyOf(geos);
    }

    private LegInfo(Builder builder) {
        this(builder.geos);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LegInfo)) {
            return false;
        }
        LegInfo o = (LegInfo) other;
        return equals(geos, o.geos);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same value an empty list gives under the List contract;
            // a computed 0 is not treated as cached, so such a hash is recomputed on each call.
            result = geos != null ? geos.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LegInfo> {

        public List<DoublePoint> geos;

        public Builder() {
        }

        public Builder(LegInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.geos = copyOf(message.geos);
        }

        public Builder geos(List<DoublePoint> geos) {
            this.geos = checkForNulls(geos);
            return this;
        }

        @Override
        public LegInfo build() {
            return new LegInfo(this);
        }
    }
}

/*
 * Wire message carrying a base DoublePoint and two repeated zigzag-encoded (sint32) lists of
 * latitude and longitude deltas. It is made through the public constructor or Builder.build(),
 * compares field by field and caches its hash.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A route as the route server sends it: a base point in 1e-5 degrees, then each next point as
 * deltas in hundredths of that unit.
 */
public final class DiffGeoPoints extends Message {

    @ProtoField(tag = 1)
    public final DoublePoint base;

    @ProtoField(tag = 2, type = Message.Datatype.SINT32, label = Message.Label.REPEATED)
    public final List<Integer> dlats;

    @ProtoField(tag = 3, type = Message.Datatype.SINT32, label = Message.Label.REPEATED)
    public final List<Integer> dlngs;

    public DiffGeoPoints(DoublePoint base, List<Integer> dlats, List<Integer> dlngs) {
        this.base = base;
        this.dlats = immutableCopyOf(dlats);
        this.dlngs = immutableCopyOf(dlngs);
    }

    private DiffGeoPoints(Builder builder) {
        this(builder.base, builder.dlats, builder.dlngs);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DiffGeoPoints)) {
            return false;
        }
        DiffGeoPoints o = (DiffGeoPoints) other;
        // Two messages are equal only when the base and both delta lists are equal; the same
        // object short-cuts to true.
        return equals(base, o.base)
                && equals(dlats, o.dlats)
                && equals(dlngs, o.dlngs);
    }

    @Override
    public int hashCode() {
        // The hash is kept in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that comes out as 0 is worked out again on each call. A null base counts 0 and a
        // null list counts 1.
        int result = hashCode;
        if (result == 0) {
            result = base != null ? base.hashCode() : 0;
            result = result * 37 + (dlats != null ? dlats.hashCode() : 1);
            result = result * 37 + (dlngs != null ? dlngs.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DiffGeoPoints> {

        public DoublePoint base;
        public List<Integer> dlats;
        public List<Integer> dlngs;

        public Builder() {
        }

        public Builder(DiffGeoPoints message) {
            super(message);
            // A null message leaves every field null, the same as the empty builder.
            if (message == null) {
                return;
            }
            this.base = message.base;
            this.dlats = copyOf(message.dlats);
            this.dlngs = copyOf(message.dlngs);
        }

        public Builder base(DoublePoint base) {
            this.base = base;
            return this;
        }

        public Builder dlats(List<Integer> dlats) {
            // The list passes Wire's checkForNulls before it is stored; base is stored as given.
            this.dlats = checkForNulls(dlats);
            return this;
        }

        public Builder dlngs(List<Integer> dlngs) {
            this.dlngs = checkForNulls(dlngs);
            return this;
        }

        @Override
        public DiffGeoPoints build() {
            // Builds through the private constructor, so fields left unset stay null in the
            // message.
            return new DiffGeoPoints(this);
        }
    }
}

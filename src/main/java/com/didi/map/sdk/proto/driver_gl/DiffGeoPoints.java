package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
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
        this.dlats = dlats == null ? Collections.<Integer>emptyList() : Collections.unmodifiableList(dlats);
        this.dlngs = dlngs == null ? Collections.<Integer>emptyList() : Collections.unmodifiableList(dlngs);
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
        return equals(base, o.base) && equals(dlats, o.dlats) && equals(dlngs, o.dlngs);
    }

    @Override
    public int hashCode() {
        return ((base != null ? base.hashCode() : 0) * 37 + dlats.hashCode()) * 37 + dlngs.hashCode();
    }

    public static final class Builder {
        private DoublePoint base;
        private List<Integer> dlats;
        private List<Integer> dlngs;

        public Builder base(DoublePoint base) {
            this.base = base;
            return this;
        }

        public Builder dlats(List<Integer> dlats) {
            this.dlats = dlats;
            return this;
        }

        public Builder dlngs(List<Integer> dlngs) {
            this.dlngs = dlngs;
            return this;
        }

        public DiffGeoPoints build() {
            return new DiffGeoPoints(base, dlats, dlngs);
        }
    }
}

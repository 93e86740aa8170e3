/*
 * An immutable Wire protobuf message that carries two optional INT32 fields, startIdx under tag 1
 * and endIdx under tag 2. Values are set either through the two-argument constructor or by filling
 * the nested Builder and calling build(), which routes through the Builder constructor. Equality
 * compares both fields, and hashCode caches its result in the hashCode field inherited from
 * Message.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EstimatedUniqueRoute extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIdx;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer endIdx;

    public EstimatedUniqueRoute(Integer startIdx, Integer endIdx) {
        this.startIdx = startIdx;
        this.endIdx = endIdx;
    }

    /**
     * Copies both fields from the builder, then hands the builder to the Wire base class through
     * setBuilder.
     */
    public EstimatedUniqueRoute(Builder builder) {
        this(builder.startIdx, builder.endIdx);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EstimatedUniqueRoute)) return false;
        EstimatedUniqueRoute other = (EstimatedUniqueRoute) o;
        return equals(startIdx, other.startIdx)
                && equals(endIdx, other.endIdx);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, and each null field counts
        // as 1. For example, startIdx=2 and endIdx=5 give 2*37+5=79. A hash that happens to
        // compute to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = startIdx != null ? startIdx.hashCode() : 1;
            result = result * 37 + (endIdx != null ? endIdx.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EstimatedUniqueRoute> {

        public Integer startIdx;

        public Integer endIdx;

        public Builder() {
        }

        /**
         * A null message leaves both fields null, which gives an empty builder.
         */
        public Builder(EstimatedUniqueRoute message) {
            super(message);
            if (message == null) {
                return;
            }
            this.startIdx = message.startIdx;
            this.endIdx = message.endIdx;
        }

        public Builder startIdx(Integer startIdx) {
            this.startIdx = startIdx;
            return this;
        }

        public Builder endIdx(Integer endIdx) {
            this.endIdx = endIdx;
            return this;
        }

        @Override
        public EstimatedUniqueRoute build() {
            return new EstimatedUniqueRoute(this);
        }
    }
}

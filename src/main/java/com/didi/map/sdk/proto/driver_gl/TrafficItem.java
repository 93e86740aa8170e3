/*
 * Immutable Wire protocol-buffer message for one traffic stretch, holding three optional int32
 * fields (tags 1 to 3), any of which may be null. Instances come from the public constructor or
 * from Builder. Builder either copies an existing message or collects fields through chained
 * setters before build(). Equality and hashing compare all three fields, and the hash is cached in
 * the inherited hashCode field once computed.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One stretch of a route with its traffic status: the point indices it spans and the status
 * colour (RGB) the line is drawn with.
 */
public final class TrafficItem extends Message {

    /**
     * Zero defaults for the three fields; neither constructor applies them, so a field left unset
     * stays null.
     */
    public static final Integer DEFAULT_START_INDEX = 0;
    public static final Integer DEFAULT_END_INDEX = 0;
    public static final Integer DEFAULT_STATUS = 0;

    /**
     * Tag numbers fix the wire encoding, so changing one breaks reading data encoded with the old
     * tag.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIndex;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer endIndex;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer status;

    public TrafficItem(Integer startIndex, Integer endIndex, Integer status) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.status = status;
    }

    /**
     * This is the route build() takes; setBuilder hands the builder to the Message base after the
     * fields are copied.
     */
    private TrafficItem(Builder builder) {
        this(builder.startIndex, builder.endIndex, builder.status);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficItem)) {
            return false;
        }
        TrafficItem o = (TrafficItem) other;
        // Uses the null-tolerant comparison from Message, where two null fields count as equal.
        return equals(startIndex, o.startIndex)
                && equals(endIndex, o.endIndex)
                && equals(status, o.status);
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not yet computed, so a message whose real hash is 0 is recomputed
        // on each call. Example: fields 1, 2 and 3 give (1*37+2)*37+3 = 1446.
        int result = hashCode;
        if (result == 0) {
            result = startIndex != null ? startIndex.hashCode() : 0;
            result = result * 37 + (endIndex != null ? endIndex.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficItem> {

        public Integer startIndex;
        public Integer endIndex;
        public Integer status;

        public Builder() {
        }

        public Builder(TrafficItem message) {
            super(message);
            // A null message still goes to super first, then leaves the builder empty.
            if (message == null) {
                return;
            }
            this.startIndex = message.startIndex;
            this.endIndex = message.endIndex;
            this.status = message.status;
        }

        public Builder startIndex(Integer startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder endIndex(Integer endIndex) {
            this.endIndex = endIndex;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public TrafficItem build() {
            return new TrafficItem(this);
        }
    }
}

/*
 * Holds a driver id, a business type and a start and end time as four optional protobuf fields,
 * three INT64 held as Long and one INT32 held as Integer, made directly or through Builder. The
 * Builder copy constructor and chained setters fill the same four slots, and build hands the
 * builder to the private constructor, which delegates to the public one and then calls setBuilder.
 * equals and hashCode cover the same four fields in tag order, so equal drivers hash alike.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A driver whose trajectory is asked for, in a time window.
 */
public final class MapDriver extends Message {

    /**
     * No constructor or builder here falls back to these values; a field left unset stays null, so
     * a reader that needs 0 has to substitute the default itself.
     */
    public static final Long DEFAULT_DRIVER_ID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Long DEFAULT_START_TIME = 0L;
    public static final Long DEFAULT_END_TIME = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer biztype;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long startTime;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long endTime;

    public MapDriver(Long driverId, Integer biztype, Long startTime, Long endTime) {
        this.driverId = driverId;
        this.biztype = biztype;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private MapDriver(Builder builder) {
        this(builder.driverId, builder.biztype, builder.startTime, builder.endTime);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapDriver)) {
            return false;
        }
        MapDriver o = (MapDriver) other;
        return equals(driverId, o.driverId)
                && equals(biztype, o.biztype)
                && equals(startTime, o.startTime)
                && equals(endTime, o.endTime);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds the fields in tag order with multiplier 37, a null field adding 0; for
            // driverId 5 and the rest null the steps give 5, 185, 6845 and 253265, which is then
            // cached in the inherited hashCode field.
            result = driverId != null ? driverId.hashCode() : 0;
            result = result * 37 + (biztype != null ? biztype.hashCode() : 0);
            result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
            result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapDriver> {

        public Long driverId;
        public Integer biztype;
        public Long startTime;
        public Long endTime;

        public Builder() {
        }

        public Builder(MapDriver message) {
            super(message);
            // A null source returns early and leaves every field null, the same state as the
            // no-argument builder.
            if (message == null) {
                return;
            }
            this.driverId = message.driverId;
            this.biztype = message.biztype;
            this.startTime = message.startTime;
            this.endTime = message.endTime;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder biztype(Integer biztype) {
            this.biztype = biztype;
            return this;
        }

        public Builder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        @Override
        public MapDriver build() {
            return new MapDriver(this);
        }
    }
}

/*
 * A Wire protobuf message with two optional int32 fields, the satellite count at tag 1 and the
 * location source at tag 2, made directly or through Builder; equals and hashCode compare both
 * fields and treat null as a value.
 */
package com.sdu.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Extra data of a track point: how many satellites the fix saw and where the fix came from.
 */
public final class MapTrackExtraMessageData extends Message {
    /**
     * Zeros for readers that need a value; the fields themselves stay null when unset.
     */
    public static final Integer DEFAULT_SATELLITE_NUM = 0;
    public static final Integer DEFAULT_ORIGINAL_LOC_SOURCE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer satellite_num;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer original_loc_source;

    public MapTrackExtraMessageData(Integer satellite_num, Integer original_loc_source) {
        this.satellite_num = satellite_num;
        this.original_loc_source = original_loc_source;
    }

    private MapTrackExtraMessageData(Builder builder) {
        this(builder.satellite_num, builder.original_loc_source);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapTrackExtraMessageData)) {
            return false;
        }
        MapTrackExtraMessageData o = (MapTrackExtraMessageData) other;
        // The base Message's equals helper is null-safe, so two unset fields count as equal.
        return equals(satellite_num, o.satellite_num) && equals(original_loc_source, o.original_loc_source);
    }

    @Override
    public int hashCode() {
        int result = satellite_num != null ? satellite_num.hashCode() : 0;
        // Example: satellite_num 8 and no source give 8 * 37 + 0 = 296.
        return result * 37 + (original_loc_source != null ? original_loc_source.hashCode() : 0);
    }

    public static final class Builder extends Message.Builder<MapTrackExtraMessageData> {
        public Integer satellite_num;
        public Integer original_loc_source;

        public Builder() {
        }

        /**
         * Setters return the builder so that calls can be chained before build.
         */
        public Builder satellite_num(Integer satellite_num) {
            this.satellite_num = satellite_num;
            return this;
        }

        public Builder original_loc_source(Integer original_loc_source) {
            this.original_loc_source = original_loc_source;
            return this;
        }

        @Override
        public MapTrackExtraMessageData build() {
            // The message copies the builder's current values; later builder changes do not reach
            // it.
            return new MapTrackExtraMessageData(this);
        }
    }
}

/*
 * Wire protobuf message for one fix: longitude, latitude, accuracy and timestamp under field tags
 * 1 to 4, each nullable and set once in the constructor. equals and hashCode compare and hash all
 * four fields, so two fixes with the same values are equal.
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One location fix as the track channel sends it.
 */
public final class TrackLocationInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double lng;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public final Float accuracy;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long timestamp;

    public TrackLocationInfo(Double lng, Double lat, Float accuracy, Long timestamp) {
        this.lng = lng;
        this.lat = lat;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        // Same instance is equal at once; any object that is not a TrackLocationInfo, null
        // included, is unequal.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TrackLocationInfo)) {
            return false;
        }
        TrackLocationInfo other = (TrackLocationInfo) o;
        return equals(lng, other.lng) && equals(lat, other.lat) && equals(accuracy, other.accuracy)
                && equals(timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
        // A null field adds 0, and each step multiplies by 37 before adding the next field's hash;
        // a fix with all four fields null hashes to 0.
        int result = lng != null ? lng.hashCode() : 0;
        result = result * 37 + (lat != null ? lat.hashCode() : 0);
        result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
        return result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
    }
}

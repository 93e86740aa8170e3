// The trace SDK's protobuf message of a GPS fix in a sensor sample (its generated code is not here; written from the callers
// in TraceSensorMonitor in the style of the Wire 1.x messages of com.didi.vdr.TraceInfoProtoBuf).
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A GPS fix in a sensor sample: position, altitude, accuracy, speed, satellites seen and used.
 */
public final class SensorGpsInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lon;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lat;

    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public final Float altitude;

    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float accuracy;

    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float speed;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer sate_num;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer use_in_fixs;

    private SensorGpsInfo(Builder builder) {
        this.lon = builder.lon;
        this.lat = builder.lat;
        this.altitude = builder.altitude;
        this.accuracy = builder.accuracy;
        this.speed = builder.speed;
        this.sate_num = builder.sate_num;
        this.use_in_fixs = builder.use_in_fixs;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SensorGpsInfo)) {
            return false;
        }
        SensorGpsInfo o = (SensorGpsInfo) other;
        return equals(lon, o.lon) && equals(lat, o.lat) && equals(altitude, o.altitude) && equals(accuracy, o.accuracy) && equals(speed, o.speed) && equals(sate_num, o.sate_num) && equals(use_in_fixs, o.use_in_fixs);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result * 37 + (lon != null ? lon.hashCode() : 0);
        result = result * 37 + (lat != null ? lat.hashCode() : 0);
        result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
        result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
        result = result * 37 + (speed != null ? speed.hashCode() : 0);
        result = result * 37 + (sate_num != null ? sate_num.hashCode() : 0);
        result = result * 37 + (use_in_fixs != null ? use_in_fixs.hashCode() : 0);
        return result;
    }

    public static final class Builder extends Message.Builder<SensorGpsInfo> {
        public Float lon;
        public Float lat;
        public Float altitude;
        public Float accuracy;
        public Float speed;
        public Integer sate_num;
        public Integer use_in_fixs;

        public Builder() {
        }

        public Builder setLon(float lon) {
            this.lon = lon;
            return this;
        }

        public Builder setLat(float lat) {
            this.lat = lat;
            return this;
        }

        public Builder setAltitude(float altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder setSate_num(int sate_num) {
            this.sate_num = sate_num;
            return this;
        }

        public Builder setUse_in_fixs(int use_in_fixs) {
            this.use_in_fixs = use_in_fixs;
            return this;
        }

        @Override
        public SensorGpsInfo build() {
            return new SensorGpsInfo(this);
        }
    }
}

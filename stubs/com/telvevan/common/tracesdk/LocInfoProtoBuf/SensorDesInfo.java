// The trace SDK's protobuf messages describing the sensors (its generated code is not here; written from the callers
// in TraceSensorMonitor in the style of the Wire 1.x messages of com.didi.vdr.TraceInfoProtoBuf).
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sensors of the device, sent once per trace of an order.
 */
public final class SensorDesInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String order_id;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = SensorDes.class)
    public final List<SensorDes> sensor_des_list;

    private SensorDesInfo(Builder builder) {
        this.uid = builder.uid;
        this.order_id = builder.order_id;
        this.timestamp = builder.timestamp;
        this.sensor_des_list = builder.sensor_des_list == null ? Collections.<SensorDes>emptyList() : Collections.unmodifiableList(new ArrayList<>(builder.sensor_des_list));
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SensorDesInfo)) {
            return false;
        }
        SensorDesInfo o = (SensorDesInfo) other;
        return equals(uid, o.uid) && equals(order_id, o.order_id) && equals(timestamp, o.timestamp) && equals(sensor_des_list, o.sensor_des_list);
    }

    @Override
    public int hashCode() {
        // This hash is recomputed on every call. Generated Wire 1.x messages instead keep the
        // result in Message's cached hashCode field after the first call.
        int result = 0;
        result = result * 37 + (uid != null ? uid.hashCode() : 0);
        result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
        result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
        result = result * 37 + (sensor_des_list != null ? sensor_des_list.hashCode() : 0);
        return result;
    }

    public static final class Builder extends Message.Builder<SensorDesInfo> {
        public String uid;
        public String order_id;
        public Long timestamp;
        public List<SensorDes> sensor_des_list;

        public Builder() {
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * The list is stored as given, so null elements pass. Generated Wire 1.x builders run a
         * repeated field through checkForNulls, which throws NullPointerException on a null
         * element.
         */
        public Builder sensor_des_list(List<SensorDes> sensor_des_list) {
            this.sensor_des_list = sensor_des_list;
            return this;
        }

        @Override
        public SensorDesInfo build() {
            return new SensorDesInfo(this);
        }
    }

    /**
     * One sensor of the device as Android describes it.
     */
    public static final class SensorDes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String name;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String vendor;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer version;

        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer type;

        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float max_range;

        @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
        public final Float resolution;

        @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
        public final Float power;

        @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
        public final Float min_delay;

        private SensorDes(Builder builder) {
            this.name = builder.name;
            this.vendor = builder.vendor;
            this.version = builder.version;
            this.type = builder.type;
            this.max_range = builder.max_range;
            this.resolution = builder.resolution;
            this.power = builder.power;
            this.min_delay = builder.min_delay;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof SensorDes)) {
                return false;
            }
            SensorDes o = (SensorDes) other;
            return equals(name, o.name) && equals(vendor, o.vendor) && equals(version, o.version) && equals(type, o.type) && equals(max_range, o.max_range) && equals(resolution, o.resolution) && equals(power, o.power) && equals(min_delay, o.min_delay);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (vendor != null ? vendor.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (max_range != null ? max_range.hashCode() : 0);
            result = result * 37 + (resolution != null ? resolution.hashCode() : 0);
            result = result * 37 + (power != null ? power.hashCode() : 0);
            result = result * 37 + (min_delay != null ? min_delay.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<SensorDes> {
            public String name;
            public String vendor;
            public Integer version;
            public Integer type;
            public Float max_range;
            public Float resolution;
            public Float power;
            public Float min_delay;

            public Builder() {
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setVendor(String vendor) {
                this.vendor = vendor;
                return this;
            }

            public Builder setVersion(int version) {
                this.version = version;
                return this;
            }

            public Builder setType(int type) {
                this.type = type;
                return this;
            }

            public Builder setMax_range(float max_range) {
                this.max_range = max_range;
                return this;
            }

            public Builder setResolution(float resolution) {
                this.resolution = resolution;
                return this;
            }

            public Builder setPower(float power) {
                this.power = power;
                return this;
            }

            public Builder setMin_delay(float min_delay) {
                this.min_delay = min_delay;
                return this;
            }

            @Override
            public SensorDes build() {
                return new SensorDes(this);
            }
        }
    }
}

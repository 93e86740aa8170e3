// The trace SDK's protobuf messages of sensor samples (its generated code is not here; written from the callers
// in TraceSensorMonitor in the style of the Wire 1.x messages of com.didi.vdr.TraceInfoProtoBuf).
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A batch of sensor samples of one user, from its start time.
 */
public final class SensorDataInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = SensorData.class)
    public final List<SensorData> sensor_data_list;

    private SensorDataInfo(Builder builder) {
        this.uid = builder.uid;
        this.timestamp = builder.timestamp;
        this.sensor_data_list = builder.sensor_data_list == null ? Collections.<SensorData>emptyList() : Collections.unmodifiableList(new ArrayList<>(builder.sensor_data_list));
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SensorDataInfo)) {
            return false;
        }
        SensorDataInfo o = (SensorDataInfo) other;
        return equals(uid, o.uid) && equals(timestamp, o.timestamp) && equals(sensor_data_list, o.sensor_data_list);
    }

    @Override
    public int hashCode() {
        // This hash is recomputed on every call. Generated Wire 1.x messages instead keep the
        // result in Message's cached hashCode field after the first call.
        int result = 0;
        result = result * 37 + (uid != null ? uid.hashCode() : 0);
        result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
        result = result * 37 + (sensor_data_list != null ? sensor_data_list.hashCode() : 0);
        return result;
    }

    public static final class Builder extends Message.Builder<SensorDataInfo> {
        public String uid;
        public Long timestamp;
        public List<SensorData> sensor_data_list;

        public Builder() {
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * The list is stored as given, so null elements pass. Generated Wire 1.x builders pass a
         * repeated field through checkForNulls, which throws NullPointerException at the first
         * null element.
         */
        public Builder sensor_data_list(List<SensorData> sensor_data_list) {
            this.sensor_data_list = sensor_data_list;
            return this;
        }

        @Override
        public SensorDataInfo build() {
            return new SensorDataInfo(this);
        }
    }


    /**
     * One sample of the sensors: gyroscope (and the millis since the last), acceleration, magnetic field, pressure, light, temperature, proximity, gravity, rotation, and the GPS fix when there is one.
     */
    public static final class SensorData extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer info_type;

        @ProtoField(tag = 2)
        public final Gyroscope gyroscope;

        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer gyro_dt;

        @ProtoField(tag = 4)
        public final Accelerometer acceleration;

        @ProtoField(tag = 5)
        public final Magnetic magnetic;

        @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
        public final Float pressure;

        @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
        public final Float light;

        @ProtoField(tag = 8, type = Message.Datatype.INT32)
        public final Integer temperature;

        @ProtoField(tag = 9, type = Message.Datatype.INT32)
        public final Integer distance;

        @ProtoField(tag = 10)
        public final Gravity gravity;

        @ProtoField(tag = 11)
        public final RotationVector rotation_vector;

        @ProtoField(tag = 12)
        public final SensorGpsInfo gps;

        private SensorData(Builder builder) {
            this.info_type = builder.info_type;
            this.gyroscope = builder.gyroscope;
            this.gyro_dt = builder.gyro_dt;
            this.acceleration = builder.acceleration;
            this.magnetic = builder.magnetic;
            this.pressure = builder.pressure;
            this.light = builder.light;
            this.temperature = builder.temperature;
            this.distance = builder.distance;
            this.gravity = builder.gravity;
            this.rotation_vector = builder.rotation_vector;
            this.gps = builder.gps;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof SensorData)) {
                return false;
            }
            SensorData o = (SensorData) other;
            return equals(info_type, o.info_type) && equals(gyroscope, o.gyroscope) && equals(gyro_dt, o.gyro_dt) && equals(acceleration, o.acceleration) && equals(magnetic, o.magnetic) && equals(pressure, o.pressure) && equals(light, o.light) && equals(temperature, o.temperature) && equals(distance, o.distance) && equals(gravity, o.gravity) && equals(rotation_vector, o.rotation_vector) && equals(gps, o.gps);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (info_type != null ? info_type.hashCode() : 0);
            result = result * 37 + (gyroscope != null ? gyroscope.hashCode() : 0);
            result = result * 37 + (gyro_dt != null ? gyro_dt.hashCode() : 0);
            result = result * 37 + (acceleration != null ? acceleration.hashCode() : 0);
            result = result * 37 + (magnetic != null ? magnetic.hashCode() : 0);
            result = result * 37 + (pressure != null ? pressure.hashCode() : 0);
            result = result * 37 + (light != null ? light.hashCode() : 0);
            result = result * 37 + (temperature != null ? temperature.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (gravity != null ? gravity.hashCode() : 0);
            result = result * 37 + (rotation_vector != null ? rotation_vector.hashCode() : 0);
            result = result * 37 + (gps != null ? gps.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<SensorData> {
            public Integer info_type;
            public Gyroscope gyroscope;
            public Integer gyro_dt;
            public Accelerometer acceleration;
            public Magnetic magnetic;
            public Float pressure;
            public Float light;
            public Integer temperature;
            public Integer distance;
            public Gravity gravity;
            public RotationVector rotation_vector;
            public SensorGpsInfo gps;

            public Builder() {
            }

            public Builder setInfo_type(int info_type) {
                this.info_type = info_type;
                return this;
            }

            public Builder setGyroscope(Gyroscope gyroscope) {
                this.gyroscope = gyroscope;
                return this;
            }

            public Builder setGyro_dt(int gyro_dt) {
                this.gyro_dt = gyro_dt;
                return this;
            }

            public Builder setAcceleration(Accelerometer acceleration) {
                this.acceleration = acceleration;
                return this;
            }

            public Builder setMagnetic(Magnetic magnetic) {
                this.magnetic = magnetic;
                return this;
            }

            public Builder setPressure(float pressure) {
                this.pressure = pressure;
                return this;
            }

            public Builder setLight(float light) {
                this.light = light;
                return this;
            }

            public Builder setTemperature(int temperature) {
                this.temperature = temperature;
                return this;
            }

            public Builder setDistance(int distance) {
                this.distance = distance;
                return this;
            }

            public Builder setGravity(Gravity gravity) {
                this.gravity = gravity;
                return this;
            }

            public Builder setRotation_vector(RotationVector rotation_vector) {
                this.rotation_vector = rotation_vector;
                return this;
            }

            public Builder setGps(SensorGpsInfo gps) {
                this.gps = gps;
                return this;
            }

            @Override
            public SensorData build() {
                return new SensorData(this);
            }
        }
    }

    /**
     * Rate of turn around the three axes (rad/s).
     */
    public static final class Gyroscope extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private Gyroscope(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Gyroscope)) {
                return false;
            }
            Gyroscope o = (Gyroscope) other;
            return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (x_axis != null ? x_axis.hashCode() : 0);
            result = result * 37 + (y_axis != null ? y_axis.hashCode() : 0);
            result = result * 37 + (z_axis != null ? z_axis.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<Gyroscope> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Gyroscope build() {
                return new Gyroscope(this);
            }
        }
    }

    /**
     * Acceleration along the three axes (m/s2).
     */
    public static final class Accelerometer extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private Accelerometer(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Accelerometer)) {
                return false;
            }
            Accelerometer o = (Accelerometer) other;
            return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (x_axis != null ? x_axis.hashCode() : 0);
            result = result * 37 + (y_axis != null ? y_axis.hashCode() : 0);
            result = result * 37 + (z_axis != null ? z_axis.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<Accelerometer> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Accelerometer build() {
                return new Accelerometer(this);
            }
        }
    }

    /**
     * Magnetic field along the three axes (uT).
     */
    public static final class Magnetic extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private Magnetic(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Magnetic)) {
                return false;
            }
            Magnetic o = (Magnetic) other;
            return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (x_axis != null ? x_axis.hashCode() : 0);
            result = result * 37 + (y_axis != null ? y_axis.hashCode() : 0);
            result = result * 37 + (z_axis != null ? z_axis.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<Magnetic> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Magnetic build() {
                return new Magnetic(this);
            }
        }
    }

    /**
     * Gravity along the three axes (m/s2).
     */
    public static final class Gravity extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private Gravity(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Gravity)) {
                return false;
            }
            Gravity o = (Gravity) other;
            return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (x_axis != null ? x_axis.hashCode() : 0);
            result = result * 37 + (y_axis != null ? y_axis.hashCode() : 0);
            result = result * 37 + (z_axis != null ? z_axis.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<Gravity> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public Gravity build() {
                return new Gravity(this);
            }
        }
    }

    /**
     * Rotation vector components.
     */
    public static final class RotationVector extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float x_axis;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float y_axis;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float z_axis;

        private RotationVector(Builder builder) {
            this.x_axis = builder.x_axis;
            this.y_axis = builder.y_axis;
            this.z_axis = builder.z_axis;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof RotationVector)) {
                return false;
            }
            RotationVector o = (RotationVector) other;
            return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
        }

        @Override
        public int hashCode() {
            // Recomputed on each call, unlike generated Wire 1.x messages, which cache the hash in
            // Message's hashCode field.
            int result = 0;
            result = result * 37 + (x_axis != null ? x_axis.hashCode() : 0);
            result = result * 37 + (y_axis != null ? y_axis.hashCode() : 0);
            result = result * 37 + (z_axis != null ? z_axis.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<RotationVector> {
            public Float x_axis;
            public Float y_axis;
            public Float z_axis;

            public Builder() {
            }

            public Builder x_axis(float x_axis) {
                this.x_axis = x_axis;
                return this;
            }

            public Builder y_axis(float y_axis) {
                this.y_axis = y_axis;
                return this;
            }

            public Builder z_axis(float z_axis) {
                this.z_axis = z_axis;
                return this;
            }

            @Override
            public RotationVector build() {
                return new RotationVector(this);
            }
        }
    }
}

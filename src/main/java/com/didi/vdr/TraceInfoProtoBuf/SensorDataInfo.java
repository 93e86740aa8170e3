/*
 * Wire protobuf message that holds a trace's start timestamp and the sensor samples taken from it,
 * with the nested SensorData message for one sample. Each message is immutable: its fields are
 * final and the list is copied into an unmodifiable one. Builders gather the fields through
 * chained setters, and build() passes them to a private constructor that also hands the builder to
 * the Message base. equals and hashCode compare every field, with a null field standing for an
 * unset one.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A batch of sensor samples of a trace, from its start time.
 */
public final class SensorDataInfo extends Message {

    /**
     * Tag 1 and the INT64 type fix how this field is encoded; changing a tag stops records that
     * were already encoded from being read back correctly.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long mTimeStamp;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = SensorData.class)
    public final List<SensorData> mSensorDataList;

    public SensorDataInfo(Long mTimeStamp, List<SensorData> mSensorDataList) {
        this.mTimeStamp = mTimeStamp;
        // A null list becomes an empty one, and a given list is copied, so later changes to the
        // caller's list do not reach the message and the field is never null after construction.
        this.mSensorDataList = mSensorDataList == null ? Collections.<SensorData>emptyList() : Collections.unmodifiableList(new ArrayList<>(mSensorDataList));
    }

    private SensorDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mSensorDataList);
        // Runs only after the public constructor has set every field; setBuilder is the Message
        // base class's hook for the builder a message came from.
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
        return equals(mTimeStamp, o.mTimeStamp) && equals(mSensorDataList, o.mSensorDataList);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each field is folded into a base-37 sum, and a null field adds 0: a timestamp of 5 and
        // an empty list (hash 1) give 0*37+5 = 5, then 5*37+1 = 186.
        result = result * 37 + (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
        result = result * 37 + (mSensorDataList != null ? mSensorDataList.hashCode() : 0);
        return result;
    }

    public static final class Builder extends Message.Builder<SensorDataInfo> {
        public Long mTimeStamp;
        public List<SensorData> mSensorDataList;

        public Builder() {
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mSensorDataList(List<SensorData> mSensorDataList) {
            this.mSensorDataList = mSensorDataList;
            return this;
        }

        @Override
        public SensorDataInfo build() {
            // Each call makes a new message from the builder's current values. Fields that were
            // never set stay null, and the list is copied at this point, so the builder can be
            // changed and reused afterwards.
            return new SensorDataInfo(this);
        }
    }

    /**
     * One sensor sample: type, the three axes and the time since the previous sample (ms).
     */
    public static final class SensorData extends Message {

        /**
         * Every field has a boxed type so that an unset one stays null; tags 1 to 5 fix the wire
         * encoding of the sample.
         */
        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer mSensorType;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float mXaxis;

        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float mYaxis;

        @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
        public final Float mZaxis;

        @ProtoField(tag = 5, type = Message.Datatype.INT32)
        public final Integer mTimeDt;

        public SensorData(Integer mSensorType, Float mXaxis, Float mYaxis, Float mZaxis, Integer mTimeDt) {
            this.mSensorType = mSensorType;
            this.mXaxis = mXaxis;
            this.mYaxis = mYaxis;
            this.mZaxis = mZaxis;
            this.mTimeDt = mTimeDt;
        }

        private SensorData(Builder builder) {
            this(builder.mSensorType, builder.mXaxis, builder.mYaxis, builder.mZaxis, builder.mTimeDt);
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
            return equals(mSensorType, o.mSensorType) && equals(mXaxis, o.mXaxis) && equals(mYaxis, o.mYaxis) && equals(mZaxis, o.mZaxis) && equals(mTimeDt, o.mTimeDt);
        }

        @Override
        public int hashCode() {
            int result = 0;
            result = result * 37 + (mSensorType != null ? mSensorType.hashCode() : 0);
            // Float.hashCode works on the float's bit pattern, so 0.0f and -0.0f hash differently
            // while every NaN with the same bits hashes the same.
            result = result * 37 + (mXaxis != null ? mXaxis.hashCode() : 0);
            result = result * 37 + (mYaxis != null ? mYaxis.hashCode() : 0);
            result = result * 37 + (mZaxis != null ? mZaxis.hashCode() : 0);
            result = result * 37 + (mTimeDt != null ? mTimeDt.hashCode() : 0);
            return result;
        }

        public static final class Builder extends Message.Builder<SensorData> {
            public Integer mSensorType;
            public Float mXaxis;
            public Float mYaxis;
            public Float mZaxis;
            public Integer mTimeDt;

            public Builder() {
            }

            public Builder mSensorType(Integer mSensorType) {
                this.mSensorType = mSensorType;
                return this;
            }

            public Builder mXaxis(Float mXaxis) {
                this.mXaxis = mXaxis;
                return this;
            }

            public Builder mYaxis(Float mYaxis) {
                this.mYaxis = mYaxis;
                return this;
            }

            public Builder mZaxis(Float mZaxis) {
                this.mZaxis = mZaxis;
                return this;
            }

            public Builder mTimeDt(Integer mTimeDt) {
                this.mTimeDt = mTimeDt;
                return this;
            }

            @Override
            public SensorData build() {
                return new SensorData(this);
            }
        }
    }
}

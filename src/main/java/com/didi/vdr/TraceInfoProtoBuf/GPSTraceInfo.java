/*
 * Holds one GPS sample of a trace as an immutable Wire protobuf message with sixteen nullable
 * fields, each bound to a fixed tag. Values are collected in the nested Builder through chained
 * setters and turned into a message by build(). build() goes through the public constructor, so
 * both ways of making a message share its copying of the snr list. equals and hashCode cover every
 * field, so two samples with the same values compare equal.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One GPS fix of a sensor trace.
 */
public final class GPSTraceInfo extends Message {

    /**
     * Tag numbers identify fields in encoded data, so changing or reusing one breaks reading data
     * written before. Boxed types let a field stay null when it is unset.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double mLon;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double mLat;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double mAltitude;

    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float mAccuracy;

    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float mSpeed;

    /**
     * Tags 6 to 9 are INT32 values held as Integer, so an unset one is null rather than 0.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer mHasAlmanacNumber;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer mHasEphemerisNumber;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer mSatelliteNumber;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer mUseInFixNumber;

    @ProtoField(tag = 10, type = Message.Datatype.FLOAT)
    public final Float mBearing;

    /**
     * Tags 11 and 12 are INT64 values held as Long.
     */
    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long mTimeStamp;

    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long mLocalTimeStamp;

    @ProtoField(tag = 13, type = Message.Datatype.FLOAT)
    public final Float hdop;

    @ProtoField(tag = 14, type = Message.Datatype.FLOAT)
    public final Float pdop;

    @ProtoField(tag = 15, type = Message.Datatype.FLOAT)
    public final Float vdop;

    /**
     * REPEATED, so it is encoded as a list of floats. In a built message it is never null, since
     * null turns into an empty list.
     */
    @ProtoField(tag = 16, type = Message.Datatype.FLOAT, label = Message.Label.REPEATED)
    public final List<Float> snr;

    /**
     * The snr list is copied before wrapping, so later changes to the caller's list do not reach
     * the message, and the list cannot be modified through the message.
     */
    public GPSTraceInfo(Double mLon, Double mLat, Double mAltitude, Float mAccuracy, Float mSpeed, Integer mHasAlmanacNumber, Integer mHasEphemerisNumber, Integer mSatelliteNumber, Integer mUseInFixNumber, Float mBearing, Long mTimeStamp, Long mLocalTimeStamp, Float hdop, Float pdop, Float vdop, List<Float> snr) {
        this.mLon = mLon;
        this.mLat = mLat;
        this.mAltitude = mAltitude;
        this.mAccuracy = mAccuracy;
        this.mSpeed = mSpeed;
        this.mHasAlmanacNumber = mHasAlmanacNumber;
        this.mHasEphemerisNumber = mHasEphemerisNumber;
        this.mSatelliteNumber = mSatelliteNumber;
        this.mUseInFixNumber = mUseInFixNumber;
        this.mBearing = mBearing;
        this.mTimeStamp = mTimeStamp;
        this.mLocalTimeStamp = mLocalTimeStamp;
        this.hdop = hdop;
        this.pdop = pdop;
        this.vdop = vdop;
        this.snr = snr == null ? Collections.<Float>emptyList() : Collections.unmodifiableList(new ArrayList<>(snr));
    }

    /**
     * Called only by build(). After the fields are copied, setBuilder passes the builder to
     * Message itself.
     */
    private GPSTraceInfo(Builder builder) {
        this(builder.mLon, builder.mLat, builder.mAltitude, builder.mAccuracy, builder.mSpeed, builder.mHasAlmanacNumber, builder.mHasEphemerisNumber, builder.mSatelliteNumber, builder.mUseInFixNumber, builder.mBearing, builder.mTimeStamp, builder.mLocalTimeStamp, builder.hdop, builder.pdop, builder.vdop, builder.snr);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GPSTraceInfo)) {
            return false;
        }
        GPSTraceInfo o = (GPSTraceInfo) other;
        // Fields are compared pairwise with Message's two-argument equals helper in tag order, and
        // the first mismatch ends the check.
        return equals(mLon, o.mLon) && equals(mLat, o.mLat) && equals(mAltitude, o.mAltitude) && equals(mAccuracy, o.mAccuracy) && equals(mSpeed, o.mSpeed) && equals(mHasAlmanacNumber, o.mHasAlmanacNumber) && equals(mHasEphemerisNumber, o.mHasEphemerisNumber) && equals(mSatelliteNumber, o.mSatelliteNumber) && equals(mUseInFixNumber, o.mUseInFixNumber) && equals(mBearing, o.mBearing) && equals(mTimeStamp, o.mTimeStamp) && equals(mLocalTimeStamp, o.mLocalTimeStamp) && equals(hdop, o.hdop) && equals(pdop, o.pdop) && equals(vdop, o.vdop) && equals(snr, o.snr);
    }

    @Override
    public int hashCode() {
        // For each field in tag order, the running value is multiplied by 37 and the field's hash
        // is added, 0 for null. With every field null and snr empty, fifteen steps keep 0 and the
        // empty list's hash of 1 makes the result 1.
        int result = 0;
        result = result * 37 + (mLon != null ? mLon.hashCode() : 0);
        result = result * 37 + (mLat != null ? mLat.hashCode() : 0);
        result = result * 37 + (mAltitude != null ? mAltitude.hashCode() : 0);
        result = result * 37 + (mAccuracy != null ? mAccuracy.hashCode() : 0);
        result = result * 37 + (mSpeed != null ? mSpeed.hashCode() : 0);
        result = result * 37 + (mHasAlmanacNumber != null ? mHasAlmanacNumber.hashCode() : 0);
        result = result * 37 + (mHasEphemerisNumber != null ? mHasEphemerisNumber.hashCode() : 0);
        result = result * 37 + (mSatelliteNumber != null ? mSatelliteNumber.hashCode() : 0);
        result = result * 37 + (mUseInFixNumber != null ? mUseInFixNumber.hashCode() : 0);
        result = result * 37 + (mBearing != null ? mBearing.hashCode() : 0);
        result = result * 37 + (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
        result = result * 37 + (mLocalTimeStamp != null ? mLocalTimeStamp.hashCode() : 0);
        result = result * 37 + (hdop != null ? hdop.hashCode() : 0);
        result = result * 37 + (pdop != null ? pdop.hashCode() : 0);
        result = result * 37 + (vdop != null ? vdop.hashCode() : 0);
        result = result * 37 + (snr != null ? snr.hashCode() : 0);
        return result;
    }

    /**
     * Mutable collector for the message's fields. Each setter stores one value and returns the
     * builder so calls chain, as in new Builder().mLat(lat).mLon(lon).build().
     */
    public static final class Builder extends Message.Builder<GPSTraceInfo> {
        /**
         * Public, so fields can also be set directly; build() reads them as they are at that
         * moment.
         */
        public Double mLon;
        public Double mLat;
        public Double mAltitude;
        public Float mAccuracy;
        public Float mSpeed;
        public Integer mHasAlmanacNumber;
        public Integer mHasEphemerisNumber;
        public Integer mSatelliteNumber;
        public Integer mUseInFixNumber;
        public Float mBearing;
        public Long mTimeStamp;
        public Long mLocalTimeStamp;
        public Float hdop;
        public Float pdop;
        public Float vdop;
        public List<Float> snr;

        /**
         * Starts with every field null, snr included, until a setter runs.
         */
        public Builder() {
        }

        /**
         * Setters take boxed values, so passing null clears a field set earlier.
         */
        public Builder mLon(Double mLon) {
            this.mLon = mLon;
            return this;
        }

        public Builder mLat(Double mLat) {
            this.mLat = mLat;
            return this;
        }

        public Builder mAltitude(Double mAltitude) {
            this.mAltitude = mAltitude;
            return this;
        }

        public Builder mAccuracy(Float mAccuracy) {
            this.mAccuracy = mAccuracy;
            return this;
        }

        public Builder mSpeed(Float mSpeed) {
            this.mSpeed = mSpeed;
            return this;
        }

        public Builder mHasAlmanacNumber(Integer mHasAlmanacNumber) {
            this.mHasAlmanacNumber = mHasAlmanacNumber;
            return this;
        }

        public Builder mHasEphemerisNumber(Integer mHasEphemerisNumber) {
            this.mHasEphemerisNumber = mHasEphemerisNumber;
            return this;
        }

        public Builder mSatelliteNumber(Integer mSatelliteNumber) {
            this.mSatelliteNumber = mSatelliteNumber;
            return this;
        }

        public Builder mUseInFixNumber(Integer mUseInFixNumber) {
            this.mUseInFixNumber = mUseInFixNumber;
            return this;
        }

        public Builder mBearing(Float mBearing) {
            this.mBearing = mBearing;
            return this;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mLocalTimeStamp(Long mLocalTimeStamp) {
            this.mLocalTimeStamp = mLocalTimeStamp;
            return this;
        }

        public Builder hdop(Float hdop) {
            this.hdop = hdop;
            return this;
        }

        public Builder pdop(Float pdop) {
            this.pdop = pdop;
            return this;
        }

        public Builder vdop(Float vdop) {
            this.vdop = vdop;
            return this;
        }

        /**
         * Copies into an unmodifiable list at once, so the caller may reuse its own list; null
         * becomes an empty list.
         */
        public Builder snr(List<Float> snr) {
            this.snr = snr == null ? Collections.<Float>emptyList() : Collections.unmodifiableList(new ArrayList<>(snr));
            return this;
        }

        @Override
        public GPSTraceInfo build() {
            // No field is required: a builder with nothing set yields a message whose fields are
            // null and whose snr is empty.
            return new GPSTraceInfo(this);
        }
    }
}

package com.didi.vdr.entity;

/**
 * The car's attitude (degrees) from the engine: fused, from the gyroscope alone, and the
 * dead-reckoned yaw, each with its confidence and source.
 */
public class CarAttitude {
    public float mYaw;
    public float mPitch;
    public float mRoll;
    public float mYawConfidence;
    public float mPitchConfidence;
    public float mRollConfidence;
    public int mYawSrc;
    public int mPitchSrc;
    public int mRollSrc;
    public float mGyroscopeYaw;
    public float mGyroscopePitch;
    public float mGyroscopeRoll;
    public float mGyroscopeYawConfidence;
    public float mGyroscopePitchConfidence;
    public float mGyroscopeRollConfidence;
    public float mYawVDR = -1;
    public float mYawVDRConfidence;
}

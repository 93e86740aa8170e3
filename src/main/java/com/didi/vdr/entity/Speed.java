package com.didi.vdr.entity;

/**
 * The engine's speed (m/s) with its source and confidence.
 */
public class Speed {
    public float mSpeed;
    public int mSrc;
    public float mConfidence;
}

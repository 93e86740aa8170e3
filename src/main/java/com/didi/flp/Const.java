package com.didi.flp;

/**
 * Intervals (ms) between wifi location requests: while fixes are fused, and otherwise. The
 * toggle server may replace them at start.
 */
public final class Const {
    public static long mNormalMinInterval = 10_000L;
    public static long mNormalMaxInterval = 30_000L;
    public static long mFusionMinInterval = 5_000L;
    public static long mFusionMaxInterval = 15_000L;

    private Const() {
    }
}

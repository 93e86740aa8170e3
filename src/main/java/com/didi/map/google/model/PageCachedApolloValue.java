package com.didi.map.google.model;

/**
 * The remote-config values one share-trip page reads, taken once when the page starts so they do
 * not change under it. No toggle names are known for them here, so each holds the value the page
 * runs with when no experiment is set: no inertia simulation or prediction, at most 500 m and 60 s
 * of simulated driving, the eta/eda floor below which simulation stops (2 min, 200 m), and the
 * order route server's URL.
 */
public class PageCachedApolloValue {

    static final String ORA_REQUEST_URL = "https://apimap.example/navi/v1/orderroute/";

    private final boolean mSimulateMotionEnable = false;
    private final boolean mSctxPredictionEnable = false;
    private final String mSctxPredictionParams = "";
    private final int mMaxMockDistance = 500;
    private final long mMaxMockTime = 60 * 1000L;
    private final int mAllowEDA = 200;
    private final long mAllowETA = 2 * 60 * 1000L;

    public boolean getSimulateMotionEnable() {
        return mSimulateMotionEnable;
    }

    public boolean getSctxPredictionEnable() {
        return mSctxPredictionEnable;
    }

    public String getSctxPredictionParams() {
        return mSctxPredictionParams;
    }

    /** Metres of simulated driving allowed for a match type. */
    public int getMaxMockDistance(int matchPointType) {
        return mMaxMockDistance;
    }

    /** Milliseconds of simulated driving allowed for a match type. */
    public long getMaxMockTime(int matchPointType) {
        return mMaxMockTime;
    }

    /** Metres. */
    public int getAllowEDA() {
        return mAllowEDA;
    }

    /** Milliseconds. */
    public long getAllowETA() {
        return mAllowETA;
    }

    public String getOraRequestUrl() {
        return ORA_REQUEST_URL;
    }
}

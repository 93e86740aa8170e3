package com.didi.component.common.helper;

import com.didi.component.business.util.GlobalOmegaUtils;

import java.util.Map;

/**
 * How the passenger got where they are, kept across the ride pages for tracking: which guess of
 * the destination card was shown (first start, after sign-in, back from a page), whether the
 * dispatch fee was tapped, and the pending address-before (ABA) and address-after (AFA) events.
 */
public final class SceneHelper {

    private static final SceneHelper INSTANCE = new SceneHelper();

    /** The dispatch fee of the form was tapped; the next fee change comes from that tap. */
    public boolean isClickDispatchFee;

    private boolean mFirstLaunchGuess = true;
    private boolean mFromLoginGuess;
    private boolean mFromBackStackGuess;
    private boolean mEtaExecute;
    private boolean mFromPriceDetail;
    private Map<String, Object> mParamsABA;
    private Map<String, Object> mParamsAFA;

    private SceneHelper() {
    }

    public static SceneHelper getInstance() {
        return INSTANCE;
    }

    public boolean isFirstLaunchGuess() {
        return mFirstLaunchGuess;
    }

    public void setFirstLaunchGuess(boolean value) {
        mFirstLaunchGuess = value;
    }

    public boolean isFromLoginGuess() {
        return mFromLoginGuess;
    }

    public void setFromLoginGuess(boolean value) {
        mFromLoginGuess = value;
    }

    public boolean isFromBackStackGuess() {
        return mFromBackStackGuess;
    }

    public void setFromBackStackGuess(boolean value) {
        mFromBackStackGuess = value;
    }

    public boolean isEtaExecute() {
        return mEtaExecute;
    }

    public void setEtaExecute(boolean value) {
        mEtaExecute = value;
    }

    public boolean isFromPriceDetail() {
        return mFromPriceDetail;
    }

    public void setFromPriceDetail(boolean value) {
        mFromPriceDetail = value;
    }

    public void setParamsABA(Map<String, Object> params) {
        mParamsABA = params;
    }

    public void setParamsAFA(Map<String, Object> params) {
        mParamsAFA = params;
    }

    /** Sends the pending address-before event once, if one is pending. */
    public void traceABAEventIfNeed() {
        if (mParamsABA != null) {
            GlobalOmegaUtils.trackEvent("gp_scene_aba", mParamsABA);
            mParamsABA = null;
        }
    }

    /** Sends the pending address-after event once, if one is pending. */
    public void traceAFAEventIfNeed() {
        if (mParamsAFA != null) {
            GlobalOmegaUtils.trackEvent("gp_scene_afa", mParamsAFA);
            mParamsAFA = null;
        }
    }
}

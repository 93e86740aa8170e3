package com.didi.soda.home.topgun.manager;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * Tracking events of the food-delivery home.
 */
public final class HomeOmegaHelper {
    private static final HomeOmegaHelper INSTANCE = new HomeOmegaHelper();

    private HomeOmegaHelper() {
    }

    public static HomeOmegaHelper getInstance() {
        return INSTANCE;
    }

    public void trackHomeGuidePageSW() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_sw");
    }

    public void trackHomeGuideCloseCK() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_close_ck");
    }

    public void trackHomeGuideSkipCK() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_skip_ck");
    }

    public void trackHomeGuideLoginCK() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_login_ck");
    }
}

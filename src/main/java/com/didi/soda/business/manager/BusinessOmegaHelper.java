/*
 * Holds a shop's id and status from construction and adds both to the notice exposure event; the
 * scope context is not kept.
 */
package com.didi.soda.business.manager;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of one shop page.
 */
public class BusinessOmegaHelper {
    private final String mShopId;
    private final int mShopStatus;

    public BusinessOmegaHelper(ScopeContext scopeContext, String shopId, int shopStatus) {
        mShopId = shopId;
        mShopStatus = shopStatus;
    }

    /**
     * Each call sends one event, so callers decide how often the notice counts as shown.
     */
    public void onDemandMessageShow() {
        Map<String, Object> params = new HashMap<>();
        params.put("shop_id", mShopId);
        params.put("shop_status", mShopStatus);
        OmegaSDK.trackEvent("sailing_c_x_store_notice_sw", params);
    }
}

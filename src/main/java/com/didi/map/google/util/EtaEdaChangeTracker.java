package com.didi.map.google.util;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows how the driver's time and distance to the passenger (ETA/EDA) change during a page's
 * visit: how often they changed, how often they went up (the driver got farther), with a changed
 * car or a simulated move; doOmega reports what was recorded since the last report.
 */
public class EtaEdaChangeTracker {
    private final String mPageRef;
    private int mLastEta = -1;
    private int mLastEda = -1;
    private int mChanges;
    private int mRises;
    private int mSimulated;
    private int mCarChanges;

    public EtaEdaChangeTracker(String pageRef) {
        mPageRef = pageRef;
    }

    public void record(int eta, int eda, boolean simulateOpened, boolean changedCar, LatLng userLocation,
                       boolean arrived) {
        if (mLastEta >= 0 && (eta != mLastEta || eda != mLastEda)) {
            mChanges++;
            if (eta > mLastEta || eda > mLastEda) {
                mRises++;
            }
        }
        if (simulateOpened) {
            mSimulated++;
        }
        if (changedCar) {
            mCarChanges++;
        }
        mLastEta = eta;
        mLastEda = eda;
    }

    public void doOmega(String orderId, int tripState, boolean arrived, String countryId, LatLng userLocation) {
        if (mChanges == 0 && mSimulated == 0 && mCarChanges == 0) {
            return;
        }
        Map<String, Object> a = new HashMap<>();
        a.put("order_id", orderId);
        a.put("trip_state", tripState);
        a.put("is_arrived", arrived ? 1 : 0);
        a.put("country_id", countryId);
        a.put("page_ref", mPageRef);
        a.put("changes", mChanges);
        a.put("rises", mRises);
        a.put("simulated", mSimulated);
        a.put("car_changes", mCarChanges);
        OmegaSDK.trackEvent("map_sctx_eta_eda_change", a);
        mChanges = 0;
        mRises = 0;
        mSimulated = 0;
        mCarChanges = 0;
    }
}

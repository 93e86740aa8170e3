/*
 * Base presenter for travel-detail views that sends the gp_carpool_xpanel_sw tracking event once
 * when it is added and again each time the app-state listener reports status 1. The listener is
 * registered in onAdd and removed in onRemove, so it stops firing once the presenter is gone.
 */
package com.didi.component.traveldetail;

import android.os.Bundle;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.sdk.app.ActivityLifecycleManager;

public abstract class AbsTravelDetailPresenter extends BaseExpressPresenter<ITravelDetailView> {

    private ActivityLifecycleManager.AppStateListener mStateListener = new ActivityLifecycleManager.AppStateListener() {
        @Override
        public void onStateChanged(int status) {
            // 1: app returned to foreground
            if (status == 1) {
                trackXpanelTravelDetailShow();
            }
        }
    };

    public AbsTravelDetailPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        trackXpanelTravelDetailShow();
        ActivityLifecycleManager.getInstance().addAppStateListener(mStateListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removing the same listener instance that onAdd registered keeps the singleton manager
        // from holding on to this presenter after removal.
        ActivityLifecycleManager.getInstance().removeAppStateListener(mStateListener);
    }

    private void trackXpanelTravelDetailShow() {
        GlobalOmegaUtils.trackEvent("gp_carpool_xpanel_sw");
    }
}

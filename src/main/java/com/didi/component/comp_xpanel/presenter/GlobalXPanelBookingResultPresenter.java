/*
 * Presenter for the booking-result dimension; it declares no default cards and instead inflates
 * the ride status and operation panel components when added, commits them, and shows the view,
 * while removal hides the view after the base cleanup.
 */
package com.didi.component.comp_xpanel.presenter;

import android.os.Bundle;

import com.didi.component.comp_xpanel.AbsGlobalXPanelPresenter;
import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didi.component.core.ComponentParams;

public class GlobalXPanelBookingResultPresenter extends AbsGlobalXPanelPresenter<AbsGlobalXPanelView> {
    public GlobalXPanelBookingResultPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String[] getDefaultCards() {
        return null;
    }

    @Override
    public String getDimension() {
        return "booking_result";
    }

    @Override
    protected void onAdd(Bundle saveData) {
        super.onAdd(saveData);
        // Both inflations are queued before the single commit, so the view is shown only after the
        // two components are applied.
        inflateComponent("ride_status", true);
        inflateComponent("operation_panel", true);
        commit();
        mView.show();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.hide();
    }
}

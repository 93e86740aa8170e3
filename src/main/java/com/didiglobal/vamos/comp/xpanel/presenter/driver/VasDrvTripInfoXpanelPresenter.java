/*
 * Sets up a driver panel with one default card, the trip info card. It fixes the half card at 38
 * dp before the first commit, then loads agent data, and it reports vasDrvAcceptInvite as both
 * business scene and dimension. It registers no events.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.driver;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvTripInfoXPanelView;

public class VasDrvTripInfoXpanelPresenter extends AbsVasXPanelPresenter<VasDrvTripInfoXPanelView> {
    public VasDrvTripInfoXpanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        loadDefaultCards(bundle);

        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, 38));

        commit();

        loadAgentData();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        mView.show();
    }

    @Override
    protected String[] getDefaultCards() {
        return new String[]{"vas_trip_info"};
    }

    @Override
    public String getBusinessScene() {
        return "vasDrvAcceptInvite";
    }

    @Override
    public String getDimension() {
        return "vasDrvAcceptInvite";
    }
}

/*
 * Pre-trip passenger XPanel presenter with the single vas_trip_info card. onAdd loads that card,
 * sets a 38 dp half-card height before the first commit, then loads agent data, and each page
 * resume shows the view. Scene and dimension both report vasPaxInvite.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.passenger;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxTripInfoXPanelView;

/**
 * 行前卡片
 */
public class VasPaxTripInfoXpanelPresenter extends AbsVasXPanelPresenter<VasPaxTripInfoXPanelView> {
    public VasPaxTripInfoXpanelPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        loadDefaultCards(bundle);

        // Set before commit, so the first committed layout already uses the 38 dp height.
        mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, 38));
        commit();

        // 加载Agent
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

    /**
     * 业务线标识
     */
    @Override
    public String getBusinessScene() {
        return "vasPaxInvite";
    }

    /**
     * 维度
     */
    @Override
    public String getDimension() {
        return "vasPaxInvite";
    }
}

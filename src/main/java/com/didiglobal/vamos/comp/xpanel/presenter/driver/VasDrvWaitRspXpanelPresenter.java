/*
 * Presenter for a driver-side XPanel. onAdd loads default cards, commits, then loads agent data,
 * and every page resume shows the view. It names no default cards of its own. A tracking event is
 * reported when the reward card is clicked, and scene and dimension both report the same fixed
 * key.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.driver;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.utils.TextUtil;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvWaitRspXPanelView;

public class VasDrvWaitRspXpanelPresenter extends AbsVasXPanelPresenter<VasDrvWaitRspXPanelView> {
    public VasDrvWaitRspXpanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        loadDefaultCards(bundle);
        commit();

        //加载Agent
        loadAgentData();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        mView.show();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected String[] getDefaultCards() {
        return new String[0];
    }

    @Override
    public void clickUri(String uri, XPanelCardData data) {
        super.clickUri(uri, data);

        // Only clicks on the card whose id is drvRewardCard are tracked, and the base click
        // handling above runs first for every click.
        if (TextUtil.equals(data.id, "drvRewardCard")) {
            VasOmegaUtil.trackEvent("ibt_gd_vamostriplist_rewardcard_ck", data.getOmegaParams(null));
        }
    }

    /**
     * 业务线标识
     */
    @Override
    public String getBusinessScene() {
        return "vasDrvOrderList";
    }

    /**
     * 维度
     */
    @Override
    public String getDimension() {
        return "vasDrvOrderList";
    }
}

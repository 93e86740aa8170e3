/*
 * Carpool XPanel presenter for the waiting state that changes one thing:
 * GlobalApolloUtil.isShowCarpoolTravelDetail() decides whether the travel-detail component loads.
 */
package com.didi.carpool.waitrsp;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelWaitRspPresenter;
import com.didi.component.core.ComponentParams;

/**
 * xpanel 面板
 */
public class CarPoolXPanelWaitRspPresenter extends GlobalXPanelWaitRspPresenter {

    public CarPoolXPanelWaitRspPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected boolean shouldLoadTravelDetailComponent() {
        return GlobalApolloUtil.isShowCarpoolTravelDetail();
    }
}

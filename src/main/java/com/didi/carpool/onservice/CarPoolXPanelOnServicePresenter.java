/*
 * Adapts the on-service XPanel for carpool: a flag read through GlobalApolloUtil decides whether
 * the travel detail component loads.
 */
package com.didi.carpool.onservice;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelOnServicePresenter;
import com.didi.component.core.ComponentParams;

public class CarPoolXPanelOnServicePresenter extends GlobalXPanelOnServicePresenter {

    public CarPoolXPanelOnServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected boolean shouldLoadTravelDetailComponent() {
        return GlobalApolloUtil.isShowCarpoolTravelDetail();
    }

    @Override
    protected float getDefaultHeight() {
        // A fixed default height of 0.5, whatever the order state.
        return 0.5f;
    }


}

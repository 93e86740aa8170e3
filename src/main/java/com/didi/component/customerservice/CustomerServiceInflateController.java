/*
 * Lets the card be created only when the global config switch allows it and the current user is
 * not a split-fare rider.
 */
package com.didi.component.customerservice;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;

public class CustomerServiceInflateController implements InflateController {
    @Override
    public boolean shouldInflate(ComponentParams params) {
        // With no current order, the user counts as not split-fare.
        final boolean isSplitFareUser = CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().isSplitFareUser();
        return GlobalApolloUtil.isSupportServiceCardOnService() && !isSplitFareUser;
    }

    @Override
    public boolean isVisible(ComponentParams params) {
        // Reports not visible whatever the params hold.
        return false;
    }
}

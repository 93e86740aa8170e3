/*
 * Tells the panel framework whether the PUDO component shows. It is always inflated, and isVisible
 * decides from the UI switch state, the page and the current order.
 */
package com.didi.component.pudo;

import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.travel.psnger.model.response.CarOrder;

class PudoInflateController implements InflateController {
    @Override
    public boolean shouldInflate(ComponentParams params) {
        // Always inflates, so visibility is left entirely to isVisible.
        return true;
    }

    @Override
    public boolean isVisible(ComponentParams params) {
        // With the new estimate UI on, drag status 2 and page 1030, the component shows without
        // looking at any order. A null params skips this branch.
        if (NewUISwitchUtils.isEstimateNewUI()
                && NewUISwitchUtils.getHomeNewUIDragStatus() == 2
                && params != null && params.pageID == 1030) {
            return true;
        }
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            // Prefers the nested orderState values and falls back to the order's own status fields
            // when orderState is null.
            final int status = order.orderState != null ? order.orderState.status : order.status;
            final int subStatus = order.orderState != null ? order.orderState.subStatus : order.substatus;
            // Example: status 4 with subStatus 4001 goes on to the station check, while status 4
            // with subStatus 4006 falls through to false.
            if (status == 4 && subStatus != 4006) {
                String stationGuideName = CarOrderHelper.getOrder().stationGuideName;
                String stationWalkGuideLink = CarOrderHelper.getOrder().stationWalkGuideLink;
                // Both the guide name and the walk guide link must be non-empty; TextUtils.isEmpty
                // treats null and empty alike.
                if (!TextUtils.isEmpty(stationGuideName)
                        && !TextUtils.isEmpty(stationWalkGuideLink)) {
                    return true;
                }
            }
        }
        return false;
    }
}

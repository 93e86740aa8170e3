/*
 * Decides whether the rating entry component is built, through shouldInflate, and whether it is
 * visible, through isVisible, based on the current order, the page id, the scene and the extras
 * bundle.
 */
package com.didi.component.evaluateentrance;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;

class EvaluateEntranceController implements InflateController {
    @Override
    public boolean shouldInflate(ComponentParams params) {
        // Split-fare users never get the component.
        boolean isSplitFareUser = CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().isSplitFareUser();
        if(isSplitFareUser){
            return false;
        }
        Bundle bundle = params.extras;
        // Only on page 1015 or scene 10403 can the extras flag suppress the component, to make
        // room for the order-cancel view.
        if (bundle != null && (params.pageID == 1015 || params.scene == 10403)) {
            //该页面是否显示加载取消的view
            boolean isShowServiceCancel = bundle.getBoolean("extra_end_service_show_order_cancel", false);
            if (isShowServiceCancel) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isVisible(ComponentParams params) {
        if (params != null && params.pageID == 1001) {
            return true;
        }
        // Visible on page 1001, on page 1010, or on page 1040 with scene 10402.
        if (params != null && (params.pageID == 1010 || (params.pageID == 1040 && params.scene == 10402))) {
            return true;
        }
        Bundle bundle = params.extras;
        // Otherwise it is visible only when the extras mark the first view with 1. A missing key
        // reads as 0, which hides it.
        return bundle != null && bundle.getInt("extra_end_service_first_view", 0) == 1;
    }
}

/*
 * Decides whether the alert card is put on the page. The card is inflated unless the page extras
 * ask to show order cancellation or the current order belongs to a split-fare user.
 */
package com.didi.component.alertcard;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;

class AlertCartInflateController implements InflateController {
    /**
     * 根据页面environment决定是否显示该组件 这里的显示是inflate到页面,有可能依然不可见visible = false
     */
    @Override
    public boolean shouldInflate(ComponentParams params) {

        Bundle bundle = params.extras;

        if(bundle != null){
            boolean isShowOrderCancel = bundle.getBoolean("extra_end_service_show_order_cancel", false);

            // A missing current order counts as not split-fare, so it does not block inflation.
            boolean isSplitFareUser = CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().isSplitFareUser();

            return !isShowOrderCancel && !isSplitFareUser;
        }
        // Without extras nothing can veto the card, so it is inflated.
        return true;
    }

    /**
     * 根据页面environment决定组件的可见模式. 有可能不显示 visible = false
     */
    @Override
    public boolean isVisible(ComponentParams params) {
        return false;
    }

}

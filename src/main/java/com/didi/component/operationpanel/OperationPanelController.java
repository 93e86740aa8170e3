/*
 * Decides whether the operation panel is inflated. It is skipped for the end-service first view,
 * order detail or order cancel cases, but only when the customer service card flag from
 * GlobalApolloUtil is on; in every other case, including missing extras, it is inflated.
 */
package com.didi.component.operationpanel;

import android.os.Bundle;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.xpanel.sdk.component.InflateController;
import com.didi.component.core.ComponentParams;

class OperationPanelController implements InflateController {

    @Override
    public boolean shouldInflate(ComponentParams params) {
        //结单页和取消单时，若走新推荐逻辑，判断service信息后，不展示operation panel的help或invoice item
        Bundle bundle = params.extras;
        if (bundle != null) {
            // An int of 1 under extra_end_service_first_view counts the same as the order detail
            // flag being true.
            boolean isShowOrderDetail = bundle.getInt("extra_end_service_first_view", 0) == 1 ||
                    bundle.getBoolean("extra_end_service_show_order_detail", false);
            if (bundle.getBoolean("extra_end_service_show_order_cancel", false) || isShowOrderDetail) {
                return !GlobalApolloUtil.usingCustomerServiceCardOnCancelOrder();
            }
        }

        return true;
    }

    @Override
    public boolean isVisible(ComponentParams componentParams) {
        return true;
    }
}

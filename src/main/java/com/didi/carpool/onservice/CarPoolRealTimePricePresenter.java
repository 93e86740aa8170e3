/*
 * Supplies the carpool real-time price component with its fixed-price guide text, choosing the
 * string resource from the current order's scene.
 */
package com.didi.carpool.onservice;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.realtimeprice.impl.RealTimePricePresenter;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

public class CarPoolRealTimePricePresenter extends RealTimePricePresenter {

    public CarPoolRealTimePricePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String getFixedPriceGuideContent() {
        int resId;
        CarOrder order = CarOrderHelper.getOrder();
        // Two-price or unmatched orders get the generic fixed-price guide. Matched carpools, and
        // the case where no order is available, get the carpool-specific guide.
        if (order != null && (order.isTwoPriceScene() || order.isCarpoolNotMatch())) {
            resId = R.string.global_fixed_price_guide;
        } else {
            resId = R.string.global_carpool_fixed_price_guide;
        }
        return ResourcesHelper.getString(mContext, resId);
    }
}

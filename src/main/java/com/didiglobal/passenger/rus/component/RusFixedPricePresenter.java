/*
 * Real-time price presenter whose only override passes the price count straight to the parent, so
 * the built price and every other behaviour match the inherited presenter.
 */
package com.didiglobal.passenger.rus.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.realtimeprice.impl.RealTimePricePresenter;
import com.didi.component.realtimeprice.model.RealTimePrice;
import com.didi.travel.psnger.model.response.OrderRealtimePriceCount;

public class RusFixedPricePresenter extends RealTimePricePresenter {

    public RusFixedPricePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected RealTimePrice buildRealTimePrice(OrderRealtimePriceCount realtimePriceCount) {
        return super.buildRealTimePrice(realtimePriceCount);
    }

}

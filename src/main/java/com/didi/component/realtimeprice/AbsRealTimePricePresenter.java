package com.didi.component.realtimeprice;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.realtimeprice.model.RealTimePrice;

/**
 * Base of the on-trip price card's presenters.
 */
public abstract class AbsRealTimePricePresenter extends BaseExpressPresenter<IRealTimePriceView> {

    public AbsRealTimePricePresenter(ComponentParams params) {
        super(params);
    }

    /** The price text the card shows for a price without a meter fare. */
    public abstract String getPrice(RealTimePrice price);
}

/*
 * Base type for price-detail presenters, tying the express presenter base to the price-detail view
 * contract.
 */
package com.didi.compoent.pricedetail;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsPriceDetailPresent extends BaseExpressPresenter<IPriceDetailView> {

    public AbsPriceDetailPresent(ComponentParams params) {
        super(params);
    }
}

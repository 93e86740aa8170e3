/*
 * Real-time price presenter whose override of decideShowRealPriceNewbieGuide does nothing, so this
 * step never shows the guide, whatever isShowPrice is.
 */
package com.didiglobal.passenger.aus.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.realtimeprice.impl.RealTimePricePresenter;

public class AusRealTimePricePresenter extends RealTimePricePresenter {

    public AusRealTimePricePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void decideShowRealPriceNewbieGuide(boolean isShowPrice) {
        //AUS 不展示实时计价新手引导
    }
}

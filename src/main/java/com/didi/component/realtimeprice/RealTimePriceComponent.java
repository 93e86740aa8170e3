/*
 * Registers the ride product's real-time price component and builds its parts: the same view class
 * in every case, and a presenter chosen per component set and order state. The presenter choice
 * reads the params' psid and versionCode first, then CarOrderHelper, and falls back to the plain
 * presenter.
 */
package com.didi.component.realtimeprice;

import android.view.ViewGroup;

import com.didi.carpool.onservice.CarPoolRealTimePricePresenter;
import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.realtimeprice.impl.RealTimePricePresenter;
import com.didi.component.realtimeprice.impl.RealTimePriceView;
import com.didiglobal.passenger.aus.component.AusRealTimePricePresenter;
import com.didiglobal.passenger.rus.component.RusFixedPricePresenter;

/**
 * The trip's running price card ("real_time_price", on the on-service panel). A carpool order gets
 * the carpool price card (with its fixed-price guide); Australia's and Russia's component sets
 * (psid, version 0..10) get their own.
 */
@ComponentRegister(product = "ride", type = "real_time_price")
public class RealTimePriceComponent extends BaseComponent<IRealTimePriceView, AbsRealTimePricePresenter> {

    @Override
    protected IRealTimePriceView onCreateView(ComponentParams params, ViewGroup container) {
        return new RealTimePriceView(params.getActivity(), container);
    }

    @Override
    protected AbsRealTimePricePresenter onCreatePresenter(ComponentParams params) {
        // Country sets are checked before carpool, so an Australian or Russian carpool order still
        // gets its country's presenter.
        if (isCountry(params, "aus_common")) {
            return new AusRealTimePricePresenter(params);
        }
        if (isCountry(params, "russia_common")) {
            return new RusFixedPricePresenter(params);
        }
        if (CarOrderHelper.isCarPoolLineHaveOrder()) {
            return new CarPoolRealTimePricePresenter(params);
        }
        return new RealTimePricePresenter(params);
    }

    private static boolean isCountry(ComponentParams params, String psid) {
        // Calling equals on the given psid keeps a null params.psid from throwing; a versionCode
        // of 11 or -1 fails here and falls through to the next check.
        return psid.equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10;
    }
}

package com.didi.component.payentrance;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.payentrance.presenter.AbsUnifiedPayEntrancePresenter;
import com.didi.component.payentrance.presenter.impl.GlobalPayEntrancePresenter;
import com.didi.component.payentrance.view.IPayEntranceView;
import com.didi.component.payentrance.view.impl.NormalPayNewViewJP;
import com.didiglobal.passenger.mex.component.MexPayEntrancePresenter;

/**
 * The pay entrance card ("pay_entrance") that the end-of-service panels and the trip info card
 * inflate: the order's bill with its pay button. Mexico's component set (psid mexico_common,
 * version 0..10) draws it with its own presenter.
 */
@ComponentRegister(product = "ride", type = "pay_entrance")
public class PayEntranceComponent extends BaseComponent<IPayEntranceView, AbsUnifiedPayEntrancePresenter> {

    @Override
    protected IPayEntranceView onCreateView(ComponentParams params, ViewGroup container) {
        return new NormalPayNewViewJP(params.getActivity(), LayoutInflater.from(params.getActivity()), container);
    }

    @Override
    protected AbsUnifiedPayEntrancePresenter onCreatePresenter(ComponentParams params) {
        if ("mexico_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10) {
            return new MexPayEntrancePresenter(params);
        }
        return new GlobalPayEntrancePresenter(params);
    }
}

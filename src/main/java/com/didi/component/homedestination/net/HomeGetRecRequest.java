/*
 * Wraps two Bff calls made on the context given at construction: "passenger/pGetHomeCardList",
 * answered as HomeCardListResponse, and "passenger/pHomeCpfAware", answered as
 * HomeCpfAwareResponse. Both pass the caller's map through newParams and hand the reply to the
 * listener through BffTravelCallbackAdapter. The two calls share no state and can be made in any
 * order.
 */
package com.didi.component.homedestination.net;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.business.bff.callback_adapter.BffTravelCallbackAdapter;
import com.didi.component.homedestination.model.HomeCardListResponse;
import com.didi.component.homedestination.model.HomeCpfAwareResponse;
import com.didi.travel.psnger.common.net.base.BaseRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;

import java.util.Map;

/**
 * Home's card requests: the "where to" cards (places the passenger may go) and which card home
 * should put first (the CPF card, the location guide or the places).
 */
public class HomeGetRecRequest extends BaseRequest {

    protected final Context mContext;

    public HomeGetRecRequest(Context context) {
        mContext = context;
    }

    /**
     * AbsNewUiPresenter.showFetchCouponOrGuess calls this; its listener keeps at most three named
     * cards and then starts the coupon request.
     */
    public void getRecRequest(Map reqCommonParams, final ResponseListener<HomeCardListResponse> listener) {
        Bff.call(new IBffProxy.Ability.Builder(mContext, "passenger/pGetHomeCardList")
                .setParams(newParams(reqCommonParams))
                .setCallback(new BffTravelCallbackAdapter<HomeCardListResponse>(listener, mContext, false, HomeCardListResponse.class))
                .build());
    }

    public void getCPFRequest(Map reqCommonParams, final ResponseListener<HomeCpfAwareResponse> listener) {
        Bff.call(new IBffProxy.Ability.Builder(mContext, "passenger/pHomeCpfAware")
                .setParams(newParams(reqCommonParams))
                .setCallback(new BffTravelCallbackAdapter<HomeCpfAwareResponse>(listener, mContext, false, HomeCpfAwareResponse.class))
                .build());
    }
}

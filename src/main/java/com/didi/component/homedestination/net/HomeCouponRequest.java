/*
 * Sends one Bff call to "passenger/pGetHomeCoupon" with the caller's map passed through newParams,
 * and hands the reply to the listener through a callback adapter built for HomeCouponPerception.
 */
package com.didi.component.homedestination.net;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.business.bff.callback_adapter.BffTravelCallbackAdapter;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.travel.psnger.common.net.base.BaseRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;

import java.util.Map;

/**
 * Asks which coupon home offers the passenger (the new-user card or the one-line note).
 */
public class HomeCouponRequest extends BaseRequest {

    private final Context mContext;

    public HomeCouponRequest(Context context) {
        mContext = context;
    }

    public void fetchHomeCoupon(Context context, Map<String, Object> params, ResponseListener<HomeCouponPerception> listener) {
        // The call uses the context argument when it is not null, else the one given at
        // construction; the callback adapter always gets the constructor's context.
        Bff.call(new IBffProxy.Ability.Builder(context != null ? context : mContext, "passenger/pGetHomeCoupon")
                .setParams(newParams(params))
                .setCallback(new BffTravelCallbackAdapter<HomeCouponPerception>(listener, mContext, false, HomeCouponPerception.class))
                .build());
    }
}

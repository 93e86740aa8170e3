/*
 * Fetches order-ban card info for the home destination feature. When no user is logged in, it
 * sends no request and hands the listener a locally built error result. Otherwise it calls the
 * "passenger/pOrderBan" Bff ability with the caller's parameters. The response reaches the
 * listener through a travel callback adapter bound to the stored context.
 */
package com.didi.component.homedestination.net;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.business.bff.callback_adapter.BffTravelCallbackAdapter;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.travel.psnger.common.net.base.BaseRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;

import java.util.HashMap;
import java.util.Map;

public class HomeOrderBanRequest extends BaseRequest {
    private Context mContext;


    public HomeOrderBanRequest(Context context) {
        mContext = (context);
    }

    public void getOrderBanRequest(Map map, final ResponseListener<OrderBanCardInfo> listener) {
        if (!NationComponentDataUtil.isLoginNow()) {
            OrderBanCardInfo orderBanCardInfo = new OrderBanCardInfo();
            // The listener gets this result immediately on the calling thread, with no network
            // round trip.
            orderBanCardInfo.errno = 101;
            orderBanCardInfo.errmsg = "Login expired";
            listener.onFinish(orderBanCardInfo);
        } else {
            // A null map becomes an empty one, so setParams always receives a map.
            if (map == null) {
                map = new HashMap();
            }
            Bff.call(new IBffProxy.Ability.Builder(mContext, "passenger/pOrderBan")
                    .setParams(map)
                    .setCallback(new BffTravelCallbackAdapter<OrderBanCardInfo>(listener,mContext, true))
                    .build());
        }
    }
}

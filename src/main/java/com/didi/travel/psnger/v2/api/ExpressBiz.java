package com.didi.travel.psnger.v2.api;

import com.didi.component.common.net.CarRequest;
import com.didi.sdk.app.DIDIApplication;
import com.didi.travel.psnger.model.response.CancelOrder;
import com.didi.travel.psnger.v2.IExpress;

import java.util.Map;

/**
 * The express business API: its requests go out as the ride requests of the old flow do.
 */
public class ExpressBiz implements IExpress {

    @Override
    public void cancelOrder(Map<String, Object> params, ResponseListenerAdapter<CancelOrder> listener) {
        Object oid = params == null ? null : params.get("oid");
        CarRequest.cancelOrder(DIDIApplication.getAppContext(), oid == null ? null : String.valueOf(oid), listener);
    }
}

/*
 * Sends the accept-trip parameters to path oasis/dAccept through OasBffUtil.requestBff; the caller
 * picks the reply type T, such as DriverAcceptTripResponse, which the listener receives.
 */
package com.didi.oasis.orderflow.accepttrip.request;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.Map;

public class DrvAcceptTripRequest {
    public static <T extends OasBaseObject> void getAcceptTripResult(Context ctx, Map<String, Object> params, OasResponseListener<T> listener) {
        OasBffUtil.requestBff(ctx, params, listener, "oasis/dAccept");
    }
}

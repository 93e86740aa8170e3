/*
 * Sends in-trip driver requests for cancelling and finishing orders and for cancel reasons. Each
 * method builds a Bff ability from the application context, an endpoint path and the caller's
 * parameter map, wraps the listener in OasBffCallback, and passes the ability to Bff.call, so
 * callers need no Context of their own. The methods hold no state, and no order between the calls
 * is enforced here.
 */
package com.didi.oasis.driver.common.request;

import android.app.Application;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.Map;

public final class DrvInTripRequests {

    public static <T extends OasBaseObject> void preCancelOrder(Map<String, Object> requestParams,
                                        OasResponseListener<T> listener) {
        // The application context is fetched on each call instead of being stored in a field.
        Application application = DIDIBaseApplication.getAppContext();
        Bff.call(new IBffProxy.Ability.Builder(application, "oasis/dPreCancelOrder")
                .setParams(requestParams)
                .setCallback(new OasBffCallback<>(listener))
                .build());
    }

    public static <T extends OasBaseObject> void cancelOrder(Map<String, Object> requestParams,
                                        OasResponseListener<T> listener) {
        Application application = DIDIBaseApplication.getAppContext();
        Bff.call(new IBffProxy.Ability.Builder(application, "oasis/dCancelOrder")
                .setParams(requestParams)
                .setCallback(new OasBffCallback<>(listener))
                .build());
    }

    public static <T extends OasBaseObject> void getCancelReasonList(Map<String, Object> requestParams,
                                                      OasResponseListener<T> listener) {
        Application application = DIDIBaseApplication.getAppContext();
        // The two cancel-reason calls go to themis endpoints, while the other three use oasis
        // paths.
        Bff.call(new IBffProxy.Ability.Builder(application, "themis/getCancelReasonList")
                .setParams(requestParams)
                .setCallback(new OasBffCallback<>(listener))
                .build());
    }

    public static <T extends OasBaseObject> void saveCancelReason(Map<String, Object> requestParams,
                                                   OasResponseListener<T> listener) {
        Application application = DIDIBaseApplication.getAppContext();
        Bff.call(new IBffProxy.Ability.Builder(application, "themis/saveCancelReason")
                .setParams(requestParams)
                .setCallback(new OasBffCallback<>(listener))
                .build());
    }

    public static <T extends OasBaseObject> void preFinishOrder(Map<String, Object> params,
                                                 OasResponseListener<T> listener) {
        Application application = DIDIBaseApplication.getAppContext();
        // The parameter map is passed unchanged; no keys are added here, so the caller supplies
        // every field the endpoint needs.
        Bff.call(new IBffProxy.Ability.Builder(application, "oasis/dPreFinishOrder")
                .setParams(params)
                .setCallback(new OasBffCallback<>(listener))
                .build());
    }
}

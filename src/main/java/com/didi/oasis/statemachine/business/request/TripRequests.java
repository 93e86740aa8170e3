/*
 * Static helpers that post each driver state change to its own BFF endpoint. Each method builds an
 * Ability from the application context, the endpoint path, the given parameter map and an
 * OasBffCallback that wraps the listener, then passes it to Bff.call. The reply type T is chosen
 * by the caller through the listener's type, which lets one helper serve any OasBaseObject
 * subtype.
 */
package com.didi.oasis.statemachine.business.request;

import android.app.Application;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.Map;

/**
 * Holds only static methods, and it is final, so it cannot be subclassed.
 */
public final class TripRequests {

    /**
     * 接乘客
     */
    public static <T extends OasBaseObject> void pickUp(Map<String, Object> params, final OasResponseListener<T> responseListener) {
        // The context comes from the global application, so callers do not pass a context in.
        Application context = DIDIBaseApplication.getAppContext();
        // The four helpers differ only in this endpoint path, so a new transition needs a new
        // helper with its own path.
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/dPickUp")
                .setParams(params)
                .setCallback(new OasBffCallback<T>(responseListener))
                .build());
    }

    /**
     * 到达上车点
     */
    public static <T extends OasBaseObject> void arrive(Map<String, Object> params, final OasResponseListener<T> responseListener) {
        Application context = DIDIBaseApplication.getAppContext();
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/dArrive")
                .setParams(params)
                .setCallback(new OasBffCallback<T>(responseListener))
                .build());
    }

    /**
     * 开始收费
     */
    public static <T extends OasBaseObject> void beginCharge(Map<String, Object> params, final OasResponseListener<T> responseListener) {
        Application context = DIDIBaseApplication.getAppContext();
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/dBeginCharge")
                .setParams(params)
                .setCallback(new OasBffCallback<T>(responseListener))
                .build());
    }

    /**
     * 结束行程
     */
    public static <T extends OasBaseObject> void finishOrder(Map<String, Object> params, final OasResponseListener<T> responseListener) {
        Application context = DIDIBaseApplication.getAppContext();
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/dFinishOrder")
                .setParams(params)
                .setCallback(new OasBffCallback<T>(responseListener))
                .build());
    }
}

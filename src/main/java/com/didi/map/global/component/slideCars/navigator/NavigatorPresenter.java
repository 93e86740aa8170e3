/*
 * Turns a CarNavigatorRequest into a parameter map and sends it through one RPC service built when
 * the presenter is created. Success and failure arrive on the RPC callback and are passed to the
 * caller's ICarNavigatorCallback. The API type given at construction is sent with every request.
 */
package com.didi.map.global.component.slideCars.navigator;

import android.content.Context;

import com.didi.map.global.component.slideCars.api.ApiType;
import com.didi.map.global.component.slideCars.api.CarNavigatorRequest;
import com.didi.map.global.component.slideCars.api.ICarNavigatorCallback;
import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the car-sliding server for the cars near a point and hands the answer on.
 */
public class NavigatorPresenter {

    static final String HOST = "https://apimap.example";

    private final ApiType mApiType;
    private final ICarNavigatorService mService;

    public NavigatorPresenter(Context context, ApiType apiType) {
        mApiType = apiType;
        // Built once here, so every getCarNavigatorData call on this presenter reuses the same
        // service.
        mService = new RpcServiceFactory(context).newRpcService(ICarNavigatorService.class, HOST);
    }

    public void getCarNavigatorData(CarNavigatorRequest request, final ICarNavigatorCallback callback) {
        // A missing request or start point fails at once, before any network call, and nothing is
        // sent.
        if (request == null || request.getStartPosition() == null) {
            if (callback != null) {
                callback.onFails("no start position");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // A null API type falls back to SINGLE. For example, MULTI is sent as "MULTI".
        params.put("api_type", mApiType == null ? ApiType.SINGLE.name() : mApiType.name());
        params.put("product_id", request.getProductId());
        params.put("lat", request.getStartPosition().latitude);
        params.put("lng", request.getStartPosition().longitude);
        params.put("car_level", request.getCarLevel());
        params.put("order_state", request.getOrderState());
        params.put("type", request.getType());
        // The call is asynchronous, so getCarNavigatorData returns before either callback method
        // runs.
        mService.getNearCars(params, new RpcService.Callback<NearCarDriver>() {
            @Override
            public void onSuccess(NearCarDriver result) {
                if (callback != null) {
                    // The result is handed on unchanged, even if it is null.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    // A null exception is reported as an empty message. A non-null exception's
                    // message may itself be null.
                    callback.onFails(e == null ? "" : e.getMessage());
                }
            }
        });
    }
}

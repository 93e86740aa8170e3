/*
 * Sends the pick up transition. The parameters go under the pickUp key beside the current trip ids
 * and are posted to the pick up endpoint, and the reply is reported as a success with the new trip
 * status or as a failure.
 */
package com.didi.oasis.statemachine.business.request.impl;

import com.didi.oasis.statemachine.base.IStateTransitionCallback;
import com.didi.oasis.statemachine.business.model.TripInfoResponse;
import com.didi.oasis.statemachine.business.model.impl.PickUpModel;
import com.didi.oasis.statemachine.business.request.TripRequests;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.HashMap;

/**
 * 司机去接乘客时
 */
public class DriverPickUpRequest extends AbsStateTransitionRequest {
    private static final String KEY_PICK_UP = "pickUp";

    @Override
    protected String getParamsKey() {
        return KEY_PICK_UP;
    }

    @Override
    public void doAction(HashMap<String, Object> params, final IStateTransitionCallback callback) {
        TripRequests.pickUp(buildParams(params), new OasResponseListener<TripInfoResponse<PickUpModel>>() {

            @Override
            public void onFinish(TripInfoResponse<PickUpModel> rsp) {
                // Success requires a zero tripInfo.errno and a passing isSuccess; the cache is
                // written first, so onSuccess sees the new trip.
                if (rsp != null && rsp.tripInfo != null && rsp.tripInfo.errno == 0 && isSuccess(rsp)) {
                    onGetOrderSuccess(rsp.orderDetail);
                    callback.onSuccess(rsp.tripInfo, rsp.orderDetail.tripDetail.status);
                } else if (rsp != null) {
                    // Any failed check passes tripInfo through, which may itself be null.
                    callback.onFailure(rsp.tripInfo);
                } else {
                    // 网络请求错误
                    callback.onFailure(null);
                }
            }
        });
    }
}

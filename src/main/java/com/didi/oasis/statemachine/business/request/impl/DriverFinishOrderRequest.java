/*
 * Sends the finish order transition. The parameters are nested under the finishOrder key with the
 * current trip and order ids, and the reply is reported as a success with the new trip status or
 * as a failure.
 */
package com.didi.oasis.statemachine.business.request.impl;

import com.didi.oasis.statemachine.base.IStateTransitionCallback;
import com.didi.oasis.statemachine.business.model.TripInfoResponse;
import com.didi.oasis.statemachine.business.model.impl.FinishOrderModel;
import com.didi.oasis.statemachine.business.request.TripRequests;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.HashMap;

/**
 * 司机结束行程时
 */
public class DriverFinishOrderRequest extends AbsStateTransitionRequest {

    private static final String KEY_FINISH_ORDER = "finishOrder";

    @Override
    protected String getParamsKey() {
        return KEY_FINISH_ORDER;
    }

    @Override
    public void doAction(HashMap<String, Object> params, final IStateTransitionCallback callback) {
        TripRequests.finishOrder(buildParams(params), new OasResponseListener<TripInfoResponse<FinishOrderModel>>() {

            @Override
            public void onFinish(TripInfoResponse<FinishOrderModel> rsp) {
                // Both checks must pass: tripInfo.errno is zero and isSuccess holds. The cache is
                // then refreshed before onSuccess, so the callback reads the updated trip.
                if (rsp != null && rsp.tripInfo != null && rsp.tripInfo.errno == 0 && isSuccess(rsp)) {
                    onGetOrderSuccess(rsp.orderDetail);
                    callback.onSuccess(rsp.tripInfo, rsp.orderDetail.tripDetail.status);
                } else if (rsp != null) {
                    // A reply that fails a check still passes its tripInfo, which may be null.
                    callback.onFailure(rsp.tripInfo);
                } else {
                    // 网络请求错误
                    callback.onFailure(null);
                }
            }
        });
    }
}

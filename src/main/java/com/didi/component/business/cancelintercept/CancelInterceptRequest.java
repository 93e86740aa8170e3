package com.didi.component.business.cancelintercept;

import android.content.Context;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.response.ICarOrder;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.CarOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of cancelling a trip in progress for the current order: the pre-cancel (what
 * cancelling would cost, before the passenger confirms) and, when the trip was moved to another
 * order, loading that order to go on with it. {@link #cancelRequest()} drops the answers still to
 * come.
 */
public class CancelInterceptRequest {

    private final Context mContext;
    private boolean mCanceled;

    public CancelInterceptRequest(Context context) {
        mContext = context;
    }

    public void getPreCancelTripCall(Context context, int type, int status, String cancelSource,
                                     Map<String, Object> extra, final ResponseListener<CarCancelTrip> listener) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        CarRequest.preCancelTrip(context, order.oid, type, status, cancelSource, extra, unlessCanceled(listener));
    }

    /** Cancels the current order's trip; answers come unless the request was dropped. */
    public void cancelTrip(Context context, int type, int status, String cancelSource,
                           HashMap<String, Object> extra, final ResponseListener<CarCancelTrip> listener) {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        CarRequest.cancelTrip(context, order.oid, type, status, cancelSource, extra, unlessCanceled(listener));
    }

    /** Hands the answers on to the listener unless the request was dropped. */
    private ResponseListener<CarCancelTrip> unlessCanceled(final ResponseListener<CarCancelTrip> listener) {
        return new ResponseListener<CarCancelTrip>() {
            @Override
            public void onSuccess(CarCancelTrip trip) {
                if (!mCanceled) {
                    listener.onSuccess(trip);
                }
            }

            @Override
            public void onError(CarCancelTrip trip) {
                if (!mCanceled) {
                    listener.onError(trip);
                }
            }

            @Override
            public void onFail(CarCancelTrip trip) {
                if (!mCanceled) {
                    listener.onFail(trip);
                }
            }

            @Override
            public void onFinish(CarCancelTrip trip) {
                if (!mCanceled) {
                    listener.onFinish(trip);
                }
            }
        };
    }

    /** Loads the order the trip went on in and makes it the current order; finish in every case. */
    public void loadOrderDetailAndJump(ComponentParams params, String oid, final ResponseListener<CarOrder> listener) {
        CarRequest.getOrderDetail(mContext, oid, new ITravelOrderListener() {
            @Override
            public void onSuccess(ICarOrder order) {
                if (mCanceled) {
                    return;
                }
                CarOrderHelper.saveOrder((CarOrder) order);
                listener.onSuccess((CarOrder) order);
                listener.onFinish((CarOrder) order);
            }

            @Override
            public void onTimeout(String errorInfo) {
                if (mCanceled) {
                    return;
                }
                listener.onFinish(null);
            }

            @Override
            public void onError(int errno, String errmsg) {
                if (mCanceled) {
                    return;
                }
                listener.onFinish(null);
            }

            @Override
            public void onFail(int errno, String errmsg) {
                if (mCanceled) {
                    return;
                }
                listener.onFinish(null);
            }
        });
    }

    public void cancelRequest() {
        mCanceled = true;
    }
}

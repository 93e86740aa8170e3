/*
 * Base listener for the trip-detail request. On success it caches a usable trip, publishes a
 * success event and hands the trip to the subclass's handleResponse. On error it repeats the same
 * request ten seconds later with itself as the callback, up to three retries, and then shows a
 * toast.
 */
package com.didi.oasis.orderflow.model;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.request.OrderServingBiz;
import com.didi.oasis.utils.event.EventPublisher;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

public abstract class ResponseOrderDetailListener extends OasResponseListener<DrvTripDetail> {
    /**
     * Counts retries that have run; it goes up only when the delayed request fires, so it reaches
     * 3 after three re-requests.
     */
    private int mRetryCount = 0;
    private String mTripId;

    public ResponseOrderDetailListener(String tripId){
        mTripId = tripId;
    }

    @Override
    public void onError(DrvTripDetail tripDetail) {
        super.onError(tripDetail);

        if(mRetryCount < 3){
            // dOrderDetail接口失败的时候, 10秒重试一下, 最多重试3次
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Takes the current order id from the failed reply, or "" when it has none, so
                    // the retry asks for the same trip and order.
                    String orderId = tripDetail.current_order == null ? "" : tripDetail.current_order.getOrderId();
                    OrderServingBiz.getTripDetail(DIDIBaseApplication.getAppContext(),
                            mTripId,
                            orderId,
                            new OasBffCallback<>(ResponseOrderDetailListener.this));
                    mRetryCount ++;
                }
            }, 10*1000L);
        }else {
            ToastHelper.showLongInfo(DIDIBaseApplication.getAppContext(), "dOrderDetail failed");
        }
    }

    @Override
    public void onFinish(DrvTripDetail tripDetail) {
        if(tripDetail != null){
            // handleResponse still runs for unavailable or order-less replies, so subclasses see
            // every non-null result.
            if(tripDetail.isAvailable() && tripDetail.current_order != null){
                // 拿到有效值再存储
                DrvOrderCache.getInstance().saveTrip(tripDetail);
                EventPublisher.doPublish("vas_event_drv_get_order_detail_success", null);
            }
            handleResponse(tripDetail);
        }
    }

    public abstract void handleResponse(DrvTripDetail tripDetail);
}

/*
 * Base for the state change requests: each subclass supplies the key for its own parameters and
 * shares the parameter wrapping, the reply check and the cache update. A success path reads the
 * current trip from DrvOrderCache while building parameters and writes the returned trip back to
 * it afterward.
 */
package com.didi.oasis.statemachine.business.request.impl;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.statemachine.business.model.TripInfoResponse;
import com.didi.oasis.statemachine.business.request.IStateTransitionRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsStateTransitionRequest implements IStateTransitionRequest {
    // 包装请求参数
    private static final String KEY_ORDER_DETAIL = "tripDetail";
    private static final String KEY_TRIP_ID = "trip_id";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_OID = "oid";

    // 子类实现
    protected abstract String getParamsKey();

    /**
     * 包装请求参数
     *
     * <code> "pickUp": {
     * "oid": "6308"
     * },
     * "tripDetail": {
     * "trip_id": "2000",
     * "order_id":"70"
     * }
     * </code>
     */
    final HashMap<String, Object> buildParams(HashMap<String, Object> extra) {
        String parentKey = getParamsKey();
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> parentMap = new HashMap<String, Object>();
        HashMap<String, Object> subMap = new HashMap<String, Object>();

        // With no current trip or no current order, the map stays empty and extra is dropped, so
        // the request carries no ids.
        DrvTripDetail currTripDetail = DrvOrderCache.getInstance().getCurrentTrip();
        if (currTripDetail != null && currTripDetail.current_order != null) {
            String orderId = currTripDetail.current_order.getOrderId();
            String tripId = currTripDetail.trip_id;
            subMap.put(KEY_OID, orderId);
            // 额外的参数
            if (extra != null) {
                for (Map.Entry<String, Object> item : extra.entrySet()) {
                    // Extra entries are added after oid, so an extra key named oid replaces the
                    // cached order id.
                    subMap.put(item.getKey(), item.getValue());
                }
            }

            parentMap.put(KEY_TRIP_ID, tripId);
            parentMap.put(KEY_ORDER_ID, orderId);

            params.put(parentKey, subMap);
            params.put(KEY_ORDER_DETAIL, parentMap);
        }

        return params;
    }

    /**
     * 请求是否成功
     */
    final boolean isSuccess(TripInfoResponse rsp) {
        // Only the trip detail part is tested here; the call-specific tripInfo errno is checked by
        // the subclasses.
        return rsp != null && rsp.isAvailable()
                && rsp.orderDetail != null
                && rsp.orderDetail.errno == 0
                && rsp.orderDetail.tripDetail != null;
    }

    /**
     * 更新OrderCache
     */
    final void onGetOrderSuccess(TripInfoResponse.OrderTripWrap orderTrip) {
        // Callers reach this only after isSuccess has passed, so tripDetail is not null here.
        DrvOrderCache.getInstance().updateTrip(orderTrip.tripDetail);
    }
}

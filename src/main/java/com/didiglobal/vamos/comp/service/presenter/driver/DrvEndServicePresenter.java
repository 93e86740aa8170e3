/*
 * Shows a finished driver trip. onAdd loads the trip named in the bundle from DrvOrderCache and
 * makes it current, or returns to the root if the trip or its current order is missing or still
 * serving. onRemove undoes that caching when the same order is still current.
 */
package com.didiglobal.vamos.comp.service.presenter.driver;

import android.os.Bundle;
import android.util.Log;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;

public class DrvEndServicePresenter extends AbsServicePresenter {

    private String mOrderId;
    private String mTripId;

    public DrvEndServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mOrderId = bundle.getString("bundle_extra_order_id");
        String tripId = bundle.getString("bundle_extra_trip_id");
        // 只有订单已不在服务中才缓存tripDetail
        DrvTripDetail tripDetail = DrvOrderCache.getInstance().getTrip(tripId);
        // Covers both a missing trip and one whose order is still serving. mTripId then stays
        // null, so onRemove deletes nothing.
        if (tripDetail == null || tripDetail.current_order == null || tripDetail.current_order.isServing()) {
            goBackRoot();
            SystemUtils.log(Log.DEBUG, "pushtest", "tripDetail null", null,
                    "com.didiglobal.vamos.comp.service.presenter.driver.DrvEndServicePresenter", 29);
        } else {
            SystemUtils.log(Log.DEBUG, "pushtest", "tripDetail " + tripId, null,
                    "com.didiglobal.vamos.comp.service.presenter.driver.DrvEndServicePresenter", 32);
            mTripId = tripId;
            DrvOrderCache.getInstance().setCurrentTrip(tripDetail);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        String orderId = DrvOrderCache.getInstance().getCurrentOrder() != null ? DrvOrderCache.getInstance().getCurrentOrder().getOrderId() : "";
        // Cleanup runs only when the cached current order's id equals the bundle's order id. If
        // the bundle had no order id, mOrderId is null and equals returns false.
        if (orderId.equals(mOrderId)) {
            if (mTripId != null) {
                DrvOrderCache.getInstance().setCurrentTrip(null);
                // 删除tripDetail
                DrvOrderCache.getInstance().delete(mTripId);
            }
        }
    }
}

/*
 * Driver-side presenter that shows the current order's push title and message as a card. On add it
 * reads the order from DrvOrderCache once, then repeats the same check on each
 * "vas_event_drv_order_status_changed" event until it is removed. A card is built only when the
 * order has a non-empty push title and the current trip's pay info exists and does not ask to hide
 * push info. Repeats are then filtered out by makeAddCardModel.
 */
package com.didiglobal.vamos.comp.tripmessage.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;

public class TripMessageDrvPresenter extends AbsVasStatusPresenter {

    public TripMessageDrvPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Reads the cached order before subscribing, so a push already present when the component
        // appears is shown without waiting for an event.
        initOrderStatus();
        subscribe("vas_event_drv_order_status_changed", stateChangeListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    /**
     * Description 获取订单的最新状态
     */
    private void initOrderStatus() {
        DrvOrderDetail orderDetail = DrvOrderCache.getInstance().getCurrentOrder();
        if (orderDetail == null) {
            return;
        }
        showMsgTrips(orderDetail);
    }

    private void showMsgTrips(DrvOrderDetail orderDetail) {
        // Only the title has to be non-empty; an empty msg still builds a title-only card.
        if (orderDetail == null || orderDetail.push_info == null || TextUtils.isEmpty(orderDetail.push_info.title)) {
            return;
        }
        DrvTripDetail currentTrip = DrvOrderCache.getInstance().getCurrentTrip();
        // Missing pay info is treated the same as a request to hide the push info.
        if (currentTrip.pay_info == null || currentTrip.pay_info.isHidePushInfo) {
            return;
        }
        makeAddCardModel(orderDetail.push_info.title, orderDetail.push_info.msg);
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> stateChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent param) {
            // The event carries no data, so each event re-reads the current order from the cache.
            showMsgTrips(DrvOrderCache.getInstance().getCurrentOrder());
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_drv_order_status_changed", stateChangeListener);
    }
}

/*
 * Passenger-side presenter that turns the current order's push info into a card. On add it reads
 * the order through PsngerOrderHelper once, then does the same on each
 * "vas_event_pax_order_status_changed" event until onRemove unsubscribes it. Both paths go through
 * showMsgTrips, and repeats are filtered out by makeAddCardModel.
 */
package com.didiglobal.vamos.comp.tripmessage.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

public class TripMessagePaxPresenter extends AbsVasStatusPresenter {

    public TripMessagePaxPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The initial read comes before the subscription, so push info already present is shown
        // straight away.
        initOrderStatus();
        subscribe("vas_event_pax_order_status_changed", mStatusChangeReceiver);
    }

    /**
     * Description 获取订单的最新状态
     */
    private void initOrderStatus() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        PsngerOrderDetailModel orderDetail = null;
        if (order != null) {
            orderDetail = order.orderDetailModel;
        }
        showMsgTrips(orderDetail);
    }

    private void showMsgTrips(PsngerOrderDetailModel orderDetail) {
        // Unlike the driver side there is no title check. A null title passes, and
        // makeAddCardModel then builds a new card on every call, because its repeat check needs a
        // non-null title.
        if (orderDetail == null || orderDetail.pushInfo == null) {
            return;
        }
        makeAddCardModel(orderDetail.pushInfo.title, orderDetail.pushInfo.msg);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mStatusChangeReceiver = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent param) {
            // The event payload is ignored, and the order is re-read the same way as in
            // initOrderStatus.
            PsngerOrder order = PsngerOrderHelper.getOrder();
            PsngerOrderDetailModel orderDetail = null;
            if (order != null) {
                orderDetail = order.orderDetailModel;
            }
            showMsgTrips(orderDetail);
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_pax_order_status_changed", mStatusChangeReceiver);
    }
}

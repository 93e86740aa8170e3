package com.didi.component.service;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.service.view.CancelInterceptPopup;
import com.didi.travel.psnger.core.listener.DefaultDiDiCoreCallback;
import com.didi.travel.psnger.core.model.response.IOrderStatus;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * The trip page's (1010) order service: follows the order while the driver comes and drives
 * (publishing each new status to the page's components) and opens the end page (1015) on the
 * rating view when the trip ends, or on the cancel notice when it was cancelled. It also opens the
 * pages the operation panel asks for: the suggestion page for a new destination and the route
 * editor (2003). The panel's cancel asks first: the cancel popup ({@link CancelInterceptPopup})
 * shows what cancelling costs, and its cancel cancels the trip.
 */
public class OnServiceServicePresenter extends AbsSendOrderServicePresenter {

    public OnServiceServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (CarOrderHelper.getOrder() != null && !isOver(CarOrderHelper.getOrder().status)) {
            mTravelOrderService.addOrderServiceCallback(mCoreCallback);
            mTravelOrderService.startOrderService(false);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mTravelOrderService.stopOrderService();
        mTravelOrderService.removeOrderServiceCallback(mCoreCallback);
    }

    @Override
    protected void onSubscribeEventReceiver() {
        super.onSubscribeEventReceiver();
        subscribe("event_show_sug_page_dest", mPageListener);
        subscribe("event_show_route_editor_page", mPageListener);
        subscribe("event_onservice_show_cancel_intercept_popup", mCancelListener);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        super.onUnsubscribeEventReceiver();
        unsubscribe("event_show_sug_page_dest", mPageListener);
        unsubscribe("event_show_route_editor_page", mPageListener);
        unsubscribe("event_onservice_show_cancel_intercept_popup", mCancelListener);
    }

    private static boolean isOver(int status) {
        return status == 2 || status == 3 || status == 5 || status == 6;
    }

    private void onStatusChanged() {
        CarOrder order = CarOrderHelper.getOrder();
        doPublish("event_order_status_received");
        if (order == null || !isOver(order.status)) {
            return;
        }
        mTravelOrderService.stopOrderService();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        bundle.putBoolean("back_visibility", true);
        boolean cancelled = order.status == 2 || order.status == 6;
        // An ended trip opens on the rating view (1); a cancelled one on the cancel notice (3).
        bundle.putInt("extra_end_service_first_view", cancelled ? 3 : 1);
        bundle.putBoolean("extra_end_service_show_order_cancel", cancelled);
        forward(1015, bundle);
    }

    private final DefaultDiDiCoreCallback mCoreCallback = new DefaultDiDiCoreCallback() {
        @Override
        public void onOrderStatusChange(IOrderStatus status) {
            super.onOrderStatusChange(status);
            onStatusChanged();
        }
    };

    private final BaseEventPublisher.OnEventListener<Object> mPageListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object event) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_from", 1010);
            if ("event_show_sug_page_dest".equals(key)) {
                // The suggestion page for the destination (type 2).
                bundle.putInt("home_destination_address_type", 2);
                forward(2002, bundle);
            } else {
                // The trip's start stays; the editor changes only the stops and the destination.
                bundle.putBoolean("extra_config_route_edit_type", true);
                forward(2003, bundle);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<CarCancelTrip> mCancelListener = new BaseEventPublisher.OnEventListener<CarCancelTrip>() {
        @Override
        public void onEvent(String key, CarCancelTrip trip) {
            Bundle args = new Bundle();
            args.putSerializable(CancelInterceptPopup.KEY_CANCEL_TRIP, trip);
            CancelInterceptPopup.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                    CancelInterceptPopup.CancelInterceptScene.on_service, getComponentParams(), args);
        }
    };
}

package com.didi.component.ridestatus;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

/**
 * The ride status messages of a trip under way (on-service page): on each order status it posts a
 * card to the panel's message list. Sub-status 4001 driver on the way, 4002 driver late, 4003
 * driver arrived, 4004 passenger late, 4005/4006 on board, 4007 the trip is about to begin. While
 * the driver is on the way, an ETA of a minute or less gives the arriving card.
 */
public class OnServiceRideStatusPresenter extends AbsRideStatusPresenter<IRideStatusView> {

    /** The order sub-status the card was last built for. */
    protected int mCurrentStatus;

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            onOrderStatusChanged();
        }
    };

    private final BaseEventPublisher.OnEventListener<EtaEda> mEtaListener = new BaseEventPublisher.OnEventListener<EtaEda>() {
        @Override
        public void onEvent(String key, EtaEda etaEda) {
            CarOrder order = CarOrderHelper.getOrder();
            if (etaEda != null && order != null && order.substatus == 4001 && etaEda.eta <= 1) {
                handleEtaRideStatus();
            }
        }
    };

    public OnServiceRideStatusPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        onOrderStatusChanged();
        subscribe("event_order_status_received", mOrderStatusListener);
        subscribe("event_status_on_service_eta", mEtaListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_status_received", mOrderStatusListener);
        unsubscribe("event_status_on_service_eta", mEtaListener);
    }

    private void onOrderStatusChanged() {
        CarOrder order = CarOrderHelper.getOrder();
        if (BusinessDataUtil.onInterceptOrderStatus(order, order == null ? 0 : order.substatus)) {
            return;
        }
        mCurrentStatus = order.substatus;
        switch (mCurrentStatus) {
            case 4001:
                waitDriver();
                break;
            case 4002:
                driverLate();
                break;
            case 4003:
                driverArrived();
                break;
            case 4004:
                passengerLate();
                break;
            case 4005:
            case 4006:
                onService();
                break;
            case 4007:
                travelStartSoon();
                break;
            default:
                break;
        }
    }

    protected void waitDriver() {
        CarOrder order = CarOrderHelper.getOrder();
        makeAddCardModel(order, mContext.getString(R.string.ride_status_title_wait_driver), getWaitDriverContentText(order));
    }

    protected void handleEtaRideStatus() {
        CarOrder order = CarOrderHelper.getOrder();
        makeAddCardModel(order, mContext.getString(R.string.ride_status_title_driver_arriving), getWaitDriverContentText(order));
    }

    protected void driverLate() {
        CarOrder order = CarOrderHelper.getOrder();
        makeAddCardModel(order, mContext.getString(R.string.ride_status_title_driver_late), getWaitDriverContentText(order));
    }

    protected void driverArrived() {
        CarOrder order = CarOrderHelper.getOrder();
        makeAddCardModel(order, mContext.getString(R.string.global_xpanel_onservice_driver_arrived_navigation_text), getWaitDriverContentText(order));
    }

    protected void passengerLate() {
        CarOrder order = CarOrderHelper.getOrder();
        makeAddCardModel(order, mContext.getString(R.string.ride_status_title_passenger_late), getWaitDriverContentText(order));
    }

    /** The trip is about to begin; the carpool card says so, with whom it waits for. */
    protected void travelStartSoon() {
    }

    protected void onService() {
        CarOrder order = CarOrderHelper.getOrder();
        makeAddCardModel(order, mContext.getString(R.string.ride_status_title_on_service), null);
    }

    /** Where the driver picks the passenger up: the pick-up point's name; null without one. */
    protected String getWaitDriverContentText(CarOrder order) {
        if (order == null || order.startAddress == null || TextUtils.isEmpty(order.startAddress.getDisplayName())) {
            return null;
        }
        return mContext.getString(R.string.ride_status_content_pick_up_at, order.startAddress.getDisplayName());
    }

    /** Posts the card for this order; a card for an order no longer shown is dropped. */
    protected void makeAddCardModel(CarOrder order, String titleText, String contentText) {
        if (order == null) {
            return;
        }
        makeAddCardModel(titleText, contentText);
    }
}

/*
 * Builds the carpool ride-status card shown while an order is in service: each status hook picks a
 * title and a message and passes them, with the current order, to makeAddCardModel. The order is
 * read again from CarOrderHelper.getOrder() on every call rather than kept. A listener, subscribed
 * in onAdd and unsubscribed in onRemove, stores the latest co-rider push message and first stop
 * position from carpool detail events. onService, passengerLate and travelStartSoon read that
 * stored state, and the listener itself redraws through onService when the order substatus is 4005
 * or 4006. Most title choices hinge on whether the departure countdown has run out and whether the
 * order is a two-price or unmatched carpool.
 */
package com.didi.carpool.onservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.ridestatus.OnServiceRideStatusPresenter;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.OrderStatus;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.FlierCarPoolDetail;
import com.didi.travel.psnger.model.response.FlierPosition;
import com.quavaro.R;

import java.util.List;

public class CarPoolOnServiceRideStatusPresenter extends OnServiceRideStatusPresenter {

    /**
     * First entry of the latest position list from a carpool detail event; onService uses its uid
     * and type to pick the title. An event with a null or empty list leaves the previous value in
     * place.
     */
    private FlierPosition mCarpoolPeopleFirstPosition;
    /**
     * Push text from the latest carpool detail event, or null when the event or its pushInfo is
     * missing. When non-empty it overrides the onService message, and it is the starting message
     * in passengerLate and travelStartSoon.
     */
    private String carpoolPushMsg;


    private BaseEventPublisher.OnEventListener<FlierCarPoolDetail> mCarPoolPeopleListener = new BaseEventPublisher.OnEventListener<FlierCarPoolDetail>() {
        @Override
        public void onEvent(String key, FlierCarPoolDetail value) {
            // Cleared first, so a null event or one without pushInfo drops the earlier message
            // instead of leaving it stale.
            carpoolPushMsg = null;
            if (value != null) {
                carpoolPushMsg = null == value.pushInfo ? null : value.pushInfo.msg;
                List<FlierPosition> positionList = value.positonList;
                if (positionList != null && positionList.size() > 0) {
                    mCarpoolPeopleFirstPosition = positionList.get(0);
                    CarOrder order = CarOrderHelper.getOrder();
                    if (order != null) {
                        // Updates the shared mCurrentStatus from the order's substatus;
                        // passengerLate later tests the same field against 4007.
                        mCurrentStatus = order.substatus;
                        // Only substatus 4005 or 4006 redraws the card here; for other substatuses
                        // the card is left as it is.
                        if(4005 == mCurrentStatus || 4006 == mCurrentStatus) {
                            onService();
                        }

                    }
                }
            }


        }
    };

    public CarPoolOnServiceRideStatusPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Pairs with the unsubscribe in onRemove, which uses the same key and the same listener
        // instance.
        subscribe("event_car_pool_people_infos_update", mCarPoolPeopleListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_car_pool_people_infos_update", mCarPoolPeopleListener);
    }

    @Override
    protected void waitDriver() {
        CarOrder order = CarOrderHelper.getOrder();
        String pushMsg = getWaitDriverContentText(order);
        makeAddCardModel(order, getWaitDriverTitle(), pushMsg);
    }

    @Override
    protected void handleEtaRideStatus() {
        CarOrder order = CarOrderHelper.getOrder();
        // Same title logic as waitDriver, but the message is the order's immediate-arrival push
        // text.
        makeAddCardModel(order, getWaitDriverTitle(), order.prepareSCModel.pushArrivedImmediately);
    }

    /**
     * Title for waiting states. Once the countdown is over on a matched single-price carpool it is
     * the driver-on-the-way text. Two-price or unmatched orders get the generic wait-driver text.
     * Otherwise, including a null order or a countdown still running, it is the walk-to-pickup
     * text.
     */
    private String getWaitDriverTitle() {
        String title;
        CarOrder order = CarOrderHelper.getOrder();

        if (isCountdownOver(order) && order != null && !order.isTwoPriceScene() && !order.isCarpoolNotMatch()) {
            title = mContext.getString(R.string.global_carpool_onservice_ride_driver_on_the_way);
        } else if (order != null && (order.isTwoPriceScene() || order.isCarpoolNotMatch())) {
            title = mContext.getString(R.string.ride_status_title_wait_driver);
        } else {
            title = mContext.getString(R.string.global_carpool_onservice_ride_walk_to_pick_loc);
        }


        return title;
    }

    @Override
    protected void driverLate() {
        // A late driver gets the same card as the waiting state.
        waitDriver();
    }

    @Override
    protected void passengerLate() {
        CarOrder order = CarOrderHelper.getOrder();
        // Returns without touching the card when the helper intercepts this order and status.
        if (BusinessDataUtil.onInterceptOrderStatus(order, mCurrentStatus)) {
            return;
        }
        // The message starts as the carpool push text. It is replaced by pushTipsPassengerLate
        // whenever prepareSCModel exists, even if that field is null.
        String msg = carpoolPushMsg;
        String title = ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_ride_status_title_passenger_late);
        if (order.prepareSCModel != null) {
            msg = order.prepareSCModel.pushTipsPassengerLate;
        }
        // Substatus 4007 switches to the about-to-begin title and the general push tip.
        if (mCurrentStatus == 4007) {
            title = ResourcesHelper.getString(mContext, R.string.global_carpool_travel_is_about_to_begin);
            if (order.prepareSCModel != null) {
                msg = order.prepareSCModel.pushTips;
            }

        }
        makeAddCardModel(order, title, msg);
    }

    @Override
    protected void driverArrived() {
        CarOrder order = CarOrderHelper.getOrder();
        // Same test as getWaitDriverTitle. For example, a matched carpool whose remaining time is
        // 0 is handed to passengerLate and shows the passenger-late card.
        if (isCountdownOver(order) && order != null && !order.isTwoPriceScene() && !order.isCarpoolNotMatch()) {
            passengerLate();
        } else {
            String title;
            String content = (order != null && order.prepareSCModel != null) ? order.prepareSCModel.pushTips : null;
            if (order != null && (order.isTwoPriceScene() || order.isCarpoolNotMatch())) {
                title = mContext.getString(R.string.global_xpanel_onservice_driver_arrived_navigation_text);
            } else {
                title = mContext.getString(R.string.global_carpool_onservice_ride_walk_to_pick_loc);
            }
            makeAddCardModel(order, title, content);
        }
    }


    @Override
    protected void travelStartSoon() {
        // The base behaviour runs first, and then the carpool card built below is added.
        super.travelStartSoon();
        CarOrder order = CarOrderHelper.getOrder();
        String msg = carpoolPushMsg;
        String title = ResourcesHelper.getString(mContext, R.string.global_carpool_travel_is_about_to_begin);
        // Either wait-for-co-rider state, before or after being late, swaps the title to the
        // waiting-for-co-rider text.
        if (order != null && (order.orderState.carpoolStatus == OrderStatus.CARPOOL_STATUS_WAIT_CORIDER_ON_BOARD_BEFORE_LATE
                || order.orderState.carpoolStatus == OrderStatus.CARPOOL_STATUS_WAIT_CORIDER_ON_BOARD_LATE)) {
            title = ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_ride_wait_for_corider);
        }
        if (order != null && order.prepareSCModel != null) {
            msg = order.prepareSCModel.pushTips;
        }


        makeAddCardModel(order, title, msg);
    }


    @Override
    protected void onService() {
        String msg = ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_ride_cannot_change_dest);
        String title = ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_to_destination);
        CarOrder order = CarOrderHelper.getOrder();
        // With no known position, the destination title and cannot-change-destination message
        // stay. When the first stop belongs to this user, type 0 blanks the title. Otherwise, type
        // 0 selects the co-rider pickup title and any other type the drop-off title, and the
        // message asks the rider to follow the stop order.
        if (mCarpoolPeopleFirstPosition != null) {
            // The user id is turned into a string so that it can be compared with the position's
            // uid text.
            if (TextUtils.equals(mCarpoolPeopleFirstPosition.uid, String.valueOf(NationComponentDataUtil.getUid()))) {
                if (mCarpoolPeopleFirstPosition.type == 0) {//上车
                    title = "";
                }
            } else {
                title = mCarpoolPeopleFirstPosition.type == 0 ? ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_pickup_carpool_people)
                        : ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_dropoff_carpool_people);
                msg = ResourcesHelper.getString(mContext, R.string.global_carpool_onservice_ride_follow_seq);
            }
        }

        // A non-empty push message replaces whatever message was chosen above.
        if(!TextUtils.isEmpty(carpoolPushMsg)) {
            msg = carpoolPushMsg;
        }

        makeAddCardModel(order, title, msg);
    }

    private boolean isCountdownOver(CarOrder order) {
        // Zero or negative remaining time counts as over; a null order never does.
        return order != null && order.getDepartureCountDownLeftTime() <= 0;
    }



}

/*
 * Drives the second driver bar as an XpNewAdapter card: setViewWithData parses the card JSON into
 * cardData and hands it to the view. Three event listeners, subscribed in onAdd and removed in
 * onRemove, update the view afterwards. The near-pickup and driver-arrival listeners act only once
 * cardData exists with switchNearEnable equal to 1. They share the isShowNearPickup flag, so the
 * near-pickup prompt is shown at most once. Tapping the switch publishes an event for other
 * components.
 */
package com.didi.component.driverbar.impl;

import android.os.Bundle;

import com.didi.component.business.xpanelnew.IXpCardBindDataReadyCallback;
import com.didi.component.business.xpanelnew.XpNewAdapter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.driverbar.AbsDriverBarPresenter;
import com.didi.component.driverbar.model.DriverBarV2Model;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.travel.psnger.core.model.response.DTSDKCarModel;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;

import org.json.JSONObject;

public class DriverBarV2Presenter extends AbsDriverBarPresenter implements XpNewAdapter {

    /**
     * Set once and never cleared, so later events cannot show the prompt again.
     */
    private boolean isShowNearPickup = false; //是否显示就近上车点按钮
    /**
     * Last value received by nearPickupListener, reused by the arrival listener.
     */
    private EtaEda etaEda;

    /**
     * Stays null until setViewWithData receives non-null JSON; both near-pickup listeners do
     * nothing while it is null.
     */
    public DriverBarV2Model cardData;

    public DriverBarV2Presenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_driver_card_near_pick", nearPickupListener);//显示就近上车点
        subscribe("event_status_driver_arrival", mDriverArrivalListener);//司机到达
        subscribe("im_message_bubble_show", mNewsglListener); // 是否显示未读消息
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_driver_card_near_pick", nearPickupListener);
        unsubscribe("event_status_driver_arrival", mDriverArrivalListener);
        unsubscribe("im_message_bubble_show", mNewsglListener); // 是否显示未读消息
    }
    
    /**
     * Card content comes from setViewWithData instead of these models, so this override does
     * nothing.
     */
    @Override
    protected void buildDriverCarInfo(DTSDKDriverModel driverInfo, DTSDKCarModel carInfo) {

    }

    @Override
    protected String getIMGuideText() {
        return null;
    }

    @Override
    public void setViewWithData(JSONObject data, IXpCardBindDataReadyCallback readyCallback) {
        // Null JSON keeps the previous cardData, which may itself be null; the view still receives
        // it, and the callback still reports ready.
        if (data != null) {
            cardData = new DriverBarV2Model();
            cardData.parse(data);
        }

        mView.setData(cardData);
        readyCallback.ready(true);
    }

    @Override
    public void nearPickUpSwitch() {
        super.nearPickUpSwitch();
        // Published after the base class has handled the switch.
        doPublish("event_driver_card_near_pick_switch");
    }

    private BaseEventPublisher.OnEventListener<EtaEda> nearPickupListener = new BaseEventPublisher.OnEventListener<EtaEda>() {
        @Override
        public void onEvent(String key, EtaEda data) {
            if (null != cardData && cardData.switchNearEnable == 1) {
                // Stored before the range check, so an out-of-range value still replaces the one
                // the arrival listener will use.
                etaEda = data;
                // Example: eda 50 shows the prompt, while eda 0 or 150 does not.
                if (null != etaEda && etaEda.eda > 0&& etaEda.eda <= 100) {
                    if (!isShowNearPickup) {
                        mView.nearPickupShow(etaEda);
                        isShowNearPickup = true;
                    }
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener<Boolean> mDriverArrivalListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean data) {
            if (null != cardData && cardData.switchNearEnable == 1) {
                // Arrival shows the prompt without the eda range check, passing whatever etaEda
                // was last stored.
                if (!isShowNearPickup) {
                    mView.nearPickupShow(etaEda);
                    isShowNearPickup = true;
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener<Boolean> mNewsglListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean show) {
            // Forwards the flag unchanged, with no cardData condition.
            mView.newMessageBubbleShow(show);
        }
    };

}

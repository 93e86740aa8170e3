/*
 * Shows a one-time post-trip alert card asking the rider whether to seek help, based on a remote
 * judgement for the cached order. On add it opens a private preference store, subscribes to
 * payment and popup events, and calls tryGetCardInfo right away. That method checks the order and
 * the store, then calls the BFF endpoint; a valid hit response goes to onGetJudgeInfo.
 * onGetJudgeInfo fills the view, records the pressed button per order id, and publishes show and
 * hide control events. A payment-success event runs the same check and request again.
 */
package com.didi.component.alertcard.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.alertcard.AbsAlertCardPresenter;
import com.didi.component.alertcard.AlertCardEventTracker;
import com.didi.component.alertcard.IAlertCardView;
import com.didi.component.alertcard.model.AlertCardModel;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.util.OnlineHelpUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.reactive.tracker.Attrs;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 行程结束确认控责
 */
public class AlertCardEndServicesPresenter extends AbsAlertCardPresenter {

    /**
     * Preference store keyed by order id; the value is the id of the button the user pressed, and
     * a missing key counts as unanswered. It is only opened in onAdd, so nothing may read it
     * earlier.
     */
    private SharedPreferences preferences;

    /**
     * Written by the popup listener; while true, any judge response that arrives is dropped. Each
     * popup event overwrites it.
     */
    private boolean evaluatePopup; //默认为false

    public AlertCardEndServicesPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Must come before tryGetCardInfo, because isUserProcessed reads this store.
        preferences = SystemUtils.getSharedPreferences(mContext, "comp_alert_card", Context.MODE_PRIVATE);
        subscribe("category_pay", payEventListener);
        subscribe("event_show_popup_component", mPopupComponentShowListener);
        // Until the user answers, a later payment-success event can run this request again for the
        // same order.
        tryGetCardInfo();
    }

    private void tryGetCardInfo() {
        final CarOrder order = CarOrderHelper.getOrder();
        // Continues only for a cached order with status 3 whose substatus is not 2001; any other
        // status, or no order, shows nothing.
        if(order == null || 3 != order.status || isOrderClosedByMis(order)){
            return;
        }
        // Once any button was pressed for this order id, the card is never requested again, even
        // across restarts.
        if(isUserProcessed(order)){
            return;
        }
        //get service status
        final Map<String, Object> params = new HashMap<>();
        params.put("order_id", order.getOid());
        Address endAddress = order.getStartAddress();
        // Coordinates come from the order's start address; when it is null both are sent as 0.0.
        params.put("userlat", endAddress != null ? endAddress.getLatitude() : 0.00);
        params.put("userlng", endAddress != null ? endAddress.getLongitude() : 0.00);
        IBffProxy.Ability ability = new IBffProxy.Ability.Builder(mContext, "themis/pGetFinishOrderJudge")
                .setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject json) {
                        // The callback can land after the component was removed, or after an
                        // evaluation popup appeared; dropping it then keeps the card off a
                        // detached view and off the evaluation popup.
                        if (mRemoved || evaluatePopup) {
                            return;
                        }
                        onGetJudgeInfo(order, json);
                    }

                    @Override
                    public void onFailure(IOException e) {
                    }
                }).build();
        Bff.call(ability);
    }

    private boolean isUserProcessed(CarOrder order) {
        if (order == null) {
            return false;
        }
        String oid = order.getOid();
        // Default 0 means absent; the view only reports -1 or -2, so any stored answer reads as
        // processed.
        int result = preferences.getInt(oid, 0);
        return result != 0;
    }

    private void onGetJudgeInfo(final CarOrder order, JsonObject json) {
        try {
            // Any absent field or wrong JSON type throws (for example a missing errno makes get
            // return null), and the catch below turns that into no card.
            if (json != null && json.get("errno").getAsInt() == 0
                    && json.has("data")) {
                JsonObject data = json.get("data").getAsJsonObject();
                int isHit = data.get("is_hit").getAsInt();
                // Only is_hit equal to 1 with a hit_msg object shows the card.
                if (1 == isHit && data.has("hit_msg")) {
                    JsonObject msg = data.get("hit_msg").getAsJsonObject();
                    // Server fields map as title, content to message, ask_help_button to positive
                    // and normal_button to negative; the view hides any empty text.
                    AlertCardModel alertCardModel = new AlertCardModel().setType(AlertCardModel.TYPE_FINISH_ORDER_JUDGE)
                            .setTitle(msg.get("title").getAsString())
                            .setMessage(msg.get("content").getAsString())
                            .setPositiveButton(msg.get("ask_help_button").getAsString())
                            .setNegativeButton(msg.get("normal_button").getAsString());
                    mView.update(alertCardModel);
                    setOnCardClickedListener(new IAlertCardView.OnClickListener() {
                        @Override
                        public void onClick(AbsAlertCardPresenter presenter, int id) {
                            // Stores -1 or -2 under the order id, which makes isUserProcessed true
                            // from now on; apply writes asynchronously.
                            preferences.edit().putInt(order.getOid(), id).apply();
                            // Hide signal: what carries the pressed button id and obj false, on
                            // the same channel as the show signal.
                            Message msg = new Message();
                            msg.what = id;
                            msg.obj = false;
                            BaseEventPublisher.getPublisher().publish("event_alert_card_show_control", msg);
                            // -1: positive button
                            if (-1 == id) {
                                AlertCardEventTracker.trackEvent("gp_ends_view_service_control_complaint_yes_ck");
                                OnlineHelpUtil.startOnServiceHelp(mContext);
                            } else {
                                AlertCardEventTracker.trackEvent("gp_ends_view_service_control_complaint_no_ck", new Attrs());
                            }
                        }
                    });
                    AlertCardEventTracker.trackEvent("gp_ends_view_service_control_complaint_sw");
                    // Show signal: obj true, what left at its default 0.
                    Message showMessage = new Message();
                    showMessage.obj = true;
                    BaseEventPublisher.getPublisher().publish("event_alert_card_show_control", showMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Mirrors the subscriptions in onAdd so the removed presenter gets no more events.
        unsubscribe("category_pay", payEventListener);
        unsubscribe("event_show_popup_component", mPopupComponentShowListener);
    }

    private BaseEventPublisher.OnEventListener<String> payEventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String category, String type) {

            if (!TextUtils.equals(category, "category_pay")) {
                return;
            }

            // Only a successful payment re-runs tryGetCardInfo, which repeats all its order and
            // preference checks.
            if (TextUtils.equals(type, "event_payment_pay_success")) {
                tryGetCardInfo();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<ComponentWrap> mPopupComponentShowListener = new BaseEventPublisher.OnEventListener<ComponentWrap>() {
        @Override
        public void onEvent(String key, ComponentWrap message) {
            if ("event_show_popup_component".equals(key)) {
                // Every popup event resets the flag: true only when the popup type is exactly
                // "evaluate", false for any other type.
                evaluatePopup = ("evaluate".equals(message.getType()));
            }
        }
    };

    private boolean isOrderClosedByMis(CarOrder order) {
        // True only for status 3 together with substatus 2001.
        return order != null && order.status == 3
                && order.substatus == 2001;
    }
}

package com.didi.component.service;

import android.os.Bundle;

import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.dialog.LoadingDialogInfo;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The order service of the ride confirm page (1030). The page's send button (the airport pick-up
 * card's, "event_confirm_send_button_click") is the passenger's first confirm, which opens the
 * pick-up step; it, and every "event_request_action_send_order" (the boarding-point panel's
 * confirm, or a check that let the order go on), runs the checks of the home service (address,
 * booking time, pay way, sign-in, an old price, a surge) and then the fixed-price check of
 * countries that fix prices, and sends the order on the waiting page (1005).
 */
public class ConfirmServicePresenter extends HomeServicePresenter {

    private static final int DIALOG_ID_PROGRESS = 103;

    /** The page's log (the home service keeps its own private one). */
    protected final Logger mLogger = LoggerFactory.getLogger(getClass());

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSendButtonListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    onFirstConfirm();
                }
            };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSendOrderListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    requestSendOrder();
                }
            };

    public ConfirmServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_confirm_send_button_click", mSendButtonListener);
        subscribe("event_request_action_send_order", mSendOrderListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_confirm_send_button_click", mSendButtonListener);
        unsubscribe("event_request_action_send_order", mSendOrderListener);
    }

    /**
     * The passenger confirmed the order on the page: unless a check stops it, the pick-up step
     * follows (the pin on the map and the boarding-point panel, whose confirm sends the order).
     */
    protected void onFirstConfirm() {
        if (!interceptRequestAction()) {
            ComponentWrap panel = new ComponentWrap("confirm_broading_point");
            panel.setUseMask(false);
            doPublish("event_show_popup_component", panel);
            doPublish("event_show_confirm_address");
        }
    }

    private void requestSendOrder() {
        if (!interceptRequestAction()) {
            onSendOrderRequestAction();
        }
    }

    @Override
    protected boolean interceptRequestAction() {
        return super.interceptRequestAction() || interceptFixPrice();
    }

    /**
     * A fixed price is checked again before the order goes out (true: the order waits for it);
     * only countries with fixed prices check it.
     */
    protected boolean interceptFixPrice() {
        return false;
    }

    @Override
    protected void onSendOrderRequestAction() {
        trackEventCreateOrder();
        super.onSendOrderRequestAction();
    }

    /** Tracks the order going out; countries add what they track. */
    protected void trackEventCreateOrder() {
    }

    /** A waiting dialog with the message, until {@link #dismissProgressDialog()}. */
    protected void showProgressDialog(String message) {
        LoadingDialogInfo info = new LoadingDialogInfo(DIALOG_ID_PROGRESS);
        info.setMessage(message);
        info.setCancelable(false);
        showDialog(info);
    }

    protected void dismissProgressDialog() {
        dismissDialog(DIALOG_ID_PROGRESS);
    }

    /** The page shows the prices again (the passenger picks the car anew). */
    protected void backConfirmPricePage() {
        doPublish("event_show_confirm_price");
    }
}

/*
 * Handles the demo card's button clicks and passes order-status events to the view. Between onAdd
 * and onRemove it listens on "vas_event_drv_order_status_changed" and hands each non-null
 * CardTestEvent to the view's refreshCard. A click on the jump-to-on-service button opens the
 * order detail pages for a fixed order id through VasPaxNavUtil. The go overloads expose forward
 * to callers.
 */
package com.didiglobal.vamos.comp.carddemo.presenter;

import android.os.Bundle;

import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.oasis.business.event.CardTestEvent;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.vamos.comp.carddemo.view.ICardDemoView;
import com.quavaro.R;

public class CardDemoPresenter extends AbsCardDemoPresenter {

    private BusinessContext mBizCtx;

    public CardDemoPresenter(ComponentParams componentParams) {
        super(componentParams);
        mBizCtx = componentParams.bizCtx;

    }
    /**
     * CardDemoView calls this with the clicked view's id, and any id other than
     * demo_btn_jump2onservice is ignored.
     */
    public void onClick(int id) {
        if (id == R.id.demo_btn_jump2onservice) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", "TVRRME1URTFPRGMwT0RReE1UTXhOVGd3Tnc9PQ==");
            VasPaxNavUtil.getInstance().orderDetail2Pages(mContext, "TVRRME1URTFPRGMwT0RReE1UTXhOVGd3Tnc9PQ==");
        }
    }
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribeListeners();
    }
    @Override
    protected void onRemove() {

        super.onRemove();
        unSubscribeListeners();
    }
    private void unSubscribeListeners() {
        unsubscribe("vas_event_drv_order_status_changed", contentChangeListener);
    }
    private void subscribeListeners() {
        subscribe("vas_event_drv_order_status_changed", contentChangeListener);
    }

    /**
     * Kept in a field so the same instance goes to subscribe and to unsubscribe.
     */
    BaseEventPublisher.OnEventListener<CardTestEvent> contentChangeListener = new BaseEventPublisher.OnEventListener<CardTestEvent>() {
        @Override
        public void onEvent(String key, CardTestEvent event) {
            if (event == null) {
                return;
            }
            mView.refreshCard(event);

        }
    };
    public void go(int stack, Bundle data) {
        forward(stack, data);
    }

    public void go(int stack, Bundle data, Animations animations) {
        forward(stack, data, animations);
    }
}

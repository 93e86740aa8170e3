/*
 * Decides when the wallet float appears and what a click on it does. When added, it shows the
 * float at once if an order is on service. Otherwise it listens for order status and realtime
 * price events and rechecks on each one. The float is shown only when the current order exists and
 * its showWalletFloat flag is set, and nothing here hides it again.
 */
package com.didi.component.walletfloat.presenter;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.walletfloat.AbsWalletFloatPresenter;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.OrderRealtimePriceCount;

public class WalletFloatPresenter extends AbsWalletFloatPresenter {

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderStatusLis = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // 订单状态发生变化
            showWalletFloatIfNeeded();
        }
    };


    private BaseEventPublisher.OnEventListener mRealPriceLis = new BaseEventPublisher.OnEventListener<OrderRealtimePriceCount>() {
        @Override
        public void onEvent(String key, OrderRealtimePriceCount event) {
            // 实时价格发生变化
            showWalletFloatIfNeeded();
        }
    };


    public WalletFloatPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        init();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Detaches both listeners so events after removal no longer reach this presenter; this
        // runs even when init took the on-service branch and subscribed to nothing.
        unsubscribe("event_order_status_received", mOrderStatusLis);
        unsubscribe("event_realtime_time_price_count", mRealPriceLis);
    }

    /**
     * Called once from onAdd; in the on-service branch no listener is registered, so later order
     * changes trigger no recheck.
     */
    private void init() {
        if (CarOrderHelper.isOnService()) {
            showWalletFloatIfNeeded();
        } else {
            subscribe("event_realtime_time_price_count", mRealPriceLis);
            subscribe("event_order_status_received", mOrderStatusLis);
        }
    }

    private void showWalletFloatIfNeeded() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        // A missing order or an unset flag leaves the view as it is rather than hiding it.
        if (carOrder != null && carOrder.showWalletFloat) {
            mView.show();
        }
    }

    @Override
    public void onWalletFloatClicked() {
        GlobalOmegaUtils.trackEvent("ibt_gp_wallet_floaticon_ck");
        // After the tracking event, publishes a back-home event carrying "wallet" for listeners
        // elsewhere.
        BaseEventPublisher.getPublisher().publish("event_componentization_back_home", "wallet");
    }
}

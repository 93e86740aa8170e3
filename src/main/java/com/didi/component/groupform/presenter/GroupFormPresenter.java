package com.didi.component.groupform.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;

/**
 * The ride form's presenter: its confirm button is the passenger's request of the order, which
 * the page's order service checks (address, booking time, sign-in, price) and sends. The ride
 * form shows no option cells. The button is enabled only while the estimate has prices.
 */
public class GroupFormPresenter extends AbsGroupFormPresenter {

    public GroupFormPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("estimate_is_loading", mEstimateLoadingListener);
        subscribe("estimate_result", mEstimateResultListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("estimate_is_loading", mEstimateLoadingListener);
        unsubscribe("estimate_result", mEstimateResultListener);
    }

    @Override
    public View getOptionView(int type) {
        return null;
    }

    @Override
    public void onConfirmPriceIntercept() {
        doPublish("event_confirm_send_button_click");
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    // disabled while the estimate is loading
                    mView.setEnabled(false);
                }
            };

    private final BaseEventPublisher.OnEventListener<Boolean> mEstimateResultListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
                @Override
                public void onEvent(String key, Boolean isSuccess) {
                    // enabled again only when the estimate has prices
                    mView.setEnabled(isSuccess != null && isSuccess);
                }
            };
}

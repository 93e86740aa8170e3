package com.didi.component.payway.presenter;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.sign.presenter.PayMethodSelectAdapter;

/**
 * What the ride form hands to the pay-method list page: when the page wants fresh pay ways (after
 * a card was bound there), an estimate page asks for a new estimate, whose pay ways the form then
 * shows.
 */
public class PayWayHelper {

    private PayMethodSelectAdapter mPayMethodAdapter;

    public PayMethodSelectAdapter getPayMethodAdapter() {
        if (mPayMethodAdapter == null) {
            mPayMethodAdapter = new PayMethodSelectAdapter() {
                @Override
                protected void refreshPayMethodList(DidiGlobalPayMethodListData.Entrance entrance) {
                    if (entrance == DidiGlobalPayMethodListData.Entrance.FROM_PAY_ESTIMATION) {
                        BaseEventPublisher.getPublisher().publish("estimate_get_estimate");
                    }
                }
            };
        }
        return mPayMethodAdapter;
    }
}

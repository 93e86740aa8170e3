/*
 * Re-reads the order held by CarOrderHelper from the server through TravelUtil.getOrderDetail when
 * the component is added. If the answer is still for the same order, it stores the answer in place
 * of the held one and publishes event_order_status_received so the page's components read it.
 * Nothing happens when no order is held.
 */
package com.didi.component.service;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.core.model.response.ICarOrder;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.v2.TravelUtil;

/**
 * The end page's (1015) order service: reads the ended order once more from the server (its
 * final fare and state) and tells the page's cards that it is in.
 */
public class EndServiceServicePresenter extends AbsServicePresenter {

    public EndServiceServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Without a held order there is no oid to ask for, so no request is made.
        final CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        TravelUtil.getOrderDetail(null, order.oid, new ITravelOrderListener() {
            @Override
            public void onSuccess(ICarOrder detail) {
                // The held order is read again when the answer arrives, because it may have
                // changed while the request ran.
                CarOrder current = CarOrderHelper.getOrder();
                // The answer is kept only if the presenter is not removed, the answer is a
                // CarOrder, and its oid matches the order now held, so an answer for an older
                // order is dropped.
                if (!mRemoved && detail instanceof CarOrder && current != null && current.oid.equals(((CarOrder) detail).oid)) {
                    ((CarOrder) detail).evaluateModel = current.evaluateModel;
                    CarOrderHelper.saveOrder((CarOrder) detail);
                    // Published only after saving, so listeners reading CarOrderHelper see the new
                    // detail.
                    doPublish("event_order_status_received");
                }
            }

            // On error, failure or timeout the held order stays as it was and nothing is
            // published.
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onTimeout(String msg) {
            }
        });
    }
}

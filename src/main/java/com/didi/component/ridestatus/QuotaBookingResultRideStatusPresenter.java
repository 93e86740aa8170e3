/*
 * Fills the quota booking view from the current order's bookingAssignInfo, including its list of
 * status entries, and re-renders on every "event_order_status_received" event. Unlike the plain
 * booking presenter, it returns without touching the view when the order is null, and it leaves
 * earlier text in place when bookingAssignInfo is missing. onAdd renders before subscribing, and
 * onRemove unsubscribes the same listener.
 */
package com.didi.component.ridestatus;

import android.os.Bundle;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.OmegaUtils;

/**
 * 机场一口价预约单提示信息主程序
 */
public class QuotaBookingResultRideStatusPresenter extends AbsRideStatusPresenter<IQuotaBookingResultRideStatusView> {

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The key and event payload are ignored, so every order-status publish triggers a full
            // re-render from CarOrderHelper.
            updateBookingMsg();
        }
    };

    public QuotaBookingResultRideStatusPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        init();
        registerListener();
    }

    private void init() {
        updateBookingMsg();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    private void updateBookingMsg() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null) {
            return;
        }
        if (carOrder.bookingAssignInfo != null) {
            mView.setTitleText(carOrder.bookingAssignInfo.title);

            mView.setContentText(carOrder.bookingAssignInfo.msg);

            mView.setTipText(carOrder.bookingAssignInfo.tipsMsg);
            // The default-height request is published once the title, content and tip texts are
            // set.
            doPublish("event_request_fetch_default_height");

            // For status 7 with substatus 7005 the status list is cleared by passing null; in
            // every other case the order's list is shown.
            if (carOrder.status == 7
                    && carOrder.substatus ==
                    7005) {
                mView.updateStatusViews(null);
            } else {
                mView.updateStatusViews(carOrder.bookingAssignInfo.statusList);
            }

        }
        // Tracking runs even when bookingAssignInfo is null, and it is labelled "AirportFixed" to
        // separate it from the plain booking presenter's "Reservation".
        if (carOrder.status == 7
                && carOrder.substatus ==
                7005) {
            OmegaUtils.trackEvent("ibt_calltimeout_autoback_ex", "order_type", "AirportFixed");
        }
    }

    private void registerListener() {
        subscribe("event_order_status_received", mEventListener);
    }

    private void unregisterListener() {
        unsubscribe("event_order_status_received", mEventListener);
    }
}

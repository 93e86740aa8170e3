/*
 * Renders the booking-order assignment message (title, content, tip and icon) from the current
 * order held by CarOrderHelper, and renders it again whenever a "booking_fail" event is published.
 * onAdd draws once and then subscribes, so the first render never waits for an event. onRemove
 * unsubscribes the same listener instance. Both paths share updateBookingMsg, which reads the
 * order fresh on every call.
 */
package com.didi.component.ridestatus;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.OmegaUtils;
import com.quavaro.R;

/**
 * 预约单提示信息主程序
 */
public class BookingResultRideStatusPresenter extends AbsRideStatusPresenter<IRideStatusView> {
    
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The key is checked even though this listener is only subscribed under
            // "booking_fail", so reusing it for other keys would not trigger a render.
            if (TextUtils.equals(key, "booking_fail")) {
                updateBookingMsg();
            }
        }
    };
    
    
    public BookingResultRideStatusPresenter(ComponentParams params) {
        super(params);
    }
    
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Render first, then subscribe, so the view is filled from the current order before any
        // event can arrive.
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
        // With no order or no assignment info, the title and content are hidden and the tip and
        // icon cleared, instead of leaving stale text from a previous render.
        if (carOrder == null || carOrder.bookingAssignInfo == null) {
            mView.setContentVisible(false);
            mView.setTitleVisible(false);
            mView.setTipText(null);
            mView.setIcon(null);
        } else {
            mView.setTitleText(carOrder.bookingAssignInfo.title);
            mView.setContentText(carOrder.bookingAssignInfo.msg);
            mView.setTipText(carOrder.bookingAssignInfo.tipsMsg);
            
            // Substatus 7005 renders without an icon, and any other substatus shows the booking
            // icon.
            if (carOrder.substatus == 7005) {
                mView.setIcon(null);
            } else {
                mView.setIcon(ResourcesHelper.getDrawable(mContext, R.drawable.p3_ride_status_booking_icon));
            }
            
            mView.setContentVisible(true);
            mView.setTitleVisible(true);
            // Warning colours are reset on every successful render, so a warning state set
            // elsewhere does not persist here.
            mView.setTitleWarning(false);
            mView.setContentWarning(false);

            doPublish("event_request_fetch_default_height");
        }
        
        // Tracking does not depend on which branch rendered, so it fires for substatus 7005 even
        // when bookingAssignInfo is null.
        if (carOrder != null && carOrder.substatus == 7005) {
            OmegaUtils.trackEvent("ibt_calltimeout_autoback_ex", "order_type", "Reservation");
        }
    }
    
    private void registerListener() {
        subscribe("booking_fail", mEventListener);
    }
    
    private void unregisterListener() {
        unsubscribe("booking_fail", mEventListener);
    }
}

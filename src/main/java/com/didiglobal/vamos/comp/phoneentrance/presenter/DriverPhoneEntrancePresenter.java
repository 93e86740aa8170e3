/*
 * Driver-side presenter that shows the passenger's phone from the driver's current order in the
 * order cache. isViewVisible fetches that order into mOrder, and getPhoneInfo and the status
 * listener read the phone from it. A driver order status event re-runs the check and refreshes the
 * enabled, clickable and security-badge state.
 */
package com.didiglobal.vamos.comp.phoneentrance.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didiglobal.vamos.comp.phoneentrance.model.PhoneInfo;

public class DriverPhoneEntrancePresenter extends AbsPhoneEntrancePresenter {

    /**
     * Refreshed on every isViewVisible call; the other members read it only after that call
     * returned true.
     */
    private DrvOrderDetail mOrder;

    public DriverPhoneEntrancePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected boolean isViewVisible() {
        // This check also caches the order, so getPhoneInfo depends on it having run first.
        mOrder = DrvOrderCache.getInstance().getCurrentOrder();
        return mOrder != null && mOrder.passenger_info != null && mOrder.passenger_info.tel != null;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Subscribed whether or not the base class hid the view in onAdd.
        subscribe("vas_event_drv_order_status_changed", onStatusChangeListener);
    }

    @Override
    protected PhoneInfo getPhoneInfo() {
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.phoneNum = mOrder.passenger_info.tel.phone;
        phoneInfo.isVirtual = mOrder.passenger_info.tel.isVirtual;
        phoneInfo.available = mOrder.passenger_info.tel.available;
        return phoneInfo;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_drv_order_status_changed", onStatusChangeListener);
    }

    private BaseEventPublisher.OnEventListener onStatusChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // Re-fetches the order, so the state below reflects the latest cached order.
            if (!isViewVisible()) {
                return;
            }
            // Uses the same rule as the base onAdd. mPhoneInfo is not rebuilt here, so a click
            // still uses the PhoneInfo read in onAdd.
            boolean enable = mOrder.passenger_info.tel.available && !TextUtils.isEmpty(mOrder.passenger_info.tel.phone);
            mView.setEnable(enable);
            mView.setPhoneClickable(enable);
            mView.setSecurityVisible(mOrder.passenger_info.tel.isVirtual);
        }
    };
}

/*
 * Passenger-side presenter that shows the driver's phone from the passenger's current order.
 * isViewVisible fetches the order into mPsgerOrder and checks every link from the order to the
 * driver's phone. getPhoneInfo and the status listener then read from that cached order without
 * further null checks. A passenger order status event re-runs the check and refreshes the enabled,
 * clickable and security-badge state.
 */
package com.didiglobal.vamos.comp.phoneentrance.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.phoneentrance.model.PhoneInfo;

public class PsgerPhoneEntrancePresenter extends AbsPhoneEntrancePresenter {

    /**
     * Replaced on each isViewVisible call; a null result there makes the other members skip their
     * reads.
     */
    private PsngerOrder mPsgerOrder;

    public PsgerPhoneEntrancePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Registered after the base setup, even when the view was hidden.
        subscribe("vas_event_pax_order_status_changed", onStatusChangeListener);
    }

    @Override
    protected boolean isViewVisible() {
        mPsgerOrder = PsngerOrderHelper.getOrder();
        // Each link in the chain is checked, because getPhoneInfo dereferences the whole path down
        // to tel.
        return mPsgerOrder != null
                && mPsgerOrder.orderDetailModel != null
                && mPsgerOrder.orderDetailModel.driverInfo != null
                && mPsgerOrder.orderDetailModel.driverInfo.tel != null;
    }

    @Override
    protected PhoneInfo getPhoneInfo() {
        PhoneInfo phoneInfo = new PhoneInfo();
        // Safe to dereference only because onAdd calls this after isViewVisible returned true.
        phoneInfo.phoneNum = mPsgerOrder.orderDetailModel.driverInfo.tel.phone;
        phoneInfo.isVirtual = mPsgerOrder.orderDetailModel.driverInfo.tel.isVirtual;
        phoneInfo.available = mPsgerOrder.orderDetailModel.driverInfo.tel.available;
        return phoneInfo;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_pax_order_status_changed", onStatusChangeListener);
    }

    private BaseEventPublisher.OnEventListener onStatusChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // If the order or any link to the phone is now null, the view keeps its previous
            // state.
            if (!isViewVisible()) {
                return;
            }
            // Mirrors the base onAdd rule. For example, available true with a null phone gives
            // false, so the button is disabled.
            boolean enable = mPsgerOrder.orderDetailModel.driverInfo.tel.available && !TextUtils.isEmpty(mPsgerOrder.orderDetailModel.driverInfo.tel.phone);
            mView.setEnable(enable);
            mView.setPhoneClickable(enable);
            mView.setSecurityVisible(mPsgerOrder.orderDetailModel.driverInfo.tel.isVirtual);
        }
    };
}

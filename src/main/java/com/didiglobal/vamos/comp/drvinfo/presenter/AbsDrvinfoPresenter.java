/*
 * Shared base for the driver-info presenters. On add it pushes the current passenger order from
 * PsngerOrderHelper into the view and applies its status through the subclass hook
 * handleOrderStatusChanged. It then reapplies the status on each order-status-change event. The
 * subscription made in onAdd is removed in onRemove with the same event name and listener, so the
 * two must stay paired. The avatar click handler records the click and, unless the order status is
 * 5 or 7, opens the driver's visit page.
 */
package com.didiglobal.vamos.comp.drvinfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.drvinfo.view.IDrvinfoView;

public abstract class AbsDrvinfoPresenter extends IPresenter<IDrvinfoView> {
    private static final String TAG = "driveinfo";

    private ComponentParams mComponentParams;

    AbsDrvinfoPresenter(ComponentParams params) {
        super(params);
        this.mComponentParams = params;
        OasLog.d(TAG, "init");
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // The subscription is made before the null check, so status events are handled even when
        // no usable order exists at add time.
        subscribe("vas_event_pax_order_status_changed", mStatusChangedReceiver);
        // The first render needs both the order and its detail model, while the event listener
        // below checks only the order.
        if (order != null && order.orderDetailModel != null) {
            OasLog.d(TAG, "setData");
            mView.setData(order);
            handleOrderStatusChanged(order.status);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_pax_order_status_changed", mStatusChangedReceiver);
    }

    public abstract void handleOrderStatusChanged(int status);

    /**
     * Ignores the event payload and re-reads the order from PsngerOrderHelper; a null order skips
     * the update.
     */
    private BaseEventPublisher.OnEventListener mStatusChangedReceiver = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent nullEvent) {
            PsngerOrder data = PsngerOrderHelper.getOrder();
            if (data != null) {
                handleOrderStatusChanged(data.getStatus());
            }
        }
    };

    public void OnAvaterClicked() {
        PsngerOrder model = PsngerOrderHelper.getOrder();
        if (model != null) {
            // The click is tracked before the status check, so statuses 5 and 7 are still recorded
            // even though no page opens.
            trackClickedEvent(model);

            if (model.status == 7 || model.status == 5) {
                return;
            }
            String oid = model.getOid();
            String driverId = "";
            String tripId = "";
            if (null != model.orderDetailModel) {
                if (model.orderDetailModel.orderInfo != null) {
                    // Appending to the empty string converts driverId to text whatever its
                    // declared type.
                    driverId += model.orderDetailModel.orderInfo.driverId;
                }
                if (model.orderDetailModel.tripInfo != null) {
                    tripId = model.orderDetailModel.tripInfo.tripId;
                }
            }
            // If the detail model or its parts are missing, driverId and tripId stay empty strings
            // rather than null.
            PersonalCenter.enterVisit(mContext, 1, driverId, oid, tripId);
        }
    }

    private void trackClickedEvent(PsngerOrder model) {
        String scene = VasOmegaUtil.getPaxScene(model.status);
        // The event is sent only when getPaxScene returns a non-empty scene for the status.
        if (!TextUtil.isEmpty(scene)) {
            VasOmegaUtil.trackEvent("ibt_gp_vamosdrivercard_head_ck", "page", scene);
        }
    }
}

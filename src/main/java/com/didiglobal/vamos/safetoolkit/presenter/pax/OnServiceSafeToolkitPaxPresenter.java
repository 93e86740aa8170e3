/*
 * Shows or hides a passenger's in-trip safe-toolkit view and keeps other components told whether
 * their share entry should show. The toolkit is visible while a police report is in progress or a
 * passenger order exists. Each time, a sticky flag is published that holds the opposite of the
 * toolkit's visibility. Visibility is re-evaluated when the component is added, when the app
 * returns to the foreground and when an order-status event arrives. Whenever the toolkit ends up
 * visible, its status is requested. The same order-status events also stop and upload an active
 * trip recording for certain statuses.
 */
package com.didiglobal.vamos.safetoolkit.presenter.pax;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.quavaro.R;

public class OnServiceSafeToolkitPaxPresenter extends AbsSafeToolkitPresenter {

    /**
     * Foreground-return hook: re-runs the visibility check and requests toolkit status only when
     * the check reports the view as shown.
     */
    private ActivityStack.OnStackChangedAdapter mOnStackChangedAdapter = new ActivityStack.OnStackChangedAdapter() {
        @Override
        public void onAppResume() {
            super.onAppResume();
            if (refreshVisibility()) {
                requestSafeToolkitStatus();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventKey, BaseEventPublisher.NullEvent event) {
            if (refreshVisibility()) {
                requestSafeToolkitStatus();
            }
            // Runs regardless of the visibility result above. For statuses 5, 7 and 11 it stops
            // and uploads only when a recording is active, then shows the stop toast.
            int orderStatus = PsngerOrderHelper.getOrderStatus();
            if (orderStatus == 5 || orderStatus == 7 || orderStatus == 11) {
                //行程结束
                if (TripRecordingManager.Companion.getInstance().isRecording()) {
                    TripRecordingManager.Companion.getInstance().stopAndUpload();
                    ToastHelper.showShortCompleted(mContext, R.string.global_record_stop_toast);
                }
            }

        }
    };



    public OnServiceSafeToolkitPaxPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected boolean refreshVisibility() {
        // With no view there is nothing to toggle. Returning false also stops every caller from
        // requesting status.
        if(mView == null)
            return false;

        boolean orderReporting = OasSPUtil.getSFIsReportingPolice(mContext);
        IPsngerOrderDetail carOrder = PassengerOrderStore.getOrder();
        OasLog.i("refreshVisibility", "isReporting:" + orderReporting + " carOrder:" + carOrder);
        // The view is hidden only when both signals are absent. For example, reporting=false with
        // order=null hides it, while reporting=true with order=null still shows it.
        if (!orderReporting && carOrder == null) {
            mView.setVisibility(false);
            // Clears the previous sticky value before publishing the new one. The share flag is
            // true here because the toolkit is hidden.
            BaseEventPublisher.getPublisher().removeStickyEvent("vas_event_pax_driverbar_share_visibility");
            BaseEventPublisher.getPublisher().publishSticky("vas_event_pax_driverbar_share_visibility", new Boolean(true));
            return false;
        }
        // 显示安全盒子
        mView.setVisibility(true);
        BaseEventPublisher.getPublisher().removeStickyEvent("vas_event_pax_driverbar_share_visibility");
        // Mirror of the hidden branch: a visible toolkit publishes false for the share flag.
        BaseEventPublisher.getPublisher().publishSticky("vas_event_pax_driverbar_share_visibility", Boolean.valueOf(false));
        return true;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Initial evaluation when the component is attached, before any resume or status event has
        // fired.
        if (refreshVisibility()) {
            requestSafeToolkitStatus();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void register() {
        super.register();
        // The listeners are held in fields, so unRegister removes the exact instances added here.
        // Calls to register and unRegister must be paired.
        ActivityStack.addStackChangedListener(mOnStackChangedAdapter);
        subscribe("vas_event_pax_order_status_changed", mEventListener);
    }

    @Override
    protected void unRegister() {
        super.unRegister();
        ActivityStack.removeStackChangedListener(mOnStackChangedAdapter);
        unsubscribe("vas_event_pax_order_status_changed", mEventListener);
    }
}

/*
 * Driver-side safety toolkit presenter that shows the toolkit while a trip exists or a police
 * report is in progress. Each time the toolkit is shown, it asks for the toolkit status. It
 * re-checks this when added, on app resume and on driver order status events. On an order status
 * event it also stops and uploads an active trip recording once the trip is gone or has ended.
 * register and unRegister must stay paired so the stack listener and all event subscriptions are
 * removed.
 */
package com.didiglobal.vamos.safetoolkit.presenter.drv;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.quavaro.R;

public class OnServiceSafeToolkitDrvPresenter extends AbsSafeToolkitPresenter {
    /**
     * Fires when the app comes back to the foreground, because the trip or report state may have
     * changed while it was in the background.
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

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderStatusEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent o) {
            if (refreshVisibility()) {
                requestSafeToolkitStatus();
            }

            // stop an active recording once there is no trip or the trip has ended
            DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();
            // This check runs even when the toolkit was just hidden, so a recording still stops
            // after the trip disappears.
            if (trip == null || trip.status == 5
                    || trip.status == 6
                    || trip.status == 7
                    || trip.status == 11
                    || trip.status == 15) {
                if (TripRecordingManager.Companion.getInstance().isRecording()) {
                    TripRecordingManager.Companion.getInstance().stopAndUpload();
                    ToastHelper.showShortCompleted(mContext, R.string.global_record_stop_toast);
                }
            }
        }
    };

    public OnServiceSafeToolkitDrvPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected boolean refreshVisibility() {
        if (mView == null) {
            return false;
        }

        boolean isReporting = OasSPUtil.getSFIsReportingPolice(mContext);
        DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();
        OasLog.i("refreshVisibility", "isReporting:" + isReporting + " trip:" + trip);
        if (isReporting || trip != null) {
            mView.setVisibility(true);
            return true;
        } else {
            mView.setVisibility(false);
            return false;
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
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
        // Each subscription here has a matching removal in unRegister that uses the same listener
        // instance.
        ActivityStack.addStackChangedListener(mOnStackChangedAdapter);
        subscribe("vas_event_drv_order_status_changed", mOrderStatusEventListener);
        subscribe("vas_event_find_visible_changed", mFindVisibleEventListener);
        subscribe("vas_event_switch_visible_changed", mSwitchVisibleEventListener);
    }

    @Override
    protected void unRegister() {
        super.unRegister();
        ActivityStack.removeStackChangedListener(mOnStackChangedAdapter);
        unsubscribe("vas_event_drv_order_status_changed", mOrderStatusEventListener);
        unsubscribe("vas_event_find_visible_changed", mFindVisibleEventListener);
        unsubscribe("vas_event_switch_visible_changed", mSwitchVisibleEventListener);
    }
}

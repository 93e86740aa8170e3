/*
 * Shows a pop-up explaining a wait. It logs an impression when its view is built and a cancel
 * event when its close icon is tapped. While attached, it listens for a page-leave event on the
 * shared event publisher and dismisses itself when that event arrives. onAttach subscribes and
 * onDetach unsubscribes the same listener field, so those two calls must stay paired.
 */
package com.didi.carpool.waitrsp.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.view.SimplePopupBase;
import com.quavaro.R;

public class WhyWaitDialog extends SimplePopupBase {

    @Override
    protected int getLayout() {
        return R.layout.global_why_wait_dialog;
    }

    @Override
    protected void initView() {
        GlobalOmegaUtils.trackEvent("gp_carcoop_whyWait_sw");
        mRootView.findViewById(R.id.global_car_pool_why_wait_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Taps are ignored unless the dialog is added, not detached and not being removed.
                // dismissAllowingStateLoss still closes it after the host has saved its state,
                // without throwing.
                if (!(WhyWaitDialog.this.isAdded() && !WhyWaitDialog.this.isDetached() && !WhyWaitDialog.this.isRemoving())) {
                    return;
                }
                GlobalOmegaUtils.trackEvent("gp_carcoop_whyWait_cancel_ck");
                WhyWaitDialog.this.dismissAllowingStateLoss();
            }
        });
        // The picture is replaced only for the global app; otherwise the layout's own image stays.
        if (AppUtils.isGlobalApp(getContext())) {
            ((ImageView) mRootView.findViewById(R.id.global_car_pool_why_wait_pic)).setImageResource(R.drawable.carpool_why_wait_pic);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        BaseEventPublisher.getPublisher().subscribe("event_waitrsp_leave_page", this.mNoDriverDialogShowEventListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BaseEventPublisher.getPublisher().unsubscribe("event_waitrsp_leave_page", this.mNoDriverDialogShowEventListener);
    }

    /**
     * The listener is kept in a field so that the instance passed to unsubscribe is the one that
     * was subscribed.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mNoDriverDialogShowEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // This is the same liveness guard as the close click, so a late event on a dialog that
            // is already leaving does nothing.
            if (!(WhyWaitDialog.this.isAdded() && !WhyWaitDialog.this.isDetached() && !WhyWaitDialog.this.isRemoving())) {
                return;
            }
            WhyWaitDialog.this.dismissAllowingStateLoss();
        }
    };
}

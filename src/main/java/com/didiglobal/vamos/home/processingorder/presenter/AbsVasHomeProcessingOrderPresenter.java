/*
 * Shared presenter for the processing-order card. It tracks whether the page is at home,
 * subscribes to the panel scroll-state event while added, and turns a fetched list into view data
 * plus a role-specific visibility event. Subclasses do the fetching, clicks and tracking, and feed
 * results through parseData.
 */
package com.didiglobal.vamos.home.processingorder.presenter;

import android.os.Bundle;
import android.os.Handler;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.loading.AbsLoadingPresenter;
import com.didiglobal.vamos.home.processingorder.model.VasHomeOrderInfoModel;
import com.didiglobal.vamos.home.processingorder.view.IVasHomeProcessingOrderView;

import java.util.List;

public abstract class AbsVasHomeProcessingOrderPresenter extends AbsLoadingPresenter<IVasHomeProcessingOrderView> {
    private int mRole;
    /**
     * True from onAdd and onBackHome until onLeaveHome. Subclasses read it to skip refreshes while
     * away from home.
     */
    boolean mAtHome;

    /**
     * Reports a card exposure only when the scroll state value equals 1.
     */
    private final BaseEventPublisher.OnEventListener<Integer> mXPanelStatusReceiver = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            if (integer == 1)
                trackEventCardSw("xpanel_card_all_sw");
        }
    };

    AbsVasHomeProcessingOrderPresenter(ComponentParams params) {
        super(params);
        mRole = params.role;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mAtHome = true;
        subscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
    }

    /**
     * Must match the onAdd subscription so the listener is not left registered after removal.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        mAtHome = true;
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        mAtHome = false;
    }

    public abstract void getHomeProcessingTrips();

    public abstract void itemClick(VasHomeOrderInfoModel tripInfo);

    public abstract void onCollapseClick(boolean more);

    public abstract void trackShowCollapseEvent();

    public abstract void trackEventCardSw(String eventId);

    public boolean getIsDrvXPanelShow() {
        return false;
    }

    /**
     * An empty or null list only publishes "not visible" and skips the exposure tracking.
     * Otherwise the view gets the list first.
     */
    void parseData(List<? extends VasHomeOrderInfoModel> tripList) {
        if (tripList == null || tripList.isEmpty()) {
            doPublish(getProcessingOrderVisibleKey(), false);
            return;
        } else {
            mView.setData(tripList);
            // Visibility is published later, on the calling thread's looper, so the data set on
            // the view has already been applied when listeners react.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    doPublish(getProcessingOrderVisibleKey(), true);
                }
            });
        }
        trackEventCardSw("xpanel_card_sw");
    }

    /**
     * Role 1 publishes on the driver key. Every other role, including unexpected values, uses the
     * passenger key.
     */
    private String getProcessingOrderVisibleKey() {
        if (mRole == 1)
            return "vas_drv_event_processing_order_visible";
        else
            return "vas_pax_event_processing_order_visible";
    }
}

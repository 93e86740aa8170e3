/*
 * Driver version of the processing-order presenter. It fetches the driver's current trips, fills
 * in default labels, routes item clicks by status, and reports clicks and exposures as tracking
 * events. The trip list is fetched again on return to home, on a timeout-cancel event, and on page
 * resume while at home. Bus listeners and an EventBus registration are added in onAdd and dropped
 * in onRemove. Leaving home, pausing, switching away from role 1 or opening the sidebar all
 * dismiss the find-riders tip.
 */
package com.didiglobal.vamos.home.processingorder.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.driver.common.request.DrvHomeRequests;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.home.processingorder.model.VasDrvHomeProcessingTripModel;
import com.didiglobal.vamos.home.processingorder.model.VasDrvHomeTripInfoModel;
import com.didiglobal.vamos.home.processingorder.model.VasHomeOrderInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VasDrvHomeProcessingOrderPresenter extends AbsVasHomeProcessingOrderPresenter {

    private boolean isDrvXPanelShow = false;
    /**
     * A cancelled trip changes the list, so it is fetched again.
     */
    private final BaseEventPublisher.OnEventListener<String> onTimeoutCancelEventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String s) {
            getHomeProcessingTrips();
        }
    };

    /**
     * Ends the loading state that itemClick starts before routing a non-zero-status trip.
     */
    private final BaseEventPublisher.OnEventListener<Object> mStopLoadingListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String s, Object o) {
            hideLoading();
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> mRoleChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer role) {
            if (role != 1)
                mView.dismissFindRidersTip();

        }
    };

    /**
     * Caches the panel visibility so getIsDrvXPanelShow can answer synchronously.
     */
    private final BaseEventPublisher.OnEventListener<Boolean> drvXPanelVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isVisible) {
            isDrvXPanelShow = isVisible;
        }
    };

    public VasDrvHomeProcessingOrderPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_drv_event_stop_loading", mStopLoadingListener);
        subscribe("event_drv_trip_timeout_canceled", onTimeoutCancelEventListener);
        subscribe("vas_event_home_switch_role", mRoleChangeListener);
        subscribe("vas_drv_event_home_xpanel_visible", drvXPanelVisibleListener);
        // Needed for the @Subscribe sidebar handler below; onRemove unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_drv_event_stop_loading", mStopLoadingListener);
        unsubscribe("event_drv_trip_timeout_canceled", onTimeoutCancelEventListener);
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener);
        unsubscribe("vas_drv_event_home_xpanel_visible", drvXPanelVisibleListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getHomeProcessingTrips() {
        // A null response is ignored. Otherwise the list goes through parseData first, so
        // visibility is decided even when only the labels change.
        DrvHomeRequests.getHomeProcessingTrips(mContext, new OasResponseListener<VasDrvHomeProcessingTripModel>() {
            @Override
            public void onSuccess(VasDrvHomeProcessingTripModel data) {
                if (data == null)
                    return;
                parseData(data.tripList);
                // Each label falls back to a fixed English default when its wrapper is absent or
                // its text is empty.
                String head = data.headInfo == null || TextUtils.isEmpty(data.headInfo.text) ? "My Trips" : data.headInfo.text;
                String seeMore = data.seeMoreInfo == null || TextUtils.isEmpty(data.seeMoreInfo.text) ? "See more" : data.seeMoreInfo.text;
                String showLess = data.showLessInfo == null || TextUtils.isEmpty(data.showLessInfo.text) ? "Show less" : data.showLessInfo.text;
                mView.setTextInfo(head, seeMore, showLess);
            }
        });
    }

    @Override
    public void itemClick(VasHomeOrderInfoModel info) {
        // Entries that are not driver trips are ignored entirely, including their tracking.
        if (info instanceof VasDrvHomeTripInfoModel) {
            VasDrvHomeTripInfoModel tripInfo = (VasDrvHomeTripInfoModel) info;
            // Status 0 opens page 10503 with just the trip id. Any other status shows loading and
            // hands the trip and order ids to the order-serving router.
            if (tripInfo.status == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_extra_trip_id", tripInfo.tripId);
                forward(10503, bundle, null);
            } else {
                showLoading();
                OrderServingUtil.getInstance().processTrip2Pages(mContext, tripInfo.tripId, tripInfo.orderId, "oasis_home", 0L);
            }

            // Null ids and status text are sent as empty strings, so each key is always present in
            // the event.
            Map<String, Object> map = new HashMap<>();
            map.put("driver_id", OasNationComponentDataUtil.getUid());
            map.put("order_type", tripInfo.statusText != null ? tripInfo.statusText : "");
            map.put("order_id", tripInfo.orderId != null ? tripInfo.orderId : "");
            map.put("trip_id", tripInfo.tripId != null ? tripInfo.tripId : "");
            VasOmegaUtil.trackEvent("gd_vamosTriplist_ck", map);

        }
    }

    @Override
    public void onCollapseClick(boolean more) {
        // Only the expand ("more") direction is tracked. Collapsing sends nothing.
        if (more) {
            Map<String, Object> map = new HashMap<>();
            map.put("user_type", "driver");
            map.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("ibt_vamosmytriplist_more_ck", map);
        }
    }

    @Override
    public void trackShowCollapseEvent() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_type", "driver");
        map.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("ibt_vamosmytriplist_more_sw", map);
    }

    @Override
    public void trackEventCardSw(String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("card_id", "drvOrdersCard");
        VasOmegaUtil.trackEvent(eventId, map);
    }

    @Override
    public boolean getIsDrvXPanelShow() {
        return isDrvXPanelShow;
    }

    /**
     * Runs on the main thread because it touches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSidebar(SidebarEvent event) {
        mView.dismissFindRidersTip();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        mView.dismissFindRidersTip();
        doPublish("vas_event_dismiss_person_center_new_user_guide");
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        getHomeProcessingTrips();
    }

    /**
     * A resume while away from home does not fetch, which avoids requests for a card that is off
     * screen.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (mAtHome)
            getHomeProcessingTrips();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        mView.dismissFindRidersTip();
    }
}

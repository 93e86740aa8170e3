/*
 * Keeps the driver app's view of the current trip fresh by polling trip status and by reacting to
 * pushed status updates. start begins a poller whose callback calls doQueryOrderStatus. Its
 * response lands in onOrderStatusGot, as does a push delivered through the OrderEventManager
 * receiver. That method either ends polling and publishes a route-to-page event on statuses 7, 5
 * or 12, or fetches the full trip detail when the md5 differs from the cached trip and then
 * publishes a status-changed event. The trip is read from DrvOrderCache, so queries and events
 * stop once that cache holds no trip.
 */
package com.didi.oasis.driver.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didi.oasis.orderflow.model.ResponseOrderDetailListener;
import com.didi.oasis.orderflow.request.OrderServingBiz;
import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.oasis.travel.base.AppLifecycleManager;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.base.poll.BasePoller;
import com.didiglobal.oasis.travel.base.poll.IPollCallbackProtocol;
import com.didiglobal.oasis.travel.base.poll.adapter.PollCallbackAdapter;
import com.didiglobal.oasis.travel.base.poll.impl.DefaultPoller;
import com.didiglobal.oasis.travel.base.utils.LogUtil;

public class DriverOrderPollingManager {
    /**
     * Evaluates to 86,400,000 and is passed as the first argument of startPoll whenever a new poll
     * begins.
     */
    private int MAX_COUNT_DOWN = 24 * 60 * 60 * 1000;
    private Context mContext;
    /**
     * Built in a field initializer, so an override of createOrderStatusPoller runs before a
     * subclass's own fields are assigned. setOrderStatusPoller can replace it, and a null poller
     * makes start and stop skip polling.
     */
    private BasePoller mOrderStatusPoller = createOrderStatusPoller();
    /**
     * When true, doQueryOrderStatus also sends requests in the one case it would otherwise skip:
     * the app is not in front and the trip status is 4.
     */
    private boolean mBackDoorOpen = false;
    /**
     * Each poll tick sends a status query tagged type 1, and the type argument from the poller is
     * ignored.
     */
    private IPollCallbackProtocol mOrderStatusOrderLoopCallback = new PollCallbackAdapter() {
        @Override
        public void onSendRequest(int type) {
            doQueryOrderStatus(1);
        }
    };

    public DriverOrderPollingManager(Context mContext) {
        this.mContext = mContext;
        // Pushed statuses enter onOrderStatusGot with isPush true, but this receiver only hears
        // them after registerTripStatusPush.
        mOrderStatusEventReceiver = new OrderEventManager.DiDiEventReceiver<DrvTripStatusModel>() {
            @Override
            public void onReceive(String event, DrvTripStatusModel tripStatusModel) {
                SystemUtils.log(Log.DEBUG, "pushtest",
                        "mTripStatusEventReceiver status = " + tripStatusModel.status, null,
                        "com.didi.oasis.driver.common.DriverOrderPollingManager$1", 63);
                onOrderStatusGot(tripStatusModel, true);
            }
        };
    }

    protected BasePoller createOrderStatusPoller() {
        return new DefaultPoller();
    }

    public void setOrderStatusPoller(BasePoller loopHandle) {
        mOrderStatusPoller = loopHandle;
    }

    public BasePoller getOrderStatusPoller() {
        return mOrderStatusPoller;
    }

    public void setBackDoorOpen(boolean mBackDoorOpen) {
        this.mBackDoorOpen = mBackDoorOpen;
    }

    /**
     * Does nothing without a cached trip. Otherwise it starts polling or nudges a running poll,
     * then registers the app-state listener that stopOrderStatusPoll later removes.
     */
    public void start(long loopSeconds) {
        if (getOrder() == null) {
            return;
        }
        startOrderStatusPoll(loopSeconds);
        AppLifecycleManager.getInstance().registerAppStateListener(mAppStateListener);
    }

    private void startOrderStatusPoll(long loopSeconds) {
        if (getOrder() == null) {
            return;
        }
        if (mOrderStatusPoller != null) {
            // A poller that is already running is not restarted. An immediate type 0 query is sent
            // instead, so a repeated start keeps the original loopSeconds.
            if (mOrderStatusPoller.checkPollerRunning()) {
                doQueryOrderStatus(0);
            } else {
                mOrderStatusPoller.registerPollCallback(mOrderStatusOrderLoopCallback);
                mOrderStatusPoller.startPoll(MAX_COUNT_DOWN, loopSeconds, 0);
            }
        }
    }

    public void stopOrderStatusPoll() {
        if (mOrderStatusPoller != null) {
            mOrderStatusPoller.stopPoll();
        }
        AppLifecycleManager.getInstance().unregisterAppStateListener(mAppStateListener);
    }

    private boolean checkPollerRunning() {
        if (mOrderStatusPoller != null) {
            return mOrderStatusPoller.checkPollerRunning();
        }
        return false;
    }

    /**
     * Synchronized because push receivers and poll responses both call it. A status whose trip id
     * differs from the cached trip is dropped.
     */
    protected synchronized void onOrderStatusGot(DrvTripStatusModel tripStatus, boolean isPush) {
        DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();
        if (trip == null || tripStatus == null || !trip.trip_id.equals(tripStatus.tripId)) {
            return;
        }
        SystemUtils.log(Log.DEBUG, "pushtest",
                "onTripStatusGot ... status=" + tripStatus.status + " isPush=" + isPush,
                null, "com.didi.oasis.driver.common.DriverOrderPollingManager", 182);

        // These three statuses end polling and hand the status to the page router, skipping both
        // the md5 check and the interval update.
        if (tripStatus.status == 7 ||
                tripStatus.status == 5 ||
                tripStatus.status == 12) {
            stopOrderStatusPoll();
            BaseEventPublisher.getPublisher().publish("vas_event_drv_order_serving_route_to_page", tripStatus);
            return;
        }

        // A pushed status always gets the md5 check, while a polled one gets it only while the
        // poller still runs, so a response arriving after stop fetches no detail.
        if ( isPush || checkPollerRunning()) {
            if (!trip.md5.equals(tripStatus.md5)) {
                doQueryOrderDetail();
            }
        }
        if (!isPush) {
            // The server interval is multiplied by 1000. For example, 5 becomes 5000 and retimes
            // the poller, 0 leaves the frequency unchanged, and -1 becomes -1000 and stops
            // polling.
            dealStatusPollIntervalTime(tripStatus.interval * 1000);
        }
    }

    /**
     * type only appears in the log and does not change the request.
     */
    public void doQueryOrderStatus(int type) {
        SystemUtils.log(Log.DEBUG, "pushtest",
                "doQueryTripStatus type " + type,
                null, "com.didi.oasis.driver.common.DriverOrderPollingManager", 210);
        DrvTripDetail tripDetail = getOrder();
        if (tripDetail == null || TextUtils.isEmpty(tripDetail.trip_id)) {
            return;
        }
        // The request is skipped only when the app is not in front, the trip status is 4 and the
        // back-door flag is off.
        if (AppLifecycleManager.getInstance().isAppFront() ||
                tripDetail.status != 4 ||
                mBackDoorOpen) {
            // With no current order, an empty order id is sent.
            String currentOrderId =  tripDetail.current_order == null? "": tripDetail.current_order.getOrderId();
            OrderServingBiz.getTripStatus(mContext, tripDetail.trip_id, currentOrderId, queryOrderStatusListener);
        }
    }

    private void doQueryOrderDetail() {
        SystemUtils.log(Log.DEBUG, "pushtest",
                "doQueryTripDetail ...",
                null, "com.didi.oasis.driver.common.DriverOrderPollingManager", 236);
        DrvTripDetail tripDetail = getOrder();
        if (tripDetail == null || TextUtils.isEmpty(tripDetail.trip_id)) {
            return;
        }
        // The listener is keyed by the trip id at request time, and its handleResponse leads to
        // onOrderDetailFinished publishing the status-changed event.
        ResponseOrderDetailListener responseOrderDetailListener = new ResponseOrderDetailListener(tripDetail.trip_id) {
            @Override
            public void handleResponse(DrvTripDetail tripDetail) {
                onOrderDetailFinished();
            }

            @Override
            public void onFinish(DrvTripDetail tripDetail) {
                super.onFinish(tripDetail);
            }
        };
        String currentOrderId =  tripDetail.current_order == null? "": tripDetail.current_order.getOrderId();
        OasBffCallback<DrvTripDetail> callback = new OasBffCallback<>(responseOrderDetailListener);
        OrderServingBiz.getTripDetail(mContext, tripDetail.trip_id, currentOrderId, callback);
    }

    private OasResponseListener<DrvTripStatusModel> queryOrderStatusListener = new OasResponseListener<DrvTripStatusModel>() {
        @Override
        public void onSuccess(DrvTripStatusModel tripStatusModel) {
            LogUtil.fi("queryOrderStatusListener status = " + tripStatusModel.status);
            onOrderStatusGot(tripStatusModel, false);
        }
    };

    private void dealStatusPollIntervalTime(long statusPollIntervalTime) {
        if (statusPollIntervalTime < 0) {
            stopOrderStatusPoll();
        } else if (statusPollIntervalTime > 0 && mOrderStatusPoller != null) {
            mOrderStatusPoller.updatePollFrequenceTime(statusPollIntervalTime);
        }
    }

    /**
     * The status-changed event carries no payload and is not published once the cached trip is
     * gone.
     */
    private void onOrderDetailFinished() {
        if (getOrder() == null) {
            return;
        }
        BaseEventPublisher.getPublisher().publish("vas_event_drv_order_status_changed");
    }

    /**
     * Must be called for pushed statuses to reach onOrderStatusGot, and should be paired with
     * unregisterTripStatusPush.
     */
    public void registerTripStatusPush() {
        OrderEventManager.getIntance().registerEventReceiver(DriverOrderPushManager.DIDI_TRAVEL_EVENT_PUSH_DRV_TRIP_STATUS, mOrderStatusEventReceiver);
    }

    public void unregisterTripStatusPush() {
        OrderEventManager.getIntance().unregisterEventReceiver(DriverOrderPushManager.DIDI_TRAVEL_EVENT_PUSH_DRV_TRIP_STATUS, mOrderStatusEventReceiver);
    }

    private DrvTripDetail getOrder() {
        return DrvOrderCache.getInstance().getCurrentTrip();
    }
    /**
     * On state 1, and only with a cached trip, this queries status at once rather than waiting for
     * the next poll tick. It is registered only between start and stopOrderStatusPoll.
     */
    AppLifecycleManager.AppStateListener mAppStateListener = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onStateChanged(int appState) {
            if (appState == 1) {
                LogUtil.fi("mAppStateListener#onActive");
                if (getOrder() != null) {
                    doQueryOrderStatus(0);
                }
            }
        }
    };

    private OrderEventManager.DiDiEventReceiver<DrvTripStatusModel> mOrderStatusEventReceiver;
}

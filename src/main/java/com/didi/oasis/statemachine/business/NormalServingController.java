/*
 * Concrete controller with four states keyed by status codes 1, 14, 2 and 4. Starting enters the
 * state for the order's status, then starts status polling and push listening. goNextStateInternal
 * moves forward and publishes change events, and status 5 announces the end of serving. endServing
 * stops polling and push again.
 */
package com.didi.oasis.statemachine.business;

import com.didi.oasis.driver.common.DriverOrderPollingManager;
import com.didi.oasis.driver.common.DriverOrderPushManager;
import com.didi.oasis.driver.common.IDriverTripStatusCallback;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.business.state.SendPaxState;
import com.didi.oasis.statemachine.business.state.WaitDrvArrivedState;
import com.didi.oasis.statemachine.business.state.WaitPaxArrivedState;
import com.didi.oasis.statemachine.business.state.WaitStartState;
import com.didi.oasis.utils.LogUtil;
import com.didi.oasis.utils.event.EventPublisher;
import com.didi.sdk.app.DIDIBaseApplication;

/**
 * 行程管理
 */
public class NormalServingController extends BaseServingController {

    DriverOrderPollingManager mDrvOrderPollingManager;
    DriverOrderPushManager mDrvOrderPushManager;

    @Override
    public void startServing(DrvOrderDetail orderDetail) {

        super.startServing(orderDetail);
        // Null means the order's status had no registered state, so neither polling nor push is
        // started.
        if (getCurrentState() == null) {
            LogUtil.logv("oasis_drv_serving_state_machine", "--strart failed ,OrderDetail is null--");
            return;
        }
        // Exits and re-enters the state that super.startServing just entered; a controller fresh
        // from the factory has no observers yet, so neither pass notifies anyone.
        transitionTo(orderDetail.getStatus());
        startPolling();
    }

    private void startPolling() {
        // The managers are built only here, so both stay null until a start has succeeded.
        mDrvOrderPollingManager = new DriverOrderPollingManager(DIDIBaseApplication.getAppContext());
        // 开始行程状态轮询
        mDrvOrderPollingManager.start(60000L);
        // 开始推送
        mDrvOrderPollingManager.registerTripStatusPush();

        mDrvOrderPushManager = new DriverOrderPushManager();
        mDrvOrderPushManager.registerPushListener();
    }

    @Override
    public void addTripStatusCallback(IDriverTripStatusCallback callback) {
        // Before a successful start there is no push manager, and the callback is dropped.
        if (mDrvOrderPushManager != null) {
            mDrvOrderPushManager.addCoreCallback(callback);
        }
    }

    @Override
    public void removeTripStatusCallback(IDriverTripStatusCallback callback) {
        if (mDrvOrderPushManager != null) {
            mDrvOrderPushManager.removeCoreCallback(callback);
        }
    }

    @Override
    protected void addAllState() {
        getStatesMap().put(1, new WaitStartState(this));
        getStatesMap().put(14, new WaitDrvArrivedState(this));
        getStatesMap().put(2, new WaitPaxArrivedState(this));
        getStatesMap().put(4, new SendPaxState(this));
    }

    @Override
    public void goNextStateInternal(int status) {
        // Ignored until a start has set a state.
        if (getCurrentState() == null) {
            return;
        }
        switch (status) {
            // Each of 14, 2 and 4 announces the change only when transitionTo found a registered
            // state.
            case 14:
                if (transitionTo(14) != null) {
                    EventPublisher.doPublish("vas_event_drv_order_status_changed", null);
                }
                break;

            case 2:
                if (transitionTo(2) != null) {
                    EventPublisher.doPublish("vas_event_drv_order_status_changed", null);
                }
                break;
            case 4:
                if (transitionTo(4) != null) {
                    EventPublisher.doPublish("vas_event_drv_order_status_changed", null);
                }
                break;
            // Status 5 has no registered state: both events are published and the current state
            // stays as it was. Any other status, including 1, does nothing.
            case 5:
                EventPublisher.doPublish("vas_event_drv_order_status_changed", null);
                EventPublisher.doPublish("vas_event_drv_order_serving_end", null);
                break;
        }
    }

    @Override
    public void endServing() {
        super.endServing();
        // These null checks cover an endServing after a start that failed before startPolling.
        if (mDrvOrderPollingManager != null) {
            // 关闭订单状态查询轮询
            mDrvOrderPollingManager.stopOrderStatusPoll();
            // 关闭推送
            mDrvOrderPollingManager.unregisterTripStatusPush();
        }
        if (mDrvOrderPushManager != null) {
            // 关闭推送
            mDrvOrderPushManager.unregisterPushListener();
        }
    }
}

/*
 * Holds one lazily created status-polling manager and one push manager per service, each with its
 * own callback list: callbacks from addOrderServiceCallback are fed by the polling manager, those
 * from addOrderPushCallback by the push manager. startOrderService and stopOrderService drive only
 * the polling manager, while registerPush and unregisterPush drive the push manager separately.
 */
package com.didiglobal.oasis.travel.psnger.core.order;

import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerMatchInfoCallback;

/**
 * Common part of the passenger order services: the status polling (every
 * {@link #pollingIntervalMills()}) and the push wiring, each with its own set of callbacks.
 */
public abstract class AbsPsngerOrderService implements PsngerOrderService {

    private PsngerOrderPollingManager mPollingManager;
    private PsngerOrderPushManager mPushManager;
    private IPsngerMatchInfoCallback mMatchInfoCallback;

    /** Time between two status polls, ms. */
    protected abstract long pollingIntervalMills();

    @Override
    public synchronized PsngerOrderPollingManager getOrderPollingManager() {
        if (mPollingManager == null) {
            mPollingManager = new PsngerOrderPollingManager(this);
        }
        return mPollingManager;
    }

    private synchronized PsngerOrderPushManager getPushManager() {
        if (mPushManager == null) {
            mPushManager = new PsngerOrderPushManager();
        }
        return mPushManager;
    }

    /** Starts polling the stored order's status and listens to pushed statuses. */
    @Override
    public void startOrderService(boolean needCoutDown) {
        PsngerOrderPollingManager manager = getOrderPollingManager();
        // Status pushes are hooked before polling starts; stopOrderService undoes the two steps in
        // reverse order.
        manager.registerOrderStatusPush();
        // The interval comes from the subclass, so each concrete service sets its own polling
        // rate.
        manager.start(needCoutDown, pollingIntervalMills());
    }

    @Override
    public void stopOrderService() {
        PsngerOrderPollingManager manager = getOrderPollingManager();
        manager.stopOrderStatusPoll();
        manager.unregisterOrderStatusPush();
    }

    @Override
    public void registerPush() {
        getPushManager().registerPushListener();
    }

    @Override
    public void unregisterPush() {
        getPushManager().unregisterPushListener();
    }

    @Override
    public void addOrderPushCallback(IPsngerCoreCallback listener) {
        getPushManager().addCoreCallback(listener);
    }

    @Override
    public void removeOrderPushCallback(IPsngerCoreCallback listener) {
        getPushManager().removeCoreCallback(listener);
    }

    @Override
    public void addOrderServiceCallback(IPsngerCoreCallback callback) {
        getOrderPollingManager().addCoreCallback(callback);
    }

    @Override
    public void removeOrderServiceCallback(IPsngerCoreCallback callback) {
        getOrderPollingManager().removeCoreCallback(callback);
    }

    @Override
    public void setMatchInfoCallback(IPsngerMatchInfoCallback matchInfoCallback) {
        // Only stored; this class never calls it, and subclasses read it through
        // getMatchInfoCallback.
        mMatchInfoCallback = matchInfoCallback;
    }

    protected IPsngerMatchInfoCallback getMatchInfoCallback() {
        return mMatchInfoCallback;
    }
}

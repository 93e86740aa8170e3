/*
 * Sets out what the passenger order service does: order create, cancel-order, cancel-trip, detail
 * and status requests, each reporting through an OasResponseListener, plus start and stop of the
 * service, push registration and two separate callback lists. PsngerOrderPollingManager calls
 * getOrderStatus and getOrderDetail on it and is exposed through getOrderPollingManager.
 */
package com.didiglobal.oasis.travel.psnger.core.order;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerMatchInfoCallback;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseCancelOrderParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseCancelTripParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderDetailParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.OrderStatusParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerCancelOrder;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerCancelTrip;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;

public interface PsngerOrderService {
    /**
     * 开启服务
     */
    void startOrderService(boolean needCoutDown);

    /**
     * The wildcard listener type lets callers pass a listener for a subtype; the polling manager's
     * detail listener notifies callbacks on success.
     */
    void getOrderDetail(Context context, BaseOrderDetailParams params, OasResponseListener<? extends IPsngerOrderDetail> listener);

    void cancelOrder(Context context, BaseCancelOrderParams params, OasResponseListener<? extends IPsngerCancelOrder> listener);

    /**
     * The polling manager's listener passes successful results to onOrderStatusGot with isPush
     * false.
     */
    void getOrderStatus(Context context, OrderStatusParams params,
                                      OasResponseListener<? extends IPsngerOrderStatus> listener);

    /**
     * Exposes the polling manager, whose poller setter and back-door switch are public.
     */
    public PsngerOrderPollingManager getOrderPollingManager();

    void stopOrderService();


    public void registerPush();

    public void unregisterPush();

    /**
     * Push callbacks and service callbacks use separate add and remove pairs, so a callback must
     * be removed through the same pair that added it.
     */
    public void addOrderPushCallback(IPsngerCoreCallback listener);

    public void removeOrderPushCallback(IPsngerCoreCallback listener);

    public void addOrderServiceCallback(IPsngerCoreCallback callback);

    public void removeOrderServiceCallback(IPsngerCoreCallback callback);

    void createOrder(Context context, BaseOrderParams orderParams, OasResponseListener<? extends IPsngerOrderDetail> orderListener);

    /**
     * Takes an IPsngerMatchInfoCallback, a callback type separate from the core callbacks above.
     */
    void setMatchInfoCallback(IPsngerMatchInfoCallback matchInfoCallback);

    void cancelTrip(Context context, BaseCancelTripParams orderParams, OasResponseListener<? extends IPsngerCancelTrip> orderListener);
}

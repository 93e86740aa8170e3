/*
 * Polls the status of the passenger order held in PassengerOrderStore on a timer and also accepts
 * pushed statuses, handling both in one place. start() needs a stored order. It then starts the
 * poller, or sends one immediate query if the poller already runs, and registers a listener that
 * re-queries when the app returns to the foreground. Each poll tick checks for a travel token and
 * then calls doQueryOrderStatus, whose successful result goes to onOrderStatusGot; pushes reach
 * the same method through the event receiver. When the stored order reports dirty, the detail is
 * fetched, and on success registered callbacks get onOrderStatusChange on the UI thread. Interval
 * values from polled results, not pushed ones, retune or stop the poller.
 */
package com.didiglobal.oasis.travel.psnger.core.order;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.travel.base.AppLifecycleManager;
import com.didiglobal.oasis.travel.base.TravelParamWrapper;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.base.poll.BasePoller;
import com.didiglobal.oasis.travel.base.poll.IPollCallbackProtocol;
import com.didiglobal.oasis.travel.base.poll.adapter.PollCallbackAdapter;
import com.didiglobal.oasis.travel.base.poll.impl.DefaultPoller;
import com.didiglobal.oasis.travel.base.utils.LogUtil;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderDetailParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.OrderStatusParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.model.response.PsngerOrderStatusModel;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;

/**
 * 订单轮询服务以及结果推送
 */
public class PsngerOrderPollingManager {

    /**
     * Event id the receiver is registered on; it must match the string PsngerOrderPushManager
     * sends with, since the two are declared separately.
     */
    private static final String DIDI_TRAVEL_EVENT_PUSH_ORDER_STATUS = "oas_psnger_travel_event_push_order_status";//订单状态推送

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000. Each counted-down start subtracts the elapsed time from it
     * locally; the field itself stays the same for later starts on this instance.
     */
    private int MAX_COUNT_DOWN = 1000 * 60 * 60 * 24;  //轮询最大的时间：1天

    //调试开关，调试时打开（默认false）
    private boolean mBackDoorOpen = false;

    /**
     * Built by createOrderStatusPoller in the constructor and replaceable through
     * setOrderStatusPoller; every use in this class null-checks it.
     */
    private BasePoller mOrderStatusPoller;//订单状态轮询器

    //订单状态推送接收器
    private OrderEventManager.DiDiEventReceiver<PsngerOrderStatusModel> mOrderStatusEventReceiver;

    /**
     * Being a set, adding the same callback twice keeps one entry; it is iterated inside runnables
     * posted to the UI thread.
     */
    private ArraySet<IPsngerCoreCallback> mCoreCallback; //订单核心Callback

    /**
     * Supplied by the caller; used for the status and detail requests.
     */
    private PsngerOrderService mService;

    public PsngerOrderPollingManager(PsngerOrderService service) {
        this.mService = service;
        // Goes through the protected factory so a subclass can supply a different poller.
        mOrderStatusPoller = createOrderStatusPoller();

        mCoreCallback = new ArraySet<>(2);
        // Pushed statuses enter onOrderStatusGot with isPush true, so they can trigger a detail
        // fetch but never change the poll interval; nothing arrives until registerOrderStatusPush
        // runs.
        mOrderStatusEventReceiver = new OrderEventManager.DiDiEventReceiver<PsngerOrderStatusModel>() {//订单状态推送消息接收
            @Override
            public void onReceive(String eventid, PsngerOrderStatusModel orderStatusModel) {
                LogUtil.fi("mOrderStatusEventReceiver status = " + orderStatusModel.status
                        + " substatus = " + orderStatusModel.subStatus);
                onOrderStatusGot(orderStatusModel, true); //推送走查询订单详情
            }
        };
    }

    /**
     * 轮询器，提供外部设置修改
     */
    protected BasePoller createOrderStatusPoller() {
        return new DefaultPoller();
    }

    public void setOrderStatusPoller(BasePoller poller) {
        // Only swaps the reference; the previous poller is not stopped here, and later stop and
        // running checks reach only the new one.
        this.mOrderStatusPoller = poller;
    }

    public BasePoller getOrderStatusPoller() {
        return this.mOrderStatusPoller;
    }

    /**
     * When true, doQueryOrderStatus also queries in the background for an order whose status is 4.
     */
    public void setBackDoorOpen(boolean open) {
        this.mBackDoorOpen = open;
    }

    /**
     * Callback相关
     */
    public void addCoreCallback(final IPsngerCoreCallback callback) {
        // Registered callbacks receive timeout, poll-time and status-change notifications from
        // this class, each delivered through UiThreadHandler.post.
        this.mCoreCallback.add(callback);
    }

    public void removeCoreCallback(final IPsngerCoreCallback callback) {
        this.mCoreCallback.remove(callback);
    }

    /**
     * 订单状态推送消息注册
     */
    public void registerOrderStatusPush() {
        // Unregister with the same id and the same receiver instance, which is created once in the
        // constructor.
        OrderEventManager.getIntance().registerEventReceiver(DIDI_TRAVEL_EVENT_PUSH_ORDER_STATUS,
                mOrderStatusEventReceiver);
    }

    public void unregisterOrderStatusPush() {
        OrderEventManager.getIntance().unregisterEventReceiver(DIDI_TRAVEL_EVENT_PUSH_ORDER_STATUS,
                mOrderStatusEventReceiver);
    }


    public void start(boolean needCoutDown, long pollingInterval) {
        // Nothing starts without a stored order, and the foreground listener is not registered
        // either.
        if (PassengerOrderStore.getOrder() == null) {
            return;
        }

        //启动轮询
        startOrderStatusPoll(needCoutDown, pollingInterval);

        //切换到前台，刷新接口
        AppLifecycleManager.getInstance().registerAppStateListener(mAppStateListener);

    }


    private void startOrderStatusPoll(boolean needCoutDown, long pollingInterval) {
        IPsngerOrderDetail detailModel = PassengerOrderStore.getOrder();

        int curTime; //当前时间

        // Without a countdown or a stored order, the poll gets the full window and no elapsed
        // offset.
        if (needCoutDown && detailModel != null) {
            // Elapsed time since order creation in whole seconds; an order created 90,000 ms ago
            // gives 90.
            int timeCount = (int) (System.currentTimeMillis() - detailModel.getCreateTime()) / 1000;//单位秒

            // A negative elapsed time (creation time in the future) or one above MAX_COUNT_DOWN
            // falls back to 0, so the poll starts with the full window.
            curTime = (timeCount > MAX_COUNT_DOWN || timeCount < 0) ? 0 : timeCount;
        } else {
            curTime = 0;
        }

        // With 90 s elapsed: 86,400,000 - 90,000 = 86,310,000.
        long maxTimeThreshold = MAX_COUNT_DOWN - curTime * 1000L;//轮询剩余时间

        // Elapsed offset passed to the poller; 90 s gives 90,000.
        long diffMaxTime = curTime * 1000;//单位：毫秒

        LogUtil.fi("startOrderStatusPoll" + " maxTimeThreshold=" + maxTimeThreshold
                + ", frequencyTime=" + pollingInterval + ", diffMaxTime=" + (diffMaxTime));

        if (mOrderStatusPoller != null) {
            // A running poller is not restarted: one immediate status query with action type 0 is
            // sent, and its threshold and interval stay as they were.
            if (mOrderStatusPoller.checkPollerRunning()) {
                doQueryOrderStatus(0);
            } else {
                // The loop callback is registered only on this fresh-start path, right before the
                // poll begins.
                mOrderStatusPoller.registerPollCallback(mOrderStatusOrderLoopCallback);
                mOrderStatusPoller.startPoll(maxTimeThreshold, pollingInterval, diffMaxTime);
            }
        }
    }

    /**
     * Also unregisters the foreground listener, so later returns to the foreground stop querying;
     * reached on timeout, on a missing token, on the expired status pair and on a negative
     * interval.
     */
    public void stopOrderStatusPoll() {
        if (mOrderStatusPoller != null) {
            mOrderStatusPoller.stopPoll();
        }
        AppLifecycleManager.getInstance().unregisterAppStateListener(mAppStateListener);
    }

    /**
     * Returns false when no poller is set, which makes onOrderStatusGot ignore any status other
     * than the expired pair.
     */
    private boolean checkPollerRunning() {
        if (mOrderStatusPoller != null) {
            return mOrderStatusPoller.checkPollerRunning();
        }
        return false;
    }


    /**
     * Connects the poller to this class: each request tick either queries the status or, when
     * there is no token, stops and reports a timeout.
     */
    private IPollCallbackProtocol mOrderStatusOrderLoopCallback = new PollCallbackAdapter() {
        @Override
        public void onSendRequest(int spendTime) {
            LogUtil.d("@onSendRequest, spendtime ... = " + spendTime);

            // A missing travel param counts the same as an empty token.
            String token = TravelParamWrapper.getTravelParam() != null
                    ? TravelParamWrapper.getTravelParam().token() : null;

            // Callbacks get onOrderStatusTimeOut here, the same signal as a real poll timeout.
            if (TextUtils.isEmpty(token)) {
                stopOrderStatusPoll();
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IPsngerCoreCallback callback : mCoreCallback) {
                            if (callback != null) {
                                callback.onOrderStatusTimeOut();
                            }
                        }
                    }
                });
                return;
            }
            // Action type 1 marks poll-driven queries, while the foreground and already-running
            // paths pass 0; the type is only logged.
            doQueryOrderStatus(1);
        }

        @Override
        public void onNotifyUpdateUI(final int intSpendTime) {
            // Passes the poller's elapsed time to callbacks on the UI thread unchanged.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IPsngerCoreCallback callback : mCoreCallback) {
                        if (callback != null) {
                            callback.onOrderPollTimeChange(intSpendTime);
                        }
                    }
                }
            });
        }

        @Override
        public void onPollTimeout() {
            // Polling stops synchronously, before the posted notification reaches callbacks.
            stopOrderStatusPoll();

            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IPsngerCoreCallback callback : mCoreCallback) {
                        if (callback != null) {
                            callback.onOrderStatusTimeOut();
                        }
                    }
                }
            });
        }
    };


    /**
     * 处理订单状态
     *
     */
    protected synchronized void onOrderStatusGot(IPsngerOrderStatus orderStatusModel, boolean isPush) {
        // Synchronized on this manager, so the push receiver and the status listener update the
        // stored order one call at a time.
        final IPsngerOrderDetail carOrder = PassengerOrderStore.getOrder();

        LogUtil.fi("onOrderStatusGot" + " ... status=" + orderStatusModel.status()
                + " subStatus=" + orderStatusModel.subStatus() + " isPush=" + isPush);

        //是否为订单已过期
        if (orderStatusModel.status() == 7
                && orderStatusModel.subStatus() == 70000) {
            stopOrderStatusPoll();
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IPsngerCoreCallback callback : mCoreCallback) {
                        if (callback != null) {
                            callback.onOrderStatusTimeOut();
                        }
                    }
                }
            });
            return;
        }

        // With no order or no running poller, nothing is stored or fetched, but a polled result's
        // interval still reaches dealStatusPollIntervalTime below.
        if (carOrder == null || !checkPollerRunning()) {
            //没有订单或轮询未启动，不处理
        } else if (carOrder.getOrderStatus() == null) { //订单状态为空
            //如果当前订单可能是处于服务端保存的最后一次状态，需要判断是否需要刷新订单信息
            carOrder.setOrderStatus(orderStatusModel);

            // Writes the modified order back so later reads from the store see the new status.
            PassengerOrderStore.setOrder(carOrder);

            //如果订单脏了，脏了就获取订单详情
            if (carOrder.isDirty()) {
                doQueryOrderDetail();
            }
        } else {
            // Compared against the previous status object before it is overwritten; a status
            // counts as changed only when the new one is positive. Both flags are only logged, and
            // the fetch decision rests on isDirty().
            boolean isSubStatusChanged = (orderStatusModel.subStatus() != carOrder.getOrderStatus().subStatus());
            boolean isStatusChanged = orderStatusModel.status() > 0 && orderStatusModel.status() != carOrder.getOrderStatus().status();

            LogUtil.fi("onOrderStatusGot ... isSubStatusChanged=" + isSubStatusChanged
                    + " isStatusChanged=" + isStatusChanged);

            carOrder.setOrderStatus(orderStatusModel);
            PassengerOrderStore.setOrder(carOrder);

            //订单脏了，脏了就获取订单详情
            if (carOrder.isDirty()) {
                doQueryOrderDetail();
            } else {
                // This comparison uses the detail's own status fields rather than the status
                // object just replaced; again only logged.
                isSubStatusChanged = (orderStatusModel.subStatus() != carOrder.getSubStatus());
                isStatusChanged = orderStatusModel.status() > 0 && orderStatusModel.status() != carOrder.getStatus();

                LogUtil.fi("onOrderStatusGot ... isDetailSubStatusChanged=" + isSubStatusChanged
                        + " isDetailStatusChanged=" + isStatusChanged);

                //订单脏了，去获取订单详情
                if (carOrder.isDirty()) {
                    doQueryOrderDetail();
                } else {
                    LogUtil.fi("onOrderStatusGot ... status is not changed");
                }
            }
        }

        //判断是否是推送消息过来的，推送消息不作为轮询的依据，不处理
        if (!isPush) {
            // Only polled results adjust the interval, so a push cannot stop or speed up polling.
            dealStatusPollIntervalTime(orderStatusModel.intervalTime());
        }
    }


    /**
     * 查询订单状态的回调
     */
    private OasResponseListener<PsngerOrderStatusModel> queryOrderStatusListener = new OasResponseListener<PsngerOrderStatusModel>() {

        // Only success is handled, so a failed status query leaves the stored order and the poller
        // untouched.
        @Override
        public void onSuccess(PsngerOrderStatusModel orderStatusModel) {
            LogUtil.fi("queryOrderStatusListener status = " + orderStatusModel.status()
                    + " substatus = " + orderStatusModel.subStatus());

            onOrderStatusGot(orderStatusModel, false); //获取到订单状态后，根据是否需要查询订单详情
        }
    };

    //切回前台时查询订单状态
    AppLifecycleManager.AppStateListener mAppStateListener = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onStateChanged(int state) {
            // Only state 1 leads to a query, and only while an order is stored; doQueryOrderStatus
            // then applies its own checks.
            if (state == 1) {
                LogUtil.fi("mAppStateListener#onActive");
                if (PassengerOrderStore.getOrder() != null) {
                    doQueryOrderStatus(0);
                }
            }
        }
    };

    public void doQueryOrderStatus(final int actionType) {
        LogUtil.fi("doQueryOrderStatus" + " type " + actionType);

        // Reads the order fresh on each call, so a query skips orders cleared after polling began.
        IPsngerOrderDetail orderModel = PassengerOrderStore.getOrder();

        if (orderModel == null || TextUtils.isEmpty(orderModel.getOid())) {
            return;
        }

        // In the background, an order with status 4 is not queried unless the back door is open;
        // every other status is queried.
        if (!AppLifecycleManager.getInstance().isAppFront() && (orderModel.getStatus() == 4) && !mBackDoorOpen) {
            return;
        }

        OrderStatusParams params = new OrderStatusParams();
        params.setOid(orderModel.getOid());
        // The result reaches onOrderStatusGot through queryOrderStatusListener with isPush false.
        mService.getOrderStatus(PsngerTravelSDK.appContext(), params, queryOrderStatusListener);
    }

    /**
     * 获取订单详情
     */
    public void doQueryOrderDetail() {
        // Same order and oid guard as the status query, but without the background check; only a
        // successful response notifies callbacks, and errors and failures are just logged.
        LogUtil.fi("doQueryOrderDetail ...");

        IPsngerOrderDetail orderModel = PassengerOrderStore.getOrder();

        if (orderModel == null || TextUtils.isEmpty(orderModel.getOid())) {
            return;
        }

        BaseOrderDetailParams params = new BaseOrderDetailParams();
        params.setOid(orderModel.getOid());
        mService.getOrderDetail(PsngerTravelSDK.appContext(), params, new OasResponseListener<IPsngerOrderDetail>() {

            @Override
            public void onFinish(IPsngerOrderDetail details) {
                super.onFinish(details);
            }

            @Override
            public void onSuccess(IPsngerOrderDetail details) {
                super.onSuccess(details);
                // The returned details are not used here; onOrderDetailFinished reads the order
                // back from PassengerOrderStore.
                onOrderDetailFinished();
            }

            @Override
            public void onError(IPsngerOrderDetail details) {
                super.onError(details);
                LogUtil.fi("doQueryOrderDetail onError ");
            }

            @Override
            public void onFail(IPsngerOrderDetail details) {
                super.onFail(details);
                LogUtil.fi("doQueryOrderDetail onFail ");
            }
        });

    }

    private void dealStatusPollIntervalTime(long intervalTime) {
        // Negative stops polling and the foreground listener, zero leaves the interval as it is,
        // and a positive value such as 5000 is passed to updatePollFrequenceTime(5000).
        if (intervalTime < 0) { //-1情况，停止轮询
            stopOrderStatusPoll();
        } else if (intervalTime > 0) {
            if (mOrderStatusPoller != null) {
                mOrderStatusPoller.updatePollFrequenceTime(intervalTime);
            }
        }
    }

    private void onOrderDetailFinished() {
        final IPsngerOrderDetail carOrder = PassengerOrderStore.getOrder();
        // Returns without notifying when there is no order or the order has no status yet.
        if (carOrder == null || carOrder.getOrderStatus() == null) {
            return;
        }
        // The order is captured now; callbacks get its status object when the runnable runs.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IPsngerCoreCallback callback : mCoreCallback) {
                    if (callback != null) {
                        callback.onOrderStatusChange(carOrder.getOrderStatus());
                    }
                }
            }
        });
    }
}

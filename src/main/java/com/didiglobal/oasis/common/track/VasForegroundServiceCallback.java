/*
 * Foreground-service callback, published through the service-provider annotation, that drives
 * trajectory tracking from passenger order status. For product id 2, onServiceStartCommand gets
 * the "order" service and its polling manager once. It replaces the polling manager's status
 * poller with one that has a fixed frequency and always reports itself as running, and it attaches
 * mPaxCallback to both the push and poll paths. mPaxCallback then starts VasTrackingClient
 * tracking for statuses 2, 4 and 14, and stops tracking and the foreground service for any other
 * status. onServiceDestroy reverses this: it removes the callbacks, restores the saved default
 * poller, stops polling and clears the references, so the next start rebuilds everything.
 */
package com.didiglobal.oasis.common.track;

import android.os.Bundle;

import com.didi.oasis.driver.common.DriverOrderPollingManager;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.service.ForegroundLauncher;
import com.didi.sdk.service.IForegroundServiceCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.travel.base.poll.BasePoller;
import com.didiglobal.oasis.travel.base.poll.impl.DefaultPoller;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.DefaultPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderPollingManager;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;

/**
 * des: 前台service回调；
 * 乘客订单处于进行中状态时开启轨迹定时器，其余状态关闭轨迹定时器并停止前台服务；
 */
@ServiceProvider(value = IForegroundServiceCallback.class)
public class VasForegroundServiceCallback implements IForegroundServiceCallback{

    /**
     * The default pollers are saved here so that the stop methods can put them back on their
     * polling managers.
     */
    private BasePoller mDefaultDrvPoller;
    private BasePoller mDefaultPsgerPoller;

    private PsngerOrderPollingManager mPsgerOrderPollingManager;

    private PsngerOrderService mTravelOrderService;

    private DriverOrderPollingManager mDrvOrderPollingManager;

     //监听订单状态，打开或关闭定时器；
    private final DefaultPsngerCoreCallback mPaxCallback = new DefaultPsngerCoreCallback(){
         @Override
         public void onOrderStatusChange(IPsngerOrderStatus bsseeOrderStatus) {
             super.onOrderStatusChange(bsseeOrderStatus);
             // Uses the same product id 2 as the service; when tracking is reduced, the callback
             // returns early, so it neither starts nor stops tracking.
             final VasTrackingClient vasTrackingClient = VasTrackingClient.getInstance(2);
             if(vasTrackingClient.checkTrackingIsReduced()){
                 return;
             }
             // Example: status 4 with subStatus 40000 starts tracking with the send-passenger
             // frequency; status 4 with any other subStatus uses the pick-up frequency; any status
             // outside 2, 4 and 14 stops tracking and then the foreground service.
             int status = bsseeOrderStatus.status();
             int subStatus = bsseeOrderStatus.subStatus();
             OasLog.e("onOrderStatusChange", status + "");

             //不在订单进行阶段，停止定时器
             if (status != 4
                 && status != 14
                 && status != 2) {
                 vasTrackingClient.stopTracking();
                 ForegroundLauncher.stopForeground(DIDIApplication.getAppContext());
             } else {
                 if (status == 4 || status == 2 || status == 14) {
                     vasTrackingClient.getPickUpPaxFrequency();
                     if (subStatus == 40000) {
                         vasTrackingClient.getSendPaxFrequency();
                     }
                     // All three active statuses start tracking: send-passenger frequency for
                     // subStatus 40000, pick-up frequency otherwise.
                     vasTrackingClient.startTracking(1, subStatus == 40000
                         ? vasTrackingClient.getSendPaxFrequency()
                         : vasTrackingClient.getPickUpPaxFrequency());
                 }
             }
         }
    };

    @Override
    public void onServiceStartCommand(int productId, Bundle bundle) {
        // Only product id 2 is handled; other ids are ignored here and in onServiceDestroy.
        if(productId == 2){
            // Must run before the next line, because it assigns mTravelOrderService, which is null
            // on the first start.
            initPsgerOrderServiceLoop();
            mTravelOrderService.addOrderPushCallback(mPaxCallback);
        }
    }

    /**
     * Driver counterpart of initPsgerOrderServiceLoop with the same poller swap but no core
     * callback; setBackDoorOpen(true) also runs outside the null check, so later calls reopen it.
     */
    private void initDrvOrderServiceLoop() {
        // 注册开启订单轮询服务
        if (mDrvOrderPollingManager == null) {
            mDrvOrderPollingManager = new DriverOrderPollingManager(DIDIBaseApplication.getAppContext());
            if (mDefaultDrvPoller == null) {
                // The default poller is captured only once, before the custom poller replaces it.
                mDefaultDrvPoller = mDrvOrderPollingManager.getOrderStatusPoller();
            }
            DefaultPoller poller = new DefaultPoller() {
                @Override
                public void updatePollFrequenceTime(long currentTime) {
                    // Ignores currentTime and always sets the frequency to 120000 (4 × 30 × 1000).
                    this.mFrequencyTime = 4 * 30 * 1000;
                }

                @Override
                public boolean checkPollerRunning() {
                    // Always reporting running keeps this poller from being treated as stopped.
                    return true;
                }
            };
            mDrvOrderPollingManager.setOrderStatusPoller(poller);

            mDrvOrderPollingManager.setBackDoorOpen(true);
        }
        mDrvOrderPollingManager.setBackDoorOpen(true);
    }

    /**
     * 启动订单信息轮询服务
     */
    private void initPsgerOrderServiceLoop() {
        if (mTravelOrderService == null) {
            // Fetched and started only once; later starts reuse the same instance until
            // stopPaxService clears it.
            mTravelOrderService = (PsngerOrderService)PsngerTravelSDK
                .getService("order");
            mTravelOrderService.startOrderService(false);
        }

        if (mPsgerOrderPollingManager == null) {
            // 获取轮询服务
            mPsgerOrderPollingManager = mTravelOrderService.getOrderPollingManager();
            if (mDefaultPsgerPoller == null) {
                mDefaultPsgerPoller = mPsgerOrderPollingManager.getOrderStatusPoller();
            }
            DefaultPoller poller = new DefaultPoller() {
                @Override
                public void updatePollFrequenceTime(long currentTime) {
                    this.mFrequencyTime = 4 * 30 * 1000;
                }

                @Override
                public boolean checkPollerRunning() {
                    return true;
                }
            };
            mPsgerOrderPollingManager.setOrderStatusPoller(poller);
            mPsgerOrderPollingManager.setBackDoorOpen(true);
        }
        // Runs on every start, outside the null check, as does reopening the back door below.
        mPsgerOrderPollingManager.addCoreCallback(mPaxCallback);
        mPsgerOrderPollingManager.setBackDoorOpen(true);
    }

    /**
     * Restores the default poller before stopping the poll, then nulls all references so the next
     * start creates fresh ones.
     */
    private void stopPaxService() {
        if (mPsgerOrderPollingManager != null) {
            if (mDefaultPsgerPoller != null) {
                mPsgerOrderPollingManager.setOrderStatusPoller(mDefaultPsgerPoller);
            }
            mPsgerOrderPollingManager.setBackDoorOpen(false);
            mPsgerOrderPollingManager.removeCoreCallback(mPaxCallback);
            mPsgerOrderPollingManager.stopOrderStatusPoll();
            mDefaultPsgerPoller = null;
            mPsgerOrderPollingManager = null;
            mTravelOrderService = null;
        }
    }

    @Override
    public void onServiceDestroy(int productId) {
        if(productId == 2){
            if (mTravelOrderService != null) {
                // The push callback is removed before stopPaxService nulls mTravelOrderService; in
                // the reverse order the field would already be null and the removal would be
                // skipped.
                mTravelOrderService.removeOrderPushCallback(mPaxCallback);
            }
            stopPaxService();
        }

    }

    /**
     * Driver counterpart of stopPaxService; no core callback was added on the driver side, so
     * there is none to remove.
     */
    private void stopDrvService() {
        if (mDrvOrderPollingManager != null) {
            if (mDefaultDrvPoller != null) {
                mDrvOrderPollingManager.setOrderStatusPoller(mDefaultDrvPoller);
            }
            mDrvOrderPollingManager.setBackDoorOpen(false);
            mDrvOrderPollingManager.stopOrderStatusPoll();
            mDefaultDrvPoller = null;
            mDrvOrderPollingManager = null;
        }
    }
}

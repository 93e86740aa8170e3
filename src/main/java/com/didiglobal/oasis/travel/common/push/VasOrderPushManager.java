/*
 * Fans out order push events from the SDK's "order" service to any number of weakly held passenger
 * listeners. One shared instance owns a single internal callback. startPushOrderService attaches
 * that callback to the service and registers push, and stopPushOrderService undoes both and drops
 * the service. registerPaxPushCoreBack starts the service on demand and adds a listener unless an
 * equal one is already held, while unregisterPaxPushCoreBack removes the first equal one. Every
 * event the service delivers is forwarded to each live listener in registration order. The
 * listener list is a plain ArrayList with no locking, so registration and dispatch are expected to
 * happen on one thread.
 */
package com.didiglobal.oasis.travel.common.push;

import com.didiglobal.oasis.travel.base.utils.LogUtil;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.oasis.travel.psnger.core.listener.DefaultPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.listener.IPsngerCoreCallback;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单推送管理
 */
public class VasOrderPushManager {

    private static final String TAG = "VasOrderPushManager";

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile VasOrderPushManager sManager = null;

    /**
     * Weak references let a listener be garbage collected without unregistering; a cleared entry
     * stays in the list and is skipped at dispatch.
     */
    private List<WeakReference<IPsngerCoreCallback>> mPaxCoreCallBackList = new ArrayList<>();

    /**
     * Null means push is not running: registerPaxPushCoreBack starts it when it sees null, and
     * stopPushOrderService resets it so the next start fetches the service again.
     */
    private PsngerOrderService mPaxOrderService;

    /**
     * The only callback handed to the order service; each override calls super first, then
     * forwards the same arguments to every listener whose reference is still set.
     */
    private final IPsngerCoreCallback mPaxCoreCallback = new DefaultPsngerCoreCallback() {

        @Override
        public void onOrderPollTimeChange(int pollTime) {
            super.onOrderPollTimeChange(pollTime);
            if (mPaxCoreCallBackList.size() > 0){
                for (WeakReference<IPsngerCoreCallback> ref : mPaxCoreCallBackList){
                    if (ref == null){
                        continue;
                    }
                    // get() returns null once the listener has been collected, and such entries
                    // are skipped rather than removed.
                    IPsngerCoreCallback callback = ref.get();
                    if (callback != null){
                        callback.onOrderPollTimeChange(pollTime);
                    }
                }
            }
        }

        @Override
        public void onOrderStatusChange(IPsngerOrderStatus orderStatusInfo) {
            super.onOrderStatusChange(orderStatusInfo);
            if (mPaxCoreCallBackList.size() > 0){
                for (WeakReference<IPsngerCoreCallback> ref : mPaxCoreCallBackList){
                    if (ref == null){
                        continue;
                    }
                    IPsngerCoreCallback callback = ref.get();
                    if (callback != null){
                        callback.onOrderStatusChange(orderStatusInfo);
                    }
                }
            }
        }


        @Override
        public void onOrderStatusTimeOut() {
            super.onOrderStatusTimeOut();
            if (mPaxCoreCallBackList.size() > 0){
                for (WeakReference<IPsngerCoreCallback> ref : mPaxCoreCallBackList){
                    if (ref == null){
                        continue;
                    }
                    IPsngerCoreCallback callback = ref.get();
                    if (callback != null){
                        callback.onOrderStatusTimeOut();
                    }
                }
            }
        }


        @Override
        public void onCommonMessageReceive(int recType, String msg) {
            super.onCommonMessageReceive(recType, msg);
            // Logs the message type and text before forwarding, so each common message is logged
            // even when no listener is registered.
            LogUtil.d(TAG, "[recommendType:" + recType +
                    "] & [recommendMessage:" + msg + "]");
            if (mPaxCoreCallBackList.size() > 0){
                for (WeakReference<IPsngerCoreCallback> ref : mPaxCoreCallBackList){
                    if (ref == null){
                        continue;
                    }
                    IPsngerCoreCallback callback = ref.get();
                    if (callback != null){
                        callback.onCommonMessageReceive(recType, msg);
                    }
                }
            }

        }


    };

    private VasOrderPushManager(){}

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static VasOrderPushManager getInstance(){
        if (sManager == null){
            synchronized (VasOrderPushManager.class){
                if (sManager == null){
                    sManager = new VasOrderPushManager();
                }
            }
        }
        return sManager;
    }

    /**
     * If getService returns null, nothing is attached and the field stays null, so a later call
     * retries. A second call without a stop adds the same callback and registers push again on the
     * cached service.
     */
    public void startPushOrderService(){
        if (mPaxOrderService == null){
            mPaxOrderService = (PsngerOrderService) PsngerTravelSDK.getService("order");
        }
        if (mPaxOrderService != null){
            mPaxOrderService.addOrderPushCallback(mPaxCoreCallback);
            mPaxOrderService.registerPush();
        }
    }

    public void stopPushOrderService(){
        if (mPaxOrderService != null){
            // Push is unregistered before the callback is removed, so no event arrives while the
            // callback is detached but push is still on.
            mPaxOrderService.unregisterPush();
            mPaxOrderService.removeOrderPushCallback(mPaxCoreCallback);
            mPaxOrderService = null; // 停止后，先保证置空。
        }
    }

    /**
     * 乘客端核心回调注册。
     */
    public void registerPaxPushCoreBack(IPsngerCoreCallback callback){
        if (callback == null){
            return;
        }
        // The first registration starts push, so callers need not call startPushOrderService
        // themselves.
        if (mPaxOrderService == null){
            startPushOrderService();
        }
        boolean containsCallback = false;
        for (WeakReference<IPsngerCoreCallback> ref : mPaxCoreCallBackList){
            if (ref == null){
                continue;
            }
            IPsngerCoreCallback existCallback = ref.get();
            // Duplicates are found with equals, not identity, so two distinct but equal listeners
            // are kept only once.
            if (existCallback != null && existCallback.equals(callback)){
                containsCallback = true;
                break;
            }
        }
        // 当列表中不包含该回调，主动添加一次
        if (!containsCallback){
            mPaxCoreCallBackList.add(new WeakReference<>(callback));
        }

    }

    /**
     * 乘客端核心回调取消注册。
     */
    public void unregisterPaxPushCoreBack(IPsngerCoreCallback callback){
        if (callback == null){
            return;
        }
        WeakReference<IPsngerCoreCallback> removeRef = null;
        if (mPaxCoreCallBackList.size() > 0){
            for (WeakReference<IPsngerCoreCallback> ref : mPaxCoreCallBackList){
                if (ref == null){
                    continue;
                }
                IPsngerCoreCallback existCallback = ref.get();
                // Matching uses equals, as in registerPaxPushCoreBack, and stops at the first hit.
                if (existCallback != null && existCallback.equals(callback)){
                    removeRef = ref;
                    break;
                }
            }
        }
        // 取消注册
        if (removeRef != null){
            // WeakReference does not override equals, so this removes exactly the reference object
            // found above.
            mPaxCoreCallBackList.remove(removeRef);
        }
    }
}

/*
 * Fans out one kind of long-connection push to registered ride callbacks. A single listener, bound
 * to the push channel for the common-message topic, decodes each body with Wire into CommonMsgReq.
 * It then passes the recommend type and text to every callback. The listener is registered with
 * DPushManager when the first callback arrives and unregistered when the last one leaves, so the
 * channel is followed only while someone listens.
 */
package com.didi.component.common.push;

import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.messagecenter.pb.PushMessageType;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.travel.psnger.core.listener.DefaultDiDiCoreCallback;
import com.squareup.wire.Wire;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ride pages' end of the long-connection push: while a page follows an order, the common
 * messages of the push channel (recommend type and text) go to its callbacks.
 */
public final class CommonPushManager {

    private static final CommonPushManager INSTANCE = new CommonPushManager();

    /**
     * Copy-on-write lets pushBody iterate while callbacks are added or removed on other threads,
     * with no ConcurrentModificationException; each change copies the list.
     */
    private final List<DefaultDiDiCoreCallback> mCallbacks = new CopyOnWriteArrayList<>();

    private final DPushListener mCommonMsgListener = new DPushListener() {
        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public String topic() {
            // The topic is the message type's numeric value written as a string.
            return "" + PushMessageType.kPushMessageTypeCommonMsgReq.getValue();
        }

        @Override
        public void pushBody(DPushBody body) {
            CommonMsgReq req;
            try {
                req = new Wire().parseFrom(body.getData(), CommonMsgReq.class);
            } catch (Exception e) {
                // A body that fails to parse is dropped, and no callback hears of it.
                return;
            }
            // Absent fields fall back to defaults: the type to the message's default and the text
            // to an empty string, so callbacks get no null text from here.
            int type = Wire.get(req.recommond_type, CommonMsgReq.DEFAULT_RECOMMOND_TYPE);
            String message = Wire.get(req.recommond_msg, "");
            for (DefaultDiDiCoreCallback callback : mCallbacks) {
                callback.onCommonMessageReceive(type, message);
            }
        }
    };

    private CommonPushManager() {
    }

    public static CommonPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with unregister, so the size check and the subscription change cannot
     * interleave. A null or already-registered callback is ignored, which makes a second
     * registration a no-op.
     */
    public synchronized void registerDidiPushCoreBack(DefaultDiDiCoreCallback callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        if (mCallbacks.size() == 1) {
            DPushManager.getInstance().registerPush(mCommonMsgListener);
        }
    }

    public synchronized void unregisterDidiPushCoreBack(DefaultDiDiCoreCallback callback) {
        // remove returns false for a callback that was never registered, so only the last real
        // removal unsubscribes. For example, after registering A and B, removing A keeps the
        // listener until B is removed too.
        if (mCallbacks.remove(callback) && mCallbacks.isEmpty()) {
            DPushManager.getInstance().unregisterPush(mCommonMsgListener);
        }
    }
}

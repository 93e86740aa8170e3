/*
 * Handles taps on FCM notifications. The payload bytes are read as a JSON string on an
 * ApmThreadPool worker thread and parsed into VasFcmPushModel. Only when the model's fromTag marks
 * it as coming from a notification is the handler registered in VasPushHandlerRegistry for its
 * message type looked up. That handler's onNotificationClick then runs on the UI thread, after the
 * current business id is set from the model's bid.
 */
package com.didiglobal.oasis.common.push;

import android.text.TextUtils;

import com.didi.sdk.apm.utils.ApmThreadPool;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.push.fcm.FcmPushDispatcher;
import com.didi.sdk.push.fcm.FcmSchemeFilter;
import com.didi.sdk.push.manager.DPushBody;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.net.OasGsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.push.handler.VasPushHandlerRegistry;
import com.didiglobal.oasis.common.push.model.VasFcmPushModel;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

public class VasFcmPushNotificationOnClickListener implements FcmPushDispatcher.FcmPushListener {
    private static final String TAG = VasFcmPushNotificationOnClickListener.class.getSimpleName();

    @Override
    public void onMessageReceived(final DPushBody body) {
        //子线程处理
        ApmThreadPool.execute(new ApmThreadPool.IORunnable<VasFcmPushModel>() {
            @Override
            public VasFcmPushModel run() {
                // new String(byte[]) decodes with the platform default charset.
                String jsonStr = new String(body.getData());
                OasLog.d(TAG, "fcm push clicked: " + jsonStr);
                // Empty payloads stop here, before any Gson parsing.
                if (TextUtils.isEmpty(jsonStr)) {
                    return null;
                }

                final VasFcmPushModel model = OasGsonUtil.fromJson(jsonStr, VasFcmPushModel.class);
                if (model == null) {
                    return null;
                }

                // Messages not tagged FROM_NOTIFICATION are still parsed and returned, but no
                // handler is called for them.
                if (FcmSchemeFilter.FROM_NOTIFICATION.equals(model.fromTag)) {
                    final int type = model.messageType;
                    final IVasPushHandler pushHandler = VasPushHandlerRegistry.get(type);
                    if (pushHandler != null) {
                        //回调到UI线程
                        ApmThreadPool.excuteOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The business id is set first, so anything the handler reads
                                // through VasBusinessUtils already sees this push's bid.
                                VasBusinessUtils.setCurBid(model.bid);
                                pushHandler.onNotificationClick(DIDIApplication.getAppContext(), model.data);
                            }
                        });
                    } else {
                        OasLog.e(TAG, "Can't handle push type: " + type);
                    }
                }

                // The returned model is passed to postRun, which does nothing with it.
                return model;
            }

            @Override
            public void postRun(VasFcmPushModel model) {
            }
        });
    }
}

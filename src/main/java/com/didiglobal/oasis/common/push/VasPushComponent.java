/*
 * Singleton push entry point. startPush registers two listeners for the common-message topic, one
 * for FCM and one for Tencent, and stopPush unregisters them. Each listener parses on an
 * ApmThreadPool worker and picks an IVasPushHandler from VasPushHandlerRegistry by a type number
 * in the payload. It calls that handler's handle with the message text and channel name. When a
 * title and body are both present, it posts showNotification to the UI thread with the mContext
 * stored by initPush. FCM payloads are JSON mapped to VasFcmPushModel; Tencent payloads are
 * protobuf CommonMsgReq decoded with Wire.
 */
package com.didiglobal.oasis.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.utils.ApmThreadPool;
import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.messagecenter.pb.PushMessageType;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.net.OasGsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.push.handler.VasPushHandlerRegistry;
import com.didiglobal.oasis.common.push.model.VasFcmPushModel;
import com.squareup.wire.Wire;

import org.json.JSONObject;

public class VasPushComponent extends AbsVasPushComponent {
    private static final String TAG = "VasPushComponent";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile VasPushComponent commonPushComponent;

    private boolean messagePullRequested = false;

    private VasPushComponent() {
    }

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static VasPushComponent getInstance() {
        if (commonPushComponent == null) {
            synchronized (VasPushComponent.class) {
                if (commonPushComponent == null) {
                    commonPushComponent = new VasPushComponent();
                }
            }
        }

        return commonPushComponent;
    }

    @Override
    public void initPush(Context mContext) {
        // Stored in the inherited mContext field, which both listeners later pass to
        // showNotification.
        this.mContext = mContext;
    }

    @Override
    public void startPush() {
        // The base-class start logic runs before the two listeners are registered.
        super.startPush();
        registerPush(fcmListener);
        registerPush(tencentListener);

    }

    @Override
    public void stopPush() {
        super.stopPush();
        if (fcmListener != null) {
            unregisterPush(fcmListener);
        }
        if (tencentListener != null) {
            unregisterPush(tencentListener);
        }
    }

    @Override
    public void dispatcherPush(String pushType, DPushBody pushBody) {
        // Only delegates to the base implementation.
        super.dispatcherPush(pushType, pushBody);
    }


    private DPushListener fcmListener = new DPushListener() {
        // The CommonMsgReq message-type value, which topic() returns as its decimal string so this
        // listener subscribes to that message type.
        final int expected = PushMessageType.kPushMessageTypeCommonMsgReq.getValue();

        @Override
        public DPushType pushType() {
            return DPushType.FCM_PUSH;
        }

        @Override
        public void pushBody(final DPushBody body) {

            //子线程处理push
            ApmThreadPool.execute(new ApmThreadPool.IORunnable<VasFcmPushModel>() {
                @Override
                public VasFcmPushModel run() {
                    String jsonStr = new String(body.getData());
                    OasLog.d(TAG, "fcm push received: " + jsonStr);
                    if (TextUtils.isEmpty(jsonStr)) {
                        return null;
                    }
                    final VasFcmPushModel model = OasGsonUtil.fromJson(jsonStr, VasFcmPushModel.class);
                    // data is required because both handle and the title and msg lookups below
                    // read it.
                    if (model == null || model.data == null) {
                        return null;
                    }
                    final int type = model.messageType;
                    final IVasPushHandler pushHandler = VasPushHandlerRegistry.get(type);
                    if (pushHandler != null) {
                        OasLog.d(TAG, "vas_push_fcm: " + model.data);
                        // The handler receives the data object re-serialized as JSON text plus the
                        // channel name from DPushType.
                        pushHandler.handle(model.data.toString(), pushType().getName());
                        // title and msg are optional in data; a missing one yields null, and the
                        // notification below is skipped.
                        final String title = model.data.has("title") ? model.data.get("title").getAsString() : null;
                        final String content = model.data.has("msg") ? model.data.get("msg").getAsString() : null;
                        // Copied into a final local so the UI-thread runnable can capture it.
                        final int bid = model.bid;
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                            ApmThreadPool.excuteOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Newlines are removed from both strings before display; for
                                    // example, "Trip\nstarted" becomes "Tripstarted".
                                    String newTitle = title.replaceAll("\n", "");
                                    String newContent = content.replaceAll("\n", "");
                                    pushHandler.showNotification(mContext, pushType().getName(), newTitle, newContent, bid);
                                }
                            });
                        }
                    } else {
                        OasLog.e(TAG, "Can't handle push type: " + type);
                    }
                    return model;
                }

                @Override
                public void postRun(VasFcmPushModel o) {
                }
            });
        }

        @Override
        public String topic() {
            return "" + expected;
        }
    };

    private DPushListener tencentListener = new DPushListener() {
        final int expected = PushMessageType.kPushMessageTypeCommonMsgReq.getValue();

        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public void pushBody(final DPushBody body) {
            //子线程处理push
            ApmThreadPool.execute(new ApmThreadPool.IORunnable<Void>() {
                @Override
                public Void run() {
                    // This string form is only logged and checked for emptiness; the raw bytes are
                    // what get decoded below.
                    String jsonStr = new String(body.getData());
                    OasLog.d(TAG, "dd push received: " + jsonStr);
                    if (TextUtils.isEmpty(jsonStr)) {
                        return null;
                    }

                    byte[] tencentMsgData = body.getData();
                    // The Tencent payload is protobuf, which Wire decodes into CommonMsgReq.
                    Wire pbWire = new Wire();

                    try {
                        CommonMsgReq commonMsgReq = pbWire.parseFrom(tencentMsgData, CommonMsgReq.class);
                        if (commonMsgReq != null) {

                            // Wire.get substitutes the given default when a field is absent; a
                            // missing recommond_msg becomes "", which makes the JSONObject
                            // constructor throw and ends in the catch below.
                            final int recommendType = Wire.get(commonMsgReq.recommond_type, CommonMsgReq.DEFAULT_RECOMMOND_TYPE);
                            final String recommendMsg = Wire.get(commonMsgReq.recommond_msg, "");
                            JSONObject jsonObject = new JSONObject(recommendMsg);
                            // Handlers are chosen by the rec_type field inside the JSON, so a
                            // message without it is logged and dropped.
                            if (!jsonObject.has("rec_type")) {
                                OasLog.e(TAG, "Can't handle recType: " + recommendMsg);
                                return null;
                            }
                            final int recType = jsonObject.getInt("rec_type");
                            final IVasPushHandler pushHandler = VasPushHandlerRegistry.get(recType);
                            if (pushHandler != null) {
                                pushHandler.handle(recommendMsg, pushType().getName());
                                // Unlike the FCM path, these getters throw when msg, title,
                                // content or bid is missing. The handler has already run by then,
                                // and the catch below swallows the exception, so only the
                                // notification is skipped.
                                final String title = jsonObject.getJSONObject("msg").getString("title");
                                final String content = jsonObject.getJSONObject("msg").getString("content");
                                final int bid = jsonObject.getInt("bid");

                                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                                    ApmThreadPool.excuteOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String newTitle = title.replaceAll("\n", "");
                                            String newContent = content.replaceAll("\n", "");
                                            pushHandler.showNotification(mContext, pushType().getName(), newTitle, newContent, bid);
                                        }
                                    });
                                }

                                OasLog.d(TAG, "dd_push: " + recommendMsg);
                            } else {
                                OasLog.e(TAG, "Can't handle recType: " + recommendMsg);
                            }

                        }

                    } catch (Exception e) {
                        // Any Wire decoding or org.json failure ends processing of this push here,
                        // and nothing is retried.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void postRun(Void o) {
                }
            });
        }

        @Override
        public String topic() {
            // The same topic as the FCM listener, so both channels deliver the common-message
            // type.
            return "" + expected;
        }
    };


}

/*
 * Lets a push component bridge common messages into PushCenter: startPush registers one fixed
 * listener on the DPushManager singleton and stopPush unregisters that same instance. The listener
 * parses each body as a Wire protobuf CommonMsgReq and dispatches its type and message. Subclasses
 * add their own listeners through registerPush and unregisterPush.
 */
package com.didiglobal.oasis.common.push;

import android.content.Context;

import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.messagecenter.pb.PushMessageType;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushComponent;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.travel.base.push.PushCenter;
import com.squareup.wire.Wire;

/**
 * Base of the oasis push component that the push manager starts: subclasses subscribe their
 * listeners; while started, every long-connection common message also goes to the order SDKs'
 * {@link PushCenter}.
 */
public abstract class AbsVasPushComponent implements DPushComponent {

    private static final String TAG = "AbsVasPushComponent";

    protected Context mContext;

    /**
     * Made once per component and final, so the object stopPush removes is the very one startPush
     * added.
     */
    private final DPushListener mCommonMsgListener = new DPushListener() {
        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public String topic() {
            // The topic is the message type's numeric value as text; the empty string only forces
            // string concatenation.
            return "" + PushMessageType.kPushMessageTypeCommonMsgReq.getValue();
        }

        @Override
        public void pushBody(DPushBody body) {
            try {
                CommonMsgReq req = new Wire().parseFrom(body.getData(), CommonMsgReq.class);
                // Wire.get gives the default type, or an empty message, when that field is absent
                // from the body.
                PushCenter.dispatchCommonMessage(Wire.get(req.recommond_type, CommonMsgReq.DEFAULT_RECOMMOND_TYPE),
                        Wire.get(req.recommond_msg, ""));
            } catch (Exception e) {
                // Any parse or dispatch failure is logged and swallowed here rather than thrown
                // out of pushBody.
                OasLog.e(TAG, "common message unreadable: " + e);
            }
        }
    };

    @Override
    public void initPush(Context context) {
        // Kept for subclasses; nothing in this class reads it.
        mContext = context;
    }

    @Override
    public void startPush() {
        registerPush(mCommonMsgListener);
    }

    @Override
    public void stopPush() {
        unregisterPush(mCommonMsgListener);
    }

    @Override
    public void dispatcherPush(String pushType, DPushBody pushBody) {
    }

    protected void registerPush(DPushListener listener) {
        DPushManager.getInstance().registerPush(listener);
    }

    protected void unregisterPush(DPushListener listener) {
        DPushManager.getInstance().unregisterPush(listener);
    }
}

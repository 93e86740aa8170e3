/*
 * Wires the security adapter into two channels. init first exports WSGHybridModule to FusionEngine
 * under the name "WSGHybridModule". It then registers a push listener for app push messages keyed
 * by PUSH_WSG_MSG. The payload of each matching message is read as UTF-8 text and handed to
 * SecurityManager.reportByCmd.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;
import com.didi.security.wireless.SecurityManager;

class SecurityInitializer {

    private final static int PUSH_WSG_MSG = 274;

    static void init(Context context) {
        FusionEngine.export("WSGHybridModule", WSGHybridModule.class);
        initPush();
    }

    private static void initPush() {
        PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(PUSH_WSG_MSG), new PushReceiveListener() {

            @Override
            public void onReceive(PushResponse response) {
                // Null responses, responses that are not PushMsgResponse, and messages with no
                // payload are dropped silently, so only complete messages reach reportByCmd.
                if (response != null) {
                    if (response instanceof PushMsgResponse) {
                        PushMsg pushMsg = ((PushMsgResponse) response).getPushMsg();
                        if (pushMsg != null && pushMsg.payload != null) {
                            SecurityManager.reportByCmd(pushMsg.payload.utf8());
                        }
                    }
                }
            }
        });
    }
}

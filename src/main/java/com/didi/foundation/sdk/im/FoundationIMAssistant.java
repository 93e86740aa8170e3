/*
 * Feeds two incoming message sources into the IM library. createPushChannel registers a receiver
 * with the push service and a listener with the live connection service. Each forwards non-empty
 * text to the given IMNotifyLister via onPushArrive, tagged with a numeric source code. Every call
 * registers two new listener objects.
 */
package com.didi.foundation.sdk.im;

import android.text.TextUtils;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.foundation.sdk.liveconnection.LiveConnectionService;
import com.didi.foundation.sdk.liveconnection.MessageListener;
import com.didi.foundation.sdk.liveconnection.Response;
import com.didi.foundation.sdk.push.PushMessageReceiver;
import com.didi.foundation.sdk.push.PushService;
import com.didi.foundation.sdk.push.PushServiceProvider;
import com.didi.sdk.logging.Logger;

class FoundationIMAssistant implements IMAssister {

    /**
     * 长连接监听使用的 push key
     */
    private static final int IM_INNER_TOPIC = 4096;

    private Logger mLogger = IMHelper.sLogger;

    @Override
    public void createPushChannel(final IMNotifyLister imNotifyLister) {

        // 注册推送的监听
        final PushServiceProvider pushServiceProvider = PushService.getInstance();
        pushServiceProvider.registerMessageReceiver(new PushMessageReceiver() {
            @Override
            public void onMessageReceived(String data) {
                mLogger.info("PushServiceProvider onMessageReceived: " + data);
                // Empty or null payloads and a null IMNotifyLister are logged and then dropped.
                if (!TextUtils.isEmpty(data) && null != imNotifyLister) {
                    imNotifyLister.onPushArrive(data, getPushType());
                }
            }

            // 将推送通道类型映射为 IM 的推送来源
            private int getPushType() {
                // The channel type is read again for each message: 1 gives 103, 2 gives 102, 3
                // gives 104, and any other value falls through to 0.
                switch (pushServiceProvider.getPushType()) {
                    case 1:
                        return 103;

                    case 2:
                        return 102;

                    case 3:
                        return 104;
                }
                return 0;
            }
        });

        // 注册长连接监听
        LiveConnectionService.getInstance().registerMessageListener(new MessageListener() {
            @Override
            public int getPushKey() {
                return IM_INNER_TOPIC;
            }

            @Override
            public void onReceive(Response response) {
                // Decodes the payload bytes with the platform default charset.
                String data = new String(response.getData());
                mLogger.info("LiveConnectionServiceProvider onReceive: " + data);
                if (!TextUtils.isEmpty(data) && null != imNotifyLister) {
                    // Live-connection messages are always tagged 104, the same code that push
                    // channel type 3 maps to.
                    imNotifyLister.onPushArrive(data, 104);
                }
            }
        });
    }
}

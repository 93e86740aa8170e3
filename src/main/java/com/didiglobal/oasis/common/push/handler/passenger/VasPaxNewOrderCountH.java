/*
 * Forwards new-order-count pushes to in-app listeners as the "event_pax_order_match_count_changed"
 * event with the raw payload, and never shows a notification itself.
 */
package com.didiglobal.oasis.common.push.handler.passenger;

import android.content.Context;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.google.gson.JsonObject;

/**
 * 新的送乘数量
 */

public class VasPaxNewOrderCountH implements IVasPushHandler {

    @Override
    public void handle(String originData, String appName) {
        OasLog.d("Vas_pax_push", "VasPaxNewOrderCountH" + originData + ":" + appName);
        // Only payloads whose appName equals the DPushType.TENCENT_PUSH name are published; pushes
        // from any other channel are logged and then dropped.
        if (DPushType.TENCENT_PUSH.getName().equals(appName)) {
            BaseEventPublisher.getPublisher().publish("event_pax_order_match_count_changed", originData);
        }
    }

    /**
     * Both notification callbacks are empty, so this push type gets no visible notification and no
     * tap handling from this handler.
     */
    @Override
    public void showNotification(Context context, String appName, String pTitle, String pSubTitle, int vasOrderPageMessageType) {

    }

    @Override
    public void onNotificationClick(Context context, JsonObject jo) {

    }
}

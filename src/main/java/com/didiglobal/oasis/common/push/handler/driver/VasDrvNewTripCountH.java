/*
 * Turns one push into an app event that carries the unparsed payload. It stores nothing, and its
 * notification and click callbacks are empty.
 */
package com.didiglobal.oasis.common.push.handler.driver;

import android.content.Context;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.google.gson.JsonObject;

public class VasDrvNewTripCountH implements IVasPushHandler{

    @Override
    public void handle(String originData, String pushType) {
        OasLog.d("Vas_drive_push", "VasDrvNewTripCountH" + originData + ":" + pushType );
        // Only the TENCENT_PUSH channel publishes; every other channel just logs. The constant
        // sits on the left of equals, so a null pushType gives false rather than an exception.
        if (DPushType.TENCENT_PUSH.getName().equals(pushType)) {
            BaseEventPublisher.getPublisher().publish("event_drv_trip_match_count_changed", originData);
        }
    }

    @Override
    public void showNotification(Context context, String pushType, String title, String body, int pushId) {

    }

    @Override
    public void onNotificationClick(Context context, JsonObject jsonObject) {

    }
}

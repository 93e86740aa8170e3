/*
 * Parses the trip id directly with Gson instead of the shared id parser and stores it for
 * showNotification. On click, it reads trip_id straight from the click payload to open the trip
 * pages. For the TENCENT_PUSH channel, it also publishes the raw payload as an event before
 * parsing.
 */
package com.didiglobal.oasis.common.push.handler.driver;

import android.content.Context;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class VasDrvTripCanceledTimeoutH implements IVasPushHandler {

    /**
     * Set by handle and read by showNotification. It keeps its old value if parsing throws
     * partway.
     */
    private String tripId;

    @Override
    public void handle(String originData, String pushType) {
        OasLog.d("Vas_drive_push", "VasDrvTripCanceledTimeoutH" + originData + ":" + pushType );

        // TENCENT_PUSH payloads nest the id as msg.trip_id. Other channels carry trip_id at the
        // top level; for example, {"trip_id":"t1"} sets tripId to t1.
        if (DPushType.TENCENT_PUSH.getName().equals(pushType)) {
            // Published before parsing, so subscribers still receive the event even if the parse
            // below throws.
            BaseEventPublisher.getPublisher().publish("event_drv_trip_timeout_canceled", originData);
            // 特殊处理腾讯push
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(originData).getAsJsonObject();
            JsonObject msg = object.getAsJsonObject("msg");
            tripId = msg.get("trip_id").getAsString();
        } else {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(originData).getAsJsonObject();
            tripId = object.get("trip_id").getAsString();
        }
    }

    @Override
    public void showNotification(Context context, String pushType, String title, String body, int pushId) {
        OasLog.d("pushtest",
                "pushType==" + pushType + "   title==" + title + "  desc==" + body + "  isAppFront==" + OasUtils.isAppFront());

        if (OasUtils.isAppFront()) {
            VasServiceNotificationMgr.showNotificationWithView(context, title, body, tripId,
                    "driver", pushId);
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jsonObject) {
        // Reads trip_id without the parser helper, so the click payload must contain it as a
        // primitive. No oid is passed on.
        final String tripId = jsonObject.get("trip_id").getAsString();
        if (!TextUtils.isEmpty(tripId)) {
            OasLog.d("pushtest", "JsonObject tripId==" + tripId);
            OrderServingUtil.getInstance().processTrip2Pages(context, tripId);
        }
    }
}

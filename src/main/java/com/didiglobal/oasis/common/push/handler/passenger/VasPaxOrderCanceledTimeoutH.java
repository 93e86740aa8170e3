/*
 * Handles the push for an order cancelled because the pickup was not on time. handle publishes
 * "event_pax_order_cancel_timeout" and stores the order id. showNotification shows an in-app
 * "passenger" notification for that id while the app is in front, and onNotificationClick opens
 * the order's detail pages. It reads ids with Gson directly, and where the id sits in the payload
 * depends on the push channel. handle must run before showNotification on the same instance, or
 * orderId is null.
 */
package com.didiglobal.oasis.common.push.handler.passenger;

import android.content.Context;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 未按时接客取消订单
 */

public class VasPaxOrderCanceledTimeoutH implements IVasPushHandler {

    private String orderId;

    @Override
    public void handle(String originData, String appName) {
        OasLog.d("Vas_pax_push", "VasPaxOrderCanceledTimeoutH" + originData + ":" + appName);
        // On the TENCENT_PUSH channel, the event is published with the raw payload and the id is
        // read from msg.oid; for example, {"msg":{"oid":"123"}} gives "123".
        if (DPushType.TENCENT_PUSH.getName().equals(appName)) {
            BaseEventPublisher.getPublisher().publish("event_pax_order_cancel_timeout", originData);
            JsonObject jo = new JsonParser().parse(originData).getAsJsonObject();
            JsonObject msgJe = jo.getAsJsonObject("msg");
            orderId = msgJe.get("oid").getAsString();
        } else {
            // Other channels carry oid at the top level; if the key is missing, orderId is null.
            JsonObject data = new JsonParser().parse(originData).getAsJsonObject();
            orderId = data.has("oid") ? data.get("oid").getAsString() : null;
        }
        OasLog.d("pushtest", "content==" + originData);
    }

    @Override
    public void showNotification(Context context, String appName, String pTitle, String pSubTitle, int vasOrderPageMessageType) {
        OasLog.d("pushtest", "pushType==" + appName + "   title==" + pTitle + "  desc==" + pSubTitle + "  isAppFront==" + OasUtils.isAppFront());
        if (OasUtils.isAppFront()) {
            VasServiceNotificationMgr.showNotificationWithView(context, pTitle, pSubTitle, orderId, "passenger",vasOrderPageMessageType);
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jo) {
        // The id is read from the tapped notification's own payload. A missing "oid" key or an
        // empty value opens nothing.
        String oid = jo.has("oid") ? jo.get("oid").getAsString() : null;
        if (!TextUtils.isEmpty(oid)) {
            OasLog.d("pushtest", "JsonObject oid==" + oid);
            VasPaxNavUtil.getInstance().orderDetail2Pages(context, oid);
        }
    }
}

/*
 * Turns a driver-about-to-arrive push into an in-app notification for one order, and opens that
 * order's detail pages when the notification is tapped. handle stores the order id parsed from the
 * raw payload. showNotification later passes that stored id to VasServiceNotificationMgr as a
 * "passenger" notification, so handle must run first on the same instance or the id passed is
 * null.
 */
package com.didiglobal.oasis.common.push.handler.passenger;

import android.content.Context;

import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.push.VasParseIdFromJsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.google.gson.JsonObject;

/**
 * 司机即将到达您的上车点
 */
public class VasPaxAboutToArriveH implements IVasPushHandler {

    private String oid;

    @Override
    public void handle(String originData, String appName) {
        oid = VasParseIdFromJsonUtil.getOid(originData, appName);
    }

    @Override
    public void showNotification(Context context, String appName, String pTitle, String pSubTitle, int vasOrderPageMessageType) {
        // While OasUtils.isAppFront() returns false, this method shows nothing.
        if (OasUtils.isAppFront()) {
            VasServiceNotificationMgr.showNotificationWithView(context, pTitle, pSubTitle, oid, "passenger",vasOrderPageMessageType);
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jo) {
        // The id comes from the tapped notification's payload, not from the field set by handle; a
        // null or empty id opens nothing.
        String oid = VasParseIdFromJsonUtil.parseOid(jo);
        if (!TextUtil.isEmpty(oid)) {
            VasPaxNavUtil.getInstance().orderDetail2Pages(context, oid);
        }
    }
}

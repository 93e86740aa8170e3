/*
 * Shows an in-app notification for this push while the app is in front, with the trip id that the
 * latest handle call stored. A click parses the trip id and order id from the click payload and
 * opens the trip pages. handle must come before showNotification, since the registry reuses one
 * instance.
 */
package com.didiglobal.oasis.common.push.handler.driver;

import android.content.Context;
import android.text.TextUtils;

import com.didi.oasis.orderflow.OrderServingUtil;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.push.VasParseIdFromJsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.google.gson.JsonObject;

public class VasDrvTripCanceledInServiceH implements IVasPushHandler {

    /**
     * Written by each handle call and read by showNotification. It stays null if showNotification
     * runs before any handle call.
     */
    private String tripId;

    @Override
    public void handle(String originData, String pushType) {
        OasLog.d("pushtest", "content==" + originData);
        tripId = VasParseIdFromJsonUtil.getTripId(originData, pushType);
    }

    @Override
    public void showNotification(Context context, String pushType, String title, String body, int pushId) {
        OasLog.d("pushtest",
                "showNotification pushType==" + pushType + "   title==" + title + "  desc==" + body + "  isAppFront==" + OasUtils.isAppFront());

        if (OasUtils.isAppFront()) {
            VasServiceNotificationMgr.showNotificationWithView(context, title, body, tripId,
                    "driver", pushId);
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jsonObject) {
        OasLog.d("pushtest", "onNotificationClick JsonObject==" + jsonObject);
        final String tripId = VasParseIdFromJsonUtil.parseTripId(jsonObject);
        String oid = VasParseIdFromJsonUtil.parseTripOid(jsonObject);
        // Nothing opens for a null or empty trip id. The oid goes to processTrip2Pages whether or
        // not it was found.
        if (!TextUtils.isEmpty(tripId)) {
            OasLog.d("pushtest", "JsonObject tripId==" + tripId);
            OrderServingUtil.getInstance().processTrip2Pages(context, tripId, oid);
        }
    }
}

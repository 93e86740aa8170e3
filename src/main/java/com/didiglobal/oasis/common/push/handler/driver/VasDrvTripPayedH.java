/*
 * Shows an in-app notification for this push while the app is in front, using the trip id that
 * handle stored. On click, it parses the trip id and order id from the click payload and opens the
 * trip pages. Because the registry holds one shared instance, handle must run before
 * showNotification.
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

public class VasDrvTripPayedH implements IVasPushHandler {

    /**
     * Holds the trip id from the most recent handle call; showNotification reads it.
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
        OasLog.d("pushtest", "onNotificationClick==" + jsonObject);
        String tripId = VasParseIdFromJsonUtil.parseTripId(jsonObject);
        String oid = VasParseIdFromJsonUtil.parseTripOid(jsonObject);
        // Stops when the trip id is null or empty. The oid is handed on with no check.
        if (!TextUtils.isEmpty(tripId)) {
            OasLog.d("pushtest", "onNotificationClick tripId==" + tripId);
            OrderServingUtil.getInstance().processTrip2Pages(context, tripId, oid);
        }

    }

}

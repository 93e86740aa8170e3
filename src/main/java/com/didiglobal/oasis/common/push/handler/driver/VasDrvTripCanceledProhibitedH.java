/*
 * Shows an in-app notification for this push while the app is in front, using the trip id saved by
 * handle. A click parses the trip id and order id from its own payload and opens the trip pages.
 * Call order matters: handle has to run before showNotification on the one registered instance.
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

public class VasDrvTripCanceledProhibitedH implements IVasPushHandler {

    /**
     * Last trip id parsed by handle; it is overwritten on every push of this code.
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
        String tripId = VasParseIdFromJsonUtil.parseTripId(jsonObject);
        String oid = VasParseIdFromJsonUtil.parseTripOid(jsonObject);
        // An empty or null trip id stops here. The oid is forwarded unchecked alongside the trip
        // id.
        if (!TextUtils.isEmpty(tripId)) {
            OasLog.d("pushtest", "onNotificationClick tripId==" + tripId);
            OrderServingUtil.getInstance().processTrip2Pages(context, tripId, oid);
        }
    }
}

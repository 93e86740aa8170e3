/*
 * Shows an in-app notification for this trip push while the app is in front. On click, it opens
 * the trip pages with the trip id and order id parsed from the click payload. The trip id for the
 * notification comes from handle, which must run first on the shared instance.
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

public class VasDrvTripBeginH implements IVasPushHandler {

    /**
     * Set by handle from the raw payload and read by showNotification as the notification's trip
     * id.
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
        OasLog.d("pushtest", "onNotificationClick JsonObject ==" + jsonObject);
        String tripId = VasParseIdFromJsonUtil.parseTripId(jsonObject);
        String oid = VasParseIdFromJsonUtil.parseTripOid(jsonObject);
        // Skips a null or empty trip id. The oid is passed on without any check.
        if (!TextUtils.isEmpty(tripId)) {
            OasLog.d("pushtest", "JsonObject tripId==" + tripId);
            OrderServingUtil.getInstance().processTrip2Pages(context, tripId, oid);
        }
    }
}

/*
 * Shows an in-app notification for this push while the app is in front, using the trip id stored
 * by the latest handle call. When the notification is clicked, it opens the trip pages. handle
 * must run before showNotification, or tripId is null or left over from an earlier push.
 */
package com.didiglobal.oasis.common.push.handler.driver;

import android.content.Context;

import com.didi.oasis.orderflow.OrderServingUtil;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.push.VasParseIdFromJsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.google.gson.JsonObject;

public class VasDrvNewTripH implements IVasPushHandler {

    /**
     * Shared across all pushes of this code, because the registry holds a single instance. Each
     * handle call overwrites it.
     */
    private String tripId;

    @Override
    public void handle(String originData, String pushType) {
        tripId = VasParseIdFromJsonUtil.getTripId(originData, pushType);
    }

    @Override
    public void showNotification(Context context, String pushType, String title, String body, int pushId) {
        if (OasUtils.isAppFront()) {
            VasServiceNotificationMgr.showNotificationWithView(context, title, body, tripId,
                    "driver", pushId);
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jsonObject) {
        String tripId = VasParseIdFromJsonUtil.parseTripId(jsonObject);
        // Only null is rejected here, so an empty id is still passed on. No order id is given to
        // processTrip2Pages.
        if (tripId != null) {
            OrderServingUtil.getInstance().processTrip2Pages(context, tripId);
        }
    }
}

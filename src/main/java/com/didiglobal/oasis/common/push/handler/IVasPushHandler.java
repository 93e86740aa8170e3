/*
 * Handler contract: handle takes the raw payload and channel name, showNotification displays a
 * notification, and onNotificationClick reacts to a tap.
 */
package com.didiglobal.oasis.common.push.handler;

import android.content.Context;

import com.google.gson.JsonObject;

public interface IVasPushHandler {

    void handle(String originData, String pushType);

    void showNotification(Context context, String pushType, String title, String body, int pushId);

    void onNotificationClick(Context context, JsonObject jsonObject);

}

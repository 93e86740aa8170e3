/*
 * Relays one push type's raw payload to event subscribers through a sticky publish. It keeps no
 * state, and both notification callbacks do nothing.
 */
package com.didiglobal.oasis.common.push.handler;

import android.content.Context;

import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.log.OasLog;
import com.google.gson.JsonObject;

public class VasPaxReceiveDrvInviteH implements IVasPushHandler{

    @Override
    public void handle(String originData, String pushType) {
        OasLog.d("Vas_pax_push", "VasPaxReceiveDrvInviteH" + originData + ":" + pushType );
        // There is no channel check here, so the payload string is published unparsed for every
        // pushType.
        BaseEventPublisher.getPublisher().publishSticky("vas_event_match_receive_drv_invite", originData);
    }

    @Override
    public void showNotification(Context context, String pushType, String title, String body, int pushId) {

    }

    @Override
    public void onNotificationClick(Context context, JsonObject jsonObject) {

    }
}

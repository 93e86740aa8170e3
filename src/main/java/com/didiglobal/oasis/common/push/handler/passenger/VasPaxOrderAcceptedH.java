/*
 * Shows a notification for an accepted order and, for some pushes, a non-cancelable dialog built
 * from a server-sent template. handle stores the order id and the raw payload. When the app is in
 * front, showNotification first shows the notification. It then opens the dialog only when the
 * push came on the TENCENT_PUSH channel, the selected type is "ride" or "vamos", and the payload
 * differs from the last one shown. The dialog is built from msg.data and rendered once directly
 * and again when its CDN callback fires. Its buttons track the click, may open the order, and then
 * dismiss the dialog.
 */
package com.didiglobal.oasis.common.push.handler.passenger;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.globalgenerickit.CommonEventListener;
import com.didi.global.globalgenerickit.GGKData;
import com.didi.global.globalgenerickit.GGKView;
import com.didi.global.globalgenerickit.GlobalGenericKit;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.push.manager.DPushType;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.push.VasOrderAcceptedDialog;
import com.didiglobal.oasis.common.push.VasParseIdFromJsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 您有新的设计服务订单
 */
public class VasPaxOrderAcceptedH implements IVasPushHandler {

    private String oid;
    /**
     * oldTag holds the last payload string that opened a dialog. It lives on this instance, so
     * repeats are only caught when the same handler instance receives them.
     */
    private String oldTag;
    private String originData;

    /**
     * These values are compared with the "button_id" entry of template click events to tell the
     * main button from the secondary one.
     */
    private final String BUTTON_KEY = "button_id";
    private final String MAIN_BTN = "vas_order_accepted_main_btn";
    private final String SUB_BTN = "vas_order_accepted_sub_btn";
    private static final String TEMPLATE_CDN = "_cdn_template";

    @Override
    public void handle(String originData, String appName) {
        oid = VasParseIdFromJsonUtil.getOid(originData, appName);
        // The raw payload is kept because showNotification needs it both to detect repeats and to
        // build the dialog.
        this.originData = originData;
    }

    @Override
    public void showNotification(Context context, String appName, String pTitle, String pSubTitle, int vasOrderPageMessageType) {
        OasLog.d("show", "pushType==" + appName + "   title==" + pTitle + "  desc==" + pSubTitle + "  isAppFront==" + OasUtils.isAppFront());
        if (OasUtils.isAppFront()) {

            VasServiceNotificationMgr.showNotificationWithView(context, pTitle, pSubTitle, oid, "passenger", vasOrderPageMessageType);
            // originData is null if handle never ran on this instance. In that case, on another
            // channel, or under another selected type, only the notification above is shown.
            if (originData != null &&
                    (ConfProxy.getInstance().getSelectedType().equals("ride") || ConfProxy.getInstance().getSelectedType().equals("vamos"))
                    && TextUtil.equals(appName, DPushType.TENCENT_PUSH.getName())) {
                // If the exact same payload string arrives twice, the second call returns here
                // after the notification has already been shown, so only the dialog is suppressed.
                if (TextUtil.equals(oldTag, originData)) {
                    return;
                } else {
                    // oldTag is updated before parsing, so a payload that later fails to parse is
                    // still treated as seen.
                    oldTag = originData;
                    showOrderAcceptedDialog(originData, context);
                }

            }
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jo) {
        String oid = VasParseIdFromJsonUtil.parseOid(jo);
        if (!TextUtil.isEmpty(oid)) {
            VasPaxNavUtil.getInstance().orderDetail2Pages(context, oid);
        }
    }

    private void showOrderAcceptedDialog(String originData, Context context) {

        // A null result (invalid JSON, or no msg object, or no msg.data object) means no dialog is
        // created.
        JSONObject json = parseJsonFromDPush(originData);
        if (json == null) {
            return;
        }

        final VasOrderAcceptedDialog orderAcceptedDialog = new VasOrderAcceptedDialog();
        final GGKData ggkData = new GGKData().parse(json);

        // When the template's CDN resources finish caching, render runs again with the same dialog
        // object and data.
        ggkData.setCDNCallback(new GGKData.CDNCallback() {
            @Override
            public void onCDNCached() {
                render(context, ggkData, orderAcceptedDialog);
            }
        });
        ggkData.setEventListener(new CommonEventListener(ggkData) {
            @Override
            public boolean handleEvent(String type, String eventKey, Map<String, Object> map) {
                // Only "xpanel_button_ck" events are acted on. Any button id, including an unknown
                // one, ends with the dismiss below.
                if (type.equals("xpanel_button_ck")) {
                    String buttonId = (String) map.get(BUTTON_KEY);
                    if (TextUtil.equals(buttonId, MAIN_BTN)) {
                        VasOmegaUtil.trackEvent("ibt_gp_vamospickpopup_detail_ck");
                        // The main button navigates only when the pushed id differs from the
                        // current order's oid, or from "" when there is no order. Tapping it for
                        // the order already in progress just tracks the click and closes the
                        // dialog.
                        if (VasPaxOrderAcceptedH.this.oid != null) {
                            String driverOid = PsngerOrderHelper.getOrder() == null ? "" : PsngerOrderHelper.getOrder().oid;
                            if (!TextUtils.equals(VasPaxOrderAcceptedH.this.oid, driverOid)) {
                                VasPaxNavUtil.getInstance().orderDetail2Pages(context, VasPaxOrderAcceptedH.this.oid);
                            }
                        }
                    } else if (TextUtil.equals(buttonId, SUB_BTN)) {
                        VasOmegaUtil.trackEvent("ibt_gp_vamospickpopup_close_ck", "type", "ignore");
                    }
                    orderAcceptedDialog.dismiss();
                }
                return false;
            }
        });
        render(context, ggkData, orderAcceptedDialog);
    }

    private void render(Context context, GGKData ggkData, VasOrderAcceptedDialog orderAcceptedDialog) {
        OasLog.d("GGKData", "cdn== " + ggkData.getCdn() + "  template==" + ggkData.getTemplate() + " data==" + ggkData.getData() + ">>>>>>>>>>>>>>>>>>>>>>");
        // If no template view can be created, nothing is shown and no view event is tracked.
        GGKView ggkView = GlobalGenericKit.createTemplateView(context, ggkData);
        if (ggkView != null) {
            // The activity from ActivityStack.takeInstance() is preferred over the given context,
            // because showing the dialog needs a FragmentActivity's fragment manager. If the
            // chosen context is not one, nothing is shown.
            if (ActivityStack.takeInstance() != null) context = ActivityStack.takeInstance();
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                orderAcceptedDialog.setView(ggkView.getView());
                orderAcceptedDialog.setCancelable(false);
                // Appending the current time in milliseconds gives each show its own fragment tag.
                orderAcceptedDialog.show(activity.getSupportFragmentManager(), "OrderAccepted" + System.currentTimeMillis());
                VasOmegaUtil.trackEvent("gp_vamosPickPopup_view_sw");
            }
        }
    }

    /**
     * 从push消息中解析 msg.data
     *
     * @param msg push消息
     */
    private JSONObject parseJsonFromDPush(String msg) {
        // Expects a shape such as {"msg":{"data":{...}}} and returns the inner data object. A
        // parse error is printed and yields null.
        try {
            JSONObject rootObj = new JSONObject(msg);
            JSONObject msgObj = rootObj.optJSONObject("msg");

            if (msgObj != null) {
                JSONObject data = msgObj.optJSONObject("data");
                return data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

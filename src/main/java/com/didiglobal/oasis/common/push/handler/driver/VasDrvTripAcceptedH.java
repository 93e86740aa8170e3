/*
 * For this push, handle stores the order id and raw payload. showNotification then builds a
 * non-cancelable dialog from a template described in the payload's msg.data object, but only while
 * the app is in front and for one selected configuration type. The template is parsed into
 * GGKData, rendered into a view by GlobalGenericKit, and placed in a VasOrderAcceptedDialog on a
 * FragmentActivity. A button event named xpanel_button_ck dismisses the dialog. Clicking the
 * system notification does nothing.
 */
package com.didiglobal.oasis.common.push.handler.driver;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.globalgenerickit.CommonEventListener;
import com.didi.global.globalgenerickit.GGKData;
import com.didi.global.globalgenerickit.GGKView;
import com.didi.global.globalgenerickit.GlobalGenericKit;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.push.VasOrderAcceptedDialog;
import com.didiglobal.oasis.common.push.VasParseIdFromJsonUtil;
import com.didiglobal.oasis.common.push.handler.IVasPushHandler;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VasDrvTripAcceptedH implements IVasPushHandler {

    private String oid;
    /**
     * Raw payload saved by handle and read by showNotification, so handle must run first for the
     * same push. It stays set until the next handle call.
     */
    private String originData;

    @Override
    public void handle(String originData, String pushType) {
        oid = VasParseIdFromJsonUtil.getOid(originData, pushType);
        this.originData = originData;
    }

    @Override
    public void showNotification(Context context, String pushType, String title, String body, int pushId) {
        OasLog.d("show",
                "pushType==" + pushType + "   title==" + title + "  desc==" + body + "  isAppFront==" + OasUtils.isAppFront());

        if (OasUtils.isAppFront()) {
            if(originData != null)
            {
                // Compares ConfProxy's selected type with one fixed literal. For any other
                // selected type, no dialog appears.
                boolean isVamos = ConfProxy.getInstance().getSelectedType().equals("vamos");
                if(isVamos)
                {
                    showMaskDialog(originData, context);
                }
            }
        }
    }

    @Override
    public void onNotificationClick(Context context, JsonObject jsonObject) {

    }

    private final String BUTTON_KEY = "button_id";
    private final String MAIN_BTN = "vas_mask_got_it_btn";

    private void showMaskDialog(String data, final Context context)
    {
        // Null when the payload is not valid JSON or lacks msg or msg.data as objects; in that
        // case no dialog is built.
        JSONObject json_data = parseJsonFromDPush(data);

        if(json_data == null) return;
        final VasOrderAcceptedDialog dialog = new VasOrderAcceptedDialog();

        final GGKData ggkData = new GGKData().parse(json_data);

        // When the template becomes cached, onCDNCached renders again with the same data and
        // dialog. This happens in addition to the immediate render below.
        ggkData.setCDNCallback(new GGKData.CDNCallback() {
            @Override
            public void onCDNCached() {
                //开始请求渲染，cdn存在，取本地模版
                render(context, ggkData,dialog);
            }
        });
        ggkData.setEventListener(new CommonEventListener(ggkData)
        {
            @Override
            public boolean handleEvent(String name, String type, Map<String, Object> data) {
                // Any other event name is ignored, yet true is returned for every event.
                if(name.equals("xpanel_button_ck"))
                {
                    dialog.dismiss();
                }
                return true;
            }
        });

        // Immediate render. If createTemplateView returns null, this call shows nothing.
        render(context,ggkData,dialog);
    }

    private void render(Context context, GGKData ggkData,VasOrderAcceptedDialog dialog)
    {
        OasLog.d("GGKData","cdn== " + ggkData.getCdn() + "  template==" + ggkData.getTemplate() + " data==" + ggkData.getData() + ">>>>>>>>>>>>>>>>>>>>>>");
        GGKView ggkView = GlobalGenericKit.createTemplateView(context,ggkData);
        if(ggkView != null)
        {
            // A non-null object from ActivityStack.takeInstance() replaces the passed context, so
            // the dialog is hosted there rather than in the caller's context.
            if(ActivityStack.takeInstance() != null)
                context = ActivityStack.takeInstance();

            // A context that is not a FragmentActivity, such as an application context, shows
            // nothing, because the dialog needs a support FragmentManager.
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                dialog.setView(ggkView.getView());
                dialog.setCancelable(false);
                // The tag appends System.currentTimeMillis(), so each show gets its own tag:
                // OrderMask followed by the current millisecond count.
                dialog.show(fragmentActivity.getSupportFragmentManager(), "OrderMask"+System.currentTimeMillis());
            }
        }
    }

    /**
     * Expects the shape {msg:{data:{...}}} and returns the inner data object. On a JSONException
     * the trace is printed and null is returned.
     */
    private JSONObject parseJsonFromDPush(String content)
    {
        JSONObject json_data = null;
        JSONObject pushJson = null;
        try {
            pushJson = new JSONObject(content);
            if(pushJson != null)
            {
                JSONObject json_msg = pushJson.optJSONObject("msg");
                if(json_msg != null)
                {
                    json_data = json_msg.optJSONObject("data");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json_data;
    }
}

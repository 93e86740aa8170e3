/*
 * Exposes native actions to JavaScript in a hybrid web page, where each @JsInterface method
 * receives a JSON argument and a callback. The module keeps the container's activity and web view
 * and uses them to request login, finish the page, open order details, return the selected
 * estimate and store the greenhand flag; the remaining calls only publish app events. Opening
 * order details subscribes a listener that, on the jump-page event, unsubscribes itself and pops
 * back to the main activity.
 */
package com.didiglobal.oasis.common.webpage;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.fusionbridge.module.LoginModule;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;

import org.json.JSONObject;

public class VamosModule extends BaseHybridModule {

    private final String TAG = getClass().getSimpleName();

    protected FusionWebView mWebView;
    private Activity mActivity;

    public VamosModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
        mWebView = container.getWebView();
    }

    @JsInterface("requestLogin")
    public void requestLogin(JSONObject params, CallbackFunction callback) {
        // Login is handed to the LoginModule exported on the same web view, together with this
        // call's callback; if no such module is exported, nothing happens and the callback is
        // never called.
        LoginModule module = (LoginModule) mWebView.getExportModuleInstance(LoginModule.class);
        if (module != null) {
            module.callNativeLoginWithCallback(callback);
        }
    }

    @JsInterface("driverRegisterResult")
    public void driverRegisterResult(JSONObject params, CallbackFunction callback) {
        // Closes the hosting activity; the callback is never invoked.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JsInterface("gotoOrderDetail")
    public void gotoOrderDetail(JSONObject params, CallbackFunction callback) {
        if (params == null) {
            return;
        }

        String role = params.optString("role");
        String oid = params.optString("oid");
        // The trip id is read from the key tripid, and optString yields an empty string for any
        // missing key.
        String tripId = params.optString("tripid");

        if (TextUtils.equals(role, "driver")) {
            // The listener is subscribed before navigation starts, so it is already registered if
            // the jump event is published during the call; a role other than driver or passenger
            // does nothing.
            BaseEventPublisher.getPublisher().subscribe("vas_event_drv_order_serving_util_jump_page", mOrderServingUtilJumpPageListener);
            OrderServingUtil.getInstance().processTrip2Pages(mActivity, tripId, oid, "goto_order_detail_bridge", 0L);
        } else if (TextUtils.equals(role, "passenger")) {
            BaseEventPublisher.getPublisher().subscribe("vas_event_key_pax_util_jump_page", mVasPaxNavUtilJumpPageListener);
            VasPaxNavUtil.getInstance().orderDetail2Pages(mActivity, oid, null, "goto_order_detail_bridge", 0L);
        }
    }

    @JsInterface("closePaxWelcomePage")
    public void closePaxWelcomePage(JSONObject params, CallbackFunction callback) {
        SystemUtils.log(Log.INFO, TAG, "closePaxWelcomePage", null, "com.didiglobal.oasis.common.webpage.VamosModule", 113);
        BaseEventPublisher.getPublisher().publish("event_pax_close_welcome_page");
        if (callback != null) {
            callback.onCallBack();
        }
    }

    @JsInterface("closeDrvWelcomePage")
    public void closeDrvWelcomePage(JSONObject params, CallbackFunction callback) {
        SystemUtils.log(Log.INFO, TAG, "closeDrvWelcomePage", null, "com.didiglobal.oasis.common.webpage.VamosModule", 122);
        BaseEventPublisher.getPublisher().publish("event_drv_close_welcome_page");
        if (callback != null) {
            callback.onCallBack();
        }
    }

    @JsInterface("getEstimateData")
    public void getEstimateData(JSONObject params, CallbackFunction callback) {
        PaxEstimateModel.EstimateData estimateData = FormStore.getInstance().getSelectedEstimateData();
        // The callback runs only when a selected estimate exists and its data_for_detail text
        // parses as a JSON object; otherwise, including on any exception, the page gets no reply.
        if (estimateData != null) {
            try {
                String tmp = estimateData.data_for_detail.toString();
                callback.onCallBack(new JSONObject(tmp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @JsInterface("personalCenterGreenhand")
    public void personalCenterGreenhand(JSONObject params, CallbackFunction callback) {
        if (params != null && params instanceof JSONObject) {
            JSONObject data = params;
            boolean handled = data.optBoolean("handled");
            // optBoolean yields false when handled is missing, so 0 is stored only when the page
            // sends handled as true.
            OasSPUtil.setPersonalCenterGreenhand(mActivity, handled ? 0 : 1);
        }
    }

    @JsInterface("switchDriverTab")
    public void switchDriverTab(JSONObject params, CallbackFunction callback) {
        SystemUtils.log(Log.INFO, TAG, "switchDriverTab", null, "com.didiglobal.oasis.common.webpage.VamosModule", 162);
        // Publishes the role switch with payload 1 and never calls the callback.
        BaseEventPublisher.getPublisher().publish("vas_event_home_switch_role", Integer.valueOf(1));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Removes both navigation listeners when the module is finalized, which covers the case
        // where a jump event never arrived to trigger their own unsubscribe.
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_drv_order_serving_util_jump_page", mOrderServingUtilJumpPageListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_key_pax_util_jump_page", mVasPaxNavUtilJumpPageListener);
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist before any
     * bridge method can subscribe them.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOrderServingUtilJumpPageListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent ev) {
                    // Unsubscribes itself before popping to the main activity, so it stays
                    // one-shot until gotoOrderDetail subscribes it again.
                    BaseEventPublisher.getPublisher().unsubscribe("vas_event_drv_order_serving_util_jump_page", this);
                    ActivityStack.pop2MainActivity();
                }
            };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mVasPaxNavUtilJumpPageListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent ev) {
                    BaseEventPublisher.getPublisher().unsubscribe("vas_event_key_pax_util_jump_page", this);
                    ActivityStack.pop2MainActivity();
                }
            };
}

/*
 * Drives the mask-promise checkbox from two events that are subscribed in onAdd and released in
 * onRemove. Each estimate result shows or hides the option and, from the server's user_operate
 * data, sets its checked state, label and operate key, mirroring the choice into the shared
 * FormStore. The first estimate-loading event seen by a presenter instance fetches a common popup,
 * converts it to JSON with Gson and hands it to the config manager to show a dialog. Tapping a
 * button that carries a url submits that url's query string, and only a successful submission
 * checks the box and records the promise.
 */
package com.didiglobal.vamos.comp.confirm.form.option.maskcheck.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.globalgenerickit.config.ButtonModel;
import com.didi.global.globalgenerickit.config.GGKConfigCallbackAdapter;
import com.didi.global.globalgenerickit.config.GGKConfigManager;
import com.didi.global.globaluikit.dialog.LEGOBaseAlertDialogFragment;
import com.didi.sdk.util.TextUtil;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.model.VasCommonPopupModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.view.IMaskCheckView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaskCheckPresenter extends AbsMaskCheckPresenter {

    /**
     * Taken once from the business context and used as the request context for both network calls.
     */
    private final Context mContext;
    /**
     * Limits the popup request to at most one per presenter instance, even though the loading
     * event fires on every estimate request.
     */
    private boolean isFirstEnter = true;

    public MaskCheckPresenter(ComponentParams params) {
        super(params);
        mContext = params.bizCtx.getContext();
    }

    /**
     * 当价格数据刷新后，根据 user_operate 字段显示或隐藏口罩选项
     */
    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener = new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
        @Override
        public void onEvent(final String key, PaxEstimateModel publisher) {
            // Results that are not available leave the view and FormStore untouched, so the
            // previous state stays on screen.
            if (publisher.isAvailable()) {
                PaxEstimateModel.UserOperateData user_operate = publisher.user_operate;
                if (user_operate != null) {
                    mView.setVisibility(View.VISIBLE);
                    // The operate key is stored on every available result that has user_operate,
                    // and it is cleared to null below when user_operate is absent.
                    FormStore.getInstance().setOperateKey(user_operate.operateKey);
                    // Only "0" and "1" are acted on. Any other value, including null, keeps the
                    // current check state and FormStore flag.
                    if ("0".equals(user_operate.operateValue)) {
                        mView.setCheck(false);
                        FormStore.getInstance().setIsPromiseMask(false);
                    } else if ("1".equals(user_operate.operateValue)) {
                        mView.setCheck(true);
                        FormStore.getInstance().setIsPromiseMask(true);
                    }
                    // Empty text keeps whatever label is already shown.
                    if (!TextUtils.isEmpty(user_operate.operateText)) {
                        mView.setText(user_operate.operateText);
                    }
                } else {
                    FormStore.getInstance().setOperateKey(null);
                    mView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 询价请求开始后，只在第一次时去请求并显示弹窗通知
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent publisher) {
            if (isFirstEnter) {
                // The flag is cleared before the request is sent, so a failed or empty response is
                // not retried on later loading events.
                isFirstEnter = false;
                Map<String, Object> params = new HashMap<>();
                params.put("page_id", "bubble_page");
                params.put("role", 1);
                PsngerRequest.getCommonPop(mContext, params, new OasResponseListener<VasCommonPopupModel>() {
                    @Override
                    public void onFinish(VasCommonPopupModel response) {
                        super.onFinish(response);
                        // A null host leaves no activity to show the dialog on, so the response is
                        // dropped.
                        if (getHost() != null && null != response) {
                            // A nonzero errno or a missing list means there is nothing to show.
                            if (response.errno == 0 && response.list != null) {
                                try {
                                    // The whole response model is serialized again with Gson so
                                    // the config manager receives it as a JSONObject.
                                    JSONObject jsonObj = new JSONObject(new Gson().toJson(response));
                                    GGKConfigManager.legoConfig(getHost().getActivity(), jsonObj, "passenger_newPopup", new GGKConfigCallbackAdapter() {
                                        @Override
                                        public boolean alertClickLis(LEGOBaseAlertDialogFragment dialog, ButtonModel configModel, String url) {
                                            try {
                                                // A button with a url counts as the promise. A
                                                // button without one is only tracked as the later
                                                // choice and submits nothing.
                                                if (!TextUtil.isEmpty(url)) {
                                                    String decode = URLDecoder.decode(url, "utf-8");
                                                    Uri uri = Uri.parse(decode);
                                                    //提交弹窗结果
                                                    String extension = uri.getQuery();
                                                    submitResult(true, extension);
                                                    VasOmegaUtil.trackEvent("ibt_gp_vamos_wearmask_promise_ck", "passenger_id", OasNationComponentDataUtil.getUid());
                                                } else {
                                                    VasOmegaUtil.trackEvent("ibt_gp_vamos_wearmask_later_ck", "passenger_id", OasNationComponentDataUtil.getUid());
                                                }
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Dismissal runs on every click path, whether or not
                                                // a url was present and whether or not decoding
                                                // failed.
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                            return true;
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Posts the dialog outcome with role 1 and the given extension. The checkbox and FormStore
     * change only when the response is non-null and available, so a failed request keeps the
     * earlier state. The single caller passes true.
     */
    private void submitResult(final boolean isPromise, String extension){
        Map<String, Object> params = new HashMap<>();
        params.put("role", 1);
        params.put("extension", extension);
        PsngerRequest.submitDialogResult(mContext, params, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onFinish(OasBaseObject response) {
                super.onFinish(response);
                if (response != null && response.isAvailable()){
                    FormStore.getInstance().setIsPromiseMask(isPromise);
                    // Changing the checkbox here also fires the view's change listener, which
                    // writes the same value to FormStore again.
                    mView.setCheck(isPromise);
                }

            }
        });
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Both subscriptions are paired with unsubscribes in onRemove that use the same keys and
        // the same listener instances.
        subscribe("vas_event_estimate_result", mEstimateResultListener);
        subscribe("vas_event_estimate_start_request_loading", mEstimateLoadingListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
        unsubscribe("vas_event_estimate_start_request_loading", mEstimateLoadingListener);
    }
}

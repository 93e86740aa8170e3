/*
 * Wraps three number-binding requests behind a lazily created singleton. queryBindTel fetches a
 * bind status ahead of time and caches it per order id in BindDataHelper's pre-call map. preCall
 * fetches a fresh status and falls back to that cache when the network, the parameters or the
 * response fail. realTel sends a request whose outcome is not reported. Requests run through
 * RpcService callbacks, and results go back through NsPreBindListener or PreCallback, so calling
 * queryBindTel first lets a later preCall answer without a network.
 */
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NetRequestManager {


    public interface DialogShowListener {
        void show(Activity activity, String title, String content, NsConstant.RoleIdentity role);
    }

    private static NetRequestManager instance = null;

    private NetRequestManager() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object, which holds no
     * state of its own.
     */
    public static NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }


    /**
     * Every early exit, whether from bad input, no network or no parameters, reports onFail if a
     * listener is given, and no request is sent.
     */
    public void queryBindTel(Activity activity, final NsBindData nsData, final NumSecuritySDK.NsPreBindListener listener) {
        if (activity == null || nsData == null || TextUtils.isEmpty(nsData.oid)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        final String orderId = nsData.oid;
        if (!Util.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        HashMap<String, String> queryBindTelParams = NsNetServiceUtil.createBindParams(activity, nsData, null);
        if (queryBindTelParams == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }

        // Captured before the request so both callbacks can report elapsed milliseconds, e.g. a
        // start at 1000 and a callback at 1350 records "350".
        final long startTime = System.currentTimeMillis();
        NsNetServiceUtil.getQueryBindTelFromNet(activity, queryBindTelParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes bindRes) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("status", "success");
                paramMap.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                TrackManager.trackEvent("tone_p_x_sdk_request_ck", "", paramMap, true);

                // Success needs a response, code 0 and data; status and tel come from the server,
                // while encodeData, surplusCnt and callTel are copied from the caller's bindData.
                if (bindRes != null && bindRes.code == 0 && bindRes.data != null) {
                    BindData bindData = new BindData(bindRes.data.status, bindRes.data.tel, nsData.bindData.encodeData, nsData.bindData.surplusCnt, nsData.bindData.callTel);
                    // Stored under the order id so that handlePreCallback can answer a later
                    // preCall for the same order.
                    BindDataHelper.getInstance().putPreCallMap(orderId, bindData);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail();
                    }
                    // Records the server message, or null when no response object arrived.
                    trackQueryTelFail(bindRes != null ? bindRes.msg : null);
                }

            }

            @Override
            public void onFailure(IOException e) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("status", "failed");
                paramMap.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                TrackManager.trackEvent("tone_p_x_sdk_request_ck", "", paramMap, true);
                if (listener != null) {
                    listener.onFail();
                }
                // Records the exception text as the error message.
                trackQueryTelFail(e.toString());
            }
        });

    }


    /**
     * errMsg may be null; isMModify is always sent as false for this event.
     */
    private void trackQueryTelFail(String errMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("errMsg", errMsg);
        params.put("isMModify", false);
        TrackManager.trackEvent("tong_p_x_mbind_error", "", params, true);
    }


    /**
     * Answers from the cache only: no entry gives onFailure, status 1 gives onSuccess(true, tel),
     * and any other status such as 0 or 2 gives onSuccess(false, tel). The callback must be
     * non-null, which preCall checks before any call path reaches here.
     */
    private void handlePreCallback(String orderId, NumSecuritySDK.PreCallback callback) {
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(orderId);
        if (bindData == null) {
            callback.onFailure();
        } else {
            if (bindData.status == 1) {
                callback.onSuccess(true, bindData.tel);
            } else {
                callback.onSuccess(false, bindData.tel);
            }
        }

    }

    /**
     * With a null callback nothing happens at all. Invalid input fails at once without checking
     * the cache, while being offline or having no parameters falls back to cached data.
     */
    public void preCall(Context context, final NsBindData nsData, final NumSecuritySDK.PreCallback preCallback) {
        if (preCallback == null) {
            return;
        }
        if (context == null || nsData == null || TextUtils.isEmpty(nsData.oid)) {
            preCallback.onFailure();
            return;
        }
        final String orderId = nsData.oid;
        if (!Util.isNetworkAvailable(context)) {
            handlePreCallback(orderId, preCallback);
            return;
        }
        HashMap<String, String> preCallParams = NsNetServiceUtil.createPreCallParams(context, nsData, null);
        if (preCallParams == null) {
            handlePreCallback(orderId, preCallback);
            return;
        }

        NsNetServiceUtil.getPreCallFromNet(context, preCallParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes bindRes) {
                // A valid fresh result is both cached and reported, so a later offline preCall for
                // this order returns the same answer.
                if (bindRes != null && bindRes.code == 0 && bindRes.data != null) {
                    BindData bindData = new BindData(bindRes.data.status, bindRes.data.tel, nsData.bindData.encodeData, nsData.bindData.surplusCnt, nsData.bindData.callTel);
                    BindDataHelper.getInstance().putPreCallMap(orderId, bindData);
                    if (bindData.status == 1) {
                        preCallback.onSuccess(true, bindData.tel);
                    } else {
                        preCallback.onSuccess(false, bindData.tel);
                    }
                } else {
                    // A non-zero code or missing data falls back to whatever an earlier
                    // queryBindTel or preCall cached for this order.
                    handlePreCallback(orderId, preCallback);
                }
            }

            @Override
            public void onFailure(IOException e) {
                handlePreCallback(orderId, preCallback);
            }
        });
    }


    /**
     * Uses the same guards and pre-call parameters as preCall. Both callbacks are empty, so the
     * caller gets no result or error in any case.
     */
    public void realTel(Context context, NsBindData data) {
        if (context == null || data == null || TextUtils.isEmpty(data.oid)) {
            return;
        }
        if (!Util.isNetworkAvailable(context)) {
            return;
        }
        HashMap<String, String> preCallParams = NsNetServiceUtil.createPreCallParams(context, data, null);
        if (preCallParams == null) {
            return;
        }

        NsNetServiceUtil.getrealTelFromNet(context, preCallParams, new RpcService.Callback<BindRes>() {

            @Override
            public void onSuccess(BindRes bindRes) {

            }

            @Override
            public void onFailure(IOException e) {

            }

        });
    }

}

/*
 * Fetches trip-share information for an order and hands it to an OasResponseListener as a
 * CommonTripShareInfo. getTripShareInfo picks the route. For a Vamos driver, a Bff ability call is
 * made and its JSON is mapped field by field from SfShareResponse. Otherwise a GeneralRequest
 * against the common host is sent, and the callback from getTripShareRpcCallback parses the string
 * reply through CommonTripShareInfoWrapper. Both routes report network failures with errno -1 and
 * the exception message.
 */
package com.didiglobal.oasis.common.sharetrip;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.safetoolkit.business.share.model.SfShareResponse;
import com.didi.safetoolkit.util.SfContextHelper;
import com.didi.sdk.commonhttp.GeneralRequest;
import com.didi.sdk.util.GSonUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didiglobal.oasis.common.constant.HostConstants;
import com.didiglobal.oasis.common.net.BaseRequest;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 行程分享请求
 *
 */
public class CommonTripShareRequest extends BaseRequest {

    private Context mContext;
    /**
     * Shared instance created by getInstance on first use.
     */
    private static CommonTripShareRequest mInstance;

    public CommonTripShareRequest(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the first caller's context is used, reduced to its application context; later calls
     * return the same instance and ignore ctx.
     */
    public static CommonTripShareRequest getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new CommonTripShareRequest(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * 获取行程分享相关信息
     */
    public void getTripShareInfo(String orderId, int business, OasResponseListener<CommonTripShareInfo> listener) {
        // Driver builds take the Bff route and return early, so the GeneralRequest below runs only
        // for other clients.
        if (SafeToolKit.getIns().isVamosDriver()) {
            drvGetTripShareInfo(orderId, business, listener);
            return;
        }
        GeneralRequest request = new GeneralRequest(mContext, HostConstants.getHostCommon());
        // The fresh CommonTripShareInfo is the object the callback fills and reports when the
        // network call fails.
        RpcService.Callback<String> callback = getTripShareRpcCallback(listener, new CommonTripShareInfo());
        request.getShareTripInfo(orderId, business, callback);
    }

    private Object drvGetTripShareInfo(String orderId, int business, final OasResponseListener<CommonTripShareInfo> listener) {
        // The order id, a fixed share_third of 1 and the business as product_id form the request
        // parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("share_third", 1);
        params.put("product_id", business);
        RpcService.Callback callback = new RpcService.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // A null body or a null listener drops the reply, so the listener gets no call in
                // that case.
                if (jsonObject != null && listener != null) {
                    SfShareResponse sfShareResponse = new Gson().fromJson(jsonObject.toString(), SfShareResponse.class);
                    CommonTripShareInfo wrapper = new CommonTripShareInfo();
                    // errno and errmsg are copied even when data is null, which leaves title and
                    // URL null.
                    wrapper.errno = sfShareResponse.errno;
                    wrapper.errmsg = sfShareResponse.errmsg;
                    if (sfShareResponse.data != null) {
                        wrapper.shareTitle = sfShareResponse.data.shareTitle;
                        wrapper.shareUrl = sfShareResponse.data.shareUrl;
                    }
                    // This route forwards every parsed reply to onSuccess, whatever its errno.
                    listener.onSuccess(wrapper);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    CommonTripShareInfo wrapper = new CommonTripShareInfo();
                    // -1 marks a transport failure, the same value getTripShareRpcCallback uses.
                    wrapper.errno = -1;
                    wrapper.errmsg = e.getMessage();
                    listener.onFail(wrapper);
                }
            }
        };
        // The ability uses the safety toolkit's context rather than mContext and targets
        // heimdallr/oasisDriverStartShare.
        IBffProxy.Ability ability = new IBffProxy.Ability.Builder(SfContextHelper.getContext(), "heimdallr/oasisDriverStartShare").setParams(params).setCallback(callback).build();
        Bff.call(ability);
        return ability;
    }

    /**
     * The shareInfo argument is touched only on network failure, where it is filled and passed to
     * onError.
     */
    protected RpcService.Callback<String> getTripShareRpcCallback(final OasResponseListener listener, final CommonTripShareInfo shareInfo) {
        return new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String resultStr) {
                if (listener != null) {
                    CommonTripShareInfoWrapper wrapper = GSonUtil.objectFromJson(resultStr, CommonTripShareInfoWrapper.class);
                    // An unparsable reply, or one without data, returns here, so none of
                    // onSuccess, onFail or onFinish fires.
                    if (wrapper == null || wrapper.data == null) {
                        return;
                    }
                    CommonTripShareInfo sendData = wrapper.data;
                    // The envelope's status is copied onto the payload, so the listener gets the
                    // data and the server's errno and errmsg in one object.
                    sendData.errmsg = wrapper.errmsg;
                    sendData.errno = wrapper.errno;
                    if (sendData.isAvailable()) {
                        listener.onSuccess(sendData);
                    } else {
                        listener.onFail(sendData);
                    }
                    // onFinish follows either onSuccess or onFail, once per delivered reply.
                    listener.onFinish(sendData);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    // Network failures go to onError instead of onFail, then to onFinish.
                    shareInfo.errno = -1;
                    shareInfo.errmsg = e.getMessage();
                    listener.onError(shareInfo);
                    listener.onFinish(shareInfo);
                }
            }
        };
    }
}

/*
 * Fetches driver trip-time settings for the start and end addresses held in FormStore.
 * getProviderData builds the request from a fixed section list plus the coordinates from
 * convertProviderParams. When the response is available, it stores the model, the timer interval
 * and the maximum seat count, then calls onSuccess. Otherwise it shows a toast and calls onError.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.model;

import android.content.Context;

import com.didi.oasis.driver.common.request.DrvConfirmRequest;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.DrvProviderModel;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class ProviderDataDrvRequest {

    public static void getProviderData(final Context context, final OasResponseListener<DrvProviderModel> callBack) {

        Map<String, Object> params = new HashMap<>(1);
        // Requests the time, order, common and message sections, which this callback and the
        // presenter read.
        params.put("key", "time,order,common,message");
        params.putAll(convertProviderParams());

        DrvConfirmRequest.getTripProvider(context, params, new OasResponseListener<DrvProviderModel>() {
            @Override
            public void onFinish(DrvProviderModel response) {
                // A null response becomes an empty model, so the branch below is always decided by
                // isAvailable and never by a null check.
                if (response == null) {
                    response = new DrvProviderModel();
                }
                if (response.isAvailable()) {
                    FormStore.getInstance().setDrvProviderModel(response);
                    if (null != response.common) {
                        OasSPUtil.setDriverTimerInterval(context, response.common.interval);
                    }
                    if (null != response.order) {
                        FormStore.getInstance().setSeatCount(response.order.maxSeat);
                    }
                    if (null != callBack) {
                        callBack.onSuccess(response);
                    }
                } else {
                    // Shows the server's text when it is non-empty, otherwise a generic failure
                    // string.
                    ToastHelper.showShortInfo(context, !TextUtil.isEmpty(response.text) ? response.text : TextUtil.getString(R.string.global_update_dest_fail_msg));
                    callBack.onError(response);
                }
            }
        });
    }

    /**
     * Both addresses must already be set in FormStore; a null address throws NullPointerException
     * when its fields are read.
     */
    private static Map<String, Object> convertProviderParams() {
        Map<String, Object> map = new HashMap<>();
        Address address = FormStore.getInstance().getStartAddress();
        map.put("starting_area_id", address.cityId);
        map.put("starting_lng", address.longitude);
        map.put("starting_lat", address.latitude);
        address = FormStore.getInstance().getEndAddress();
        map.put("dest_area_id", address.cityId);
        map.put("dest_lng", address.longitude);
        map.put("dest_lat", address.latitude);
        return map;
    }

}

/*
 * Request layer for the confirm-address page: it builds estimate parameters from a start address
 * plus the shared form state and sends them through PsngerRequest. Each reply becomes either a
 * success or a failure callback.
 */
package com.didiglobal.vamos.comp.service.presenter.passenger.confirm;

import android.content.Context;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.vamos.comp.service.presenter.passenger.confirm.params.PaxNewOrderParams;

import java.util.Map;

public class EstimateDateRequest {

    public static void getEstimate(Context context, Map<String, Object> params,
                                   final PsgRequestListener callBack) {
        // A null reply is replaced by an empty PaxEstimateModel, so listeners always get a
        // non-null model. isAvailable alone decides between onSuccess and onFailure, and a null
        // callBack drops the result.
        PsngerRequest.getEstimate(context, params, new OasResponseListener<PaxEstimateModel>() {
            @Override
            public void onFinish(PaxEstimateModel estiatemModel) {
                if (estiatemModel == null) {
                    estiatemModel = new PaxEstimateModel();
                }
                if (estiatemModel.isAvailable()) {
                    if (callBack != null) {
                        callBack.onSuccess(estiatemModel);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(estiatemModel);
                    }
                }
            }
        });
    }

    /**
     * 确认地址页获取页面数据
     */
    public static void getConfig4ConfirmAddress(BusinessContext ctx, Address startAddress, final PsgRequestListener callBack) {
        // Uses convertEstimateParam, the smaller key set, and not the new-order map.
        Map<String, Object> params = prepareParams(ctx, startAddress);
        getEstimate(ctx.getContext(), params, callBack);
    }

    public static Map<String, Object> prepareParams(BusinessContext ctx, Address startAddress) {
        PaxNewOrderParams getConfigParam = new PaxNewOrderParams(ctx, startAddress);
        return getConfigParam.convertEstimateParam();
    }

}

/*
 * Implements the passenger order service, sending order-detail and order-status queries to BFF
 * endpoints keyed by the order id under "oid". getOrderDetail wraps each raw detail response in a
 * PsngerOrder before passing it to the caller's listener. On success it also stores that order in
 * PsngerOrderHelper. getOrderStatus hands the caller's listener straight to OasBffCallback without
 * wrapping or storing. The class also gives its base class a fixed five-second polling interval.
 */
package com.didiglobal.oasis.travel.core.service;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseCancelOrderParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseCancelTripParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderDetailParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderParams;
import com.didiglobal.oasis.travel.psnger.core.model.request.OrderStatusParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerCancelOrder;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerCancelTrip;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.order.AbsPsngerOrderService;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation registers this class as a PsngerOrderService provider, so
 * ServiceLoader.load(PsngerOrderService.class, name) in the registry can find and create it.
 */
@ServiceProvider(value = PsngerOrderService.class)
public class PsngerOrderServiceImpl extends AbsPsngerOrderService {

    private static final String DEFAULT_MSG = "";
    private static final int DEFAULT_ERROR = -1;

    @Override
    protected long pollingIntervalMills() {
        // 5 * 1000 = 5000 milliseconds, so the base class's polling interval is five seconds.
        return 5 * 1000;
    }

    @Override
    public void createOrder(Context context, BaseOrderParams params,
                            OasResponseListener<? extends IPsngerOrderDetail> listener) {

    }

    @Override
    public void cancelOrder(Context context, BaseCancelOrderParams params,
                            OasResponseListener<? extends IPsngerCancelOrder> listener) {

    }

    @Override
    public void getOrderDetail(final Context context, BaseOrderDetailParams params,
                               final OasResponseListener<? extends IPsngerOrderDetail> listener) {
        // The request carries one field, the order id from params under the key "oid".
        final Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("oid", params.getOid());
        // The inner listener is typed to PsngerOrderDetailModel so that OasBffCallback can produce
        // the raw model, which each callback then adapts for the caller's listener.
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/pOrderDetail")
                .setParams(reqParams)
                .setCallback(new OasBffCallback<>(new OasResponseListener<PsngerOrderDetailModel>() {
                    @Override
                    public void onSuccess(final PsngerOrderDetailModel detailResponse) {
                        // If the listener or the response is null, nothing is stored and the
                        // caller gets no onSuccess call.
                        if (listener != null && detailResponse != null) {

                            // The order is stored before the listener is told, so listener code
                            // reading PsngerOrderHelper sees this order. The raw cast is needed
                            // because the listener's wildcard type cannot take a PsngerOrder
                            // directly.
                            PsngerOrder psngerOrder = new PsngerOrder(detailResponse);
                            PsngerOrderHelper.setOrder(psngerOrder);

                            ((OasResponseListener) listener).onSuccess(psngerOrder);
                        }
                    }

                    @Override
                    public void onError(final PsngerOrderDetailModel detailResponse) {
                        if (listener != null) {
                            // A non-null error body is wrapped like a success; a null one is
                            // passed on as null.
                            if (detailResponse != null) {
                                ((OasResponseListener) listener).onError(new PsngerOrder(detailResponse));
                            } else {
                                listener.onError(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(final PsngerOrderDetailModel detailResponse) {
                        if (listener != null) {
                            // The fail path follows the same rule: a non-null body is wrapped and
                            // null is passed through.
                            if (detailResponse != null) {
                                ((OasResponseListener) listener).onFail(new PsngerOrder(detailResponse));
                            } else {
                                listener.onFail(null);
                            }
                        }
                    }

                    @Override
                    public void onFinish(final PsngerOrderDetailModel detailResponse) {
                        // The base onFinish runs before the caller's listener gets its wrapped
                        // order.
                        super.onFinish(detailResponse);
                        if (listener != null) {
                            ((OasResponseListener) listener).onFinish(new PsngerOrder(detailResponse));
                        }
                    }
                }))
                .build());
    }

    @Override
    public void cancelTrip(Context context, BaseCancelTripParams params,
                           OasResponseListener<? extends IPsngerCancelTrip> listener) {

    }

    @Override
    public void getOrderStatus(Context context, OrderStatusParams params,
                               OasResponseListener<? extends IPsngerOrderStatus> listener) {
        // The capacity is 1 because the map only ever holds "oid".
        final Map<String, Object> reqParams = new HashMap<>(1);
        reqParams.put("oid", params.getOid());
        // Unlike the detail call, the status result is neither wrapped nor stored here.
        Bff.call(new IBffProxy.Ability.Builder(context, "oasis/pOrderStatus")
                .setParams(reqParams)
                .setCallback(new OasBffCallback(listener))
                .build());
    }
}

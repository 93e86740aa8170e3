/*
 * Combines two asynchronous results, a price estimate and a fixed-price route, into one
 * EstimateModel handed to the callback given at construction. request() first settles the route
 * (from cached form data or a network call) and then starts the estimate request. Each completion
 * stores its result, turning null into an empty object, and calls onFinished, which goes on only
 * once both are stored, so the two may arrive in either order. cancelRequest stops whichever
 * in-flight handles are HttpRpcRequest instances.
 */
package com.didi.component.jpn.manager;

import android.content.Context;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.net.CarRequest;
import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;

public class FixedPriceEstimateRequestManager {
    private Object mEstimateRequest;
    private Object mRouteRequest;

    private ResponseListener<EstimateModel> mCallback;
    private EstimateModel mEstimateModel;
    private FixedPriceRouteData mRouteData;

    public FixedPriceEstimateRequestManager(ResponseListener<EstimateModel> cb) {
        mCallback = cb;
    }

    public FixedPriceEstimateRequestManager request(Context context, EstimateParams params) {
        // The route is resolved first because it can finish synchronously, in which case
        // mRouteData is already set before the estimate response arrives.
        requestRouteIfNeed(context);
        mEstimateRequest = CarRequest.getEstimatePriceCoupon(context, params, new ResponseListener<EstimateModel>() {
            @Override
            public void onFinish(EstimateModel estimateModel) {
                onEstimateGot(estimateModel);
            }
        });
        return this;
    }

    private void requestRouteIfNeed(Context context) {
        // A departure address takes priority; the start address is used only when no departure
        // address is set.
        Address startAddress = FormStore.getInstance().getDepartureAddress() == null
                ? FormStore.getInstance().getStartAddress()
                : FormStore.getInstance().getDepartureAddress();
        final Address endAddress = FormStore.getInstance().getEndAddress();

        // 缺少起点或终点时不请求路线
        if (startAddress == null || endAddress == null) {
            // Storing an empty route instead of leaving it null keeps onFinished from waiting
            // forever when an address is missing.
            onRouteInfoGot(null);
            return;
        }

        EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();

        // 检测已有数据是否能够直接复用
        if (estimateModel != null && estimateModel.fixedPriceRoutedata != null) {
            FixedPriceRouteData routeData = estimateModel.fixedPriceRoutedata;
            // Coordinates are compared with exact double equality, so the cached route is reused
            // only when both points match to the last bit.
            if (routeData.startLat == startAddress.latitude
                    && routeData.startLng == startAddress.longitude
                    && routeData.endLat == endAddress.latitude
                    && routeData.endLng == endAddress.longitude) {
                onRouteInfoGot(routeData);
                return;
            }
        }

        final Address startAddr = startAddress;
        mRouteRequest = CarRequest.fetchRouteId(context, startAddress, endAddress, new ResponseListener<FixedPriceRouteData>() {
            @Override
            public void onFinish(FixedPriceRouteData routeData) {
                // The response is stamped with the request coordinates so that the reuse check
                // above has values to compare against when this route data is met again.
                routeData.startLat = startAddr.latitude;
                routeData.startLng = startAddr.longitude;
                routeData.endLat = endAddress.latitude;
                routeData.endLng = endAddress.longitude;
                onRouteInfoGot(routeData);
            }
        });
    }

    private void onRouteInfoGot(FixedPriceRouteData data) {
        mRouteData = data == null ? new FixedPriceRouteData() : data;
        onFinished();
    }

    public void onEstimateGot(EstimateModel data) {
        // A null estimate becomes an empty EstimateModel, so the callback still fires rather than
        // stalling.
        mEstimateModel = data == null ? new EstimateModel() : data;
        onFinished();
    }

    private void onFinished() {
        // Both halves must be present; whichever arrives second triggers the callback.
        if (mEstimateModel == null || mRouteData == null) return;

        // An unavailable route is not attached, leaving the estimate's own fixedPriceRoutedata
        // unchanged.
        if (mRouteData.isAvailable()) {
            mEstimateModel.fixedPriceRoutedata = mRouteData;
        }

        if (mCallback != null) mCallback.onFinish(mEstimateModel);
    }

    public void cancelRequest() {
        // Only HttpRpcRequest handles expose a client to cancel through; handles of any other type
        // are left running.
        if (mRouteRequest != null && mRouteRequest instanceof HttpRpcRequest) {
            final HttpRpcClient rpcClient = ((HttpRpcRequest) mRouteRequest).getRpcClient();
            if (rpcClient != null) {
                rpcClient.cancel(mRouteRequest);
            }
        }
        if (mEstimateRequest != null && mEstimateRequest instanceof HttpRpcRequest) {
            final HttpRpcClient rpcClient = ((HttpRpcRequest) mEstimateRequest).getRpcClient();
            if (rpcClient != null) {
                rpcClient.cancel(mEstimateRequest);
            }
        }

    }
}

/*
 * Encodes an order-trajectory request from OrderTrajParams, posts it on a background AsyncTask,
 * and hands the decoded response back to a caller callback on the main thread. requestRoute checks
 * its inputs and the destroyed flag, builds the protobuf body on the calling thread, then starts
 * the task. The task turns a missing body, parse failure, non-zero ret or exception into null,
 * which reaches the caller as onFailed; a usable response reaches onSuccess. destroy only stops
 * later requests from starting.
 */
package com.didi.map.google.data;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.NetUtils;
import com.didi.map.google.OrderTrajParams;
import com.didi.map.google.OrderTrajUrls;
import com.didi.map.google.omega.OrderTrajOmegaManager;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.MapDriver;
import com.didi.map.sdk.proto.driver_gl.OrderTrajRequest;
import com.didi.map.sdk.proto.driver_gl.OrderTrajResponse;
import com.didi.sdk.apm.SystemUtils;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderTrajRoute {

    public static final String TAG = "OrderTrajRoute";

    private Context mContext;

    /**
     * Set once by destroy and never cleared; checked only when a request starts.
     */
    private boolean mIsDestroy = false;

    public OrderTrajRoute(Context context) {
        mContext = context;
        mIsDestroy = false;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    public void destroy() {
        mIsDestroy = true;
    }

    /**
     * Guards run in order: null param, null context, then destroyed; each logs and returns without
     * calling the callback, so a caller waiting on it gets no notification.
     */
    public void requestRoute(OrderTrajParams param, final OrderTrajCallback callback) {
        if (null != param) {
            if (getContext() != null) {
                if (isDestroy()) {
                    DLog.d(TAG, "mIsDestroy is true");
                    return;
                }
            } else {
                DLog.d(TAG, "context is null");
                return;
            }
        } else {
            DLog.d(TAG, "param is null");
            return;
        }

        // The wrapper adds error logging and tracking around the caller's callback, which may be
        // null. The request body is built here on the calling thread before the task starts.
        new OrderTrajAyncTask(new OrderTrajCallback() {
            @Override
            public void onFailed() {
                SystemUtils.log(Log.ERROR, TAG, "startFetchOrderTraj() onFailed()", null, "com.didi.map.google.data.OrderTrajRoute$1", 87);
                if (null != callback) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(OrderTrajResponse response) {
                if (response == null) {
                    SystemUtils.log(Log.ERROR, TAG, "startFetchOrderTraj() onSuccess() !isSceneValid || response == null", null, "com.didi.map.google.data.OrderTrajRoute$1", 73);
                    return ;
                }

                if (response.ret != 0) {
                    OrderTrajOmegaManager.trackOrderTrajResultError(response.ret, response.logId);
                }
                if (null != callback) {
                    callback.onSuccess(response);
                }
            }
        }).execute(getOrderTrajRequest(param));
    }

    private byte[] getOrderTrajRequest(OrderTrajParams param) {

        if (null == param) {
            return null;
        }

        OrderTrajRequest.Builder builder = new OrderTrajRequest.Builder();
        MapDriver.Builder driverBuilder = new MapDriver.Builder();
        driverBuilder.driverId = param.driverId;
        driverBuilder.biztype = param.biztype;
        driverBuilder.startTime = param.startTime;
        driverBuilder.endTime = param.endTime;
        // Exactly one driver is sent per request.
        builder.drivers = Collections.singletonList(driverBuilder.build());
        builder.didiVersion = param.clientVersion;
        // Missing optional fields fall back to defaults: source to "passenger", callerId to a
        // fixed id, and token, phone number and imei to an empty string.
        builder.source = TextUtils.isEmpty(param.source) ? "passenger" : param.source;
        builder.token = TextUtils.isEmpty(param.token) ? "" : param.token;
        builder.phoneNum = TextUtils.isEmpty(param.passengerPhoneNumber) ? "" : param.passengerPhoneNumber;
        builder.imei = TextUtils.isEmpty(param.imei) ? "" : param.imei;
        builder.callerId = TextUtils.isEmpty(param.callerId) ? "OrderRouteAPI_dia_traj" : param.callerId;

        // The checks below only track an error; the encoded request is still returned and sent.
        // They are exclusive, so only the first failure is reported: driverId 0 with an empty
        // token reports 2, not 3.
        OrderTrajRequest request = builder.build();

        // error ids: 2 = driver id, 1 = biz type, 3 = token
        if (0 == param.driverId || 0 > param.driverId) {
            OrderTrajOmegaManager.trackOrderTrajParamError(2);
        } else if (0 == param.biztype || 0 > param.biztype) {
            OrderTrajOmegaManager.trackOrderTrajParamError(1);
        } else if (TextUtils.isEmpty(param.token)) {
            OrderTrajOmegaManager.trackOrderTrajParamError(3);
        }

        return request.toByteArray();
    }

    // base point is in 1e-5 degrees; each delta is in hundredths of that unit
    private List<LatLng> getLatLngListFromDiffGeoPoints(DiffGeoPoints diffGeoPoints) {
        // Same decoding as the manager's copy: null input or base gives an empty list, mismatched
        // delta list lengths give the base point alone.
        List<LatLng> ptList = new ArrayList<>();
        if (diffGeoPoints != null && diffGeoPoints.base != null) {
            double currLat = diffGeoPoints.base.lat.floatValue();
            double currLng = diffGeoPoints.base.lng.floatValue();
            LatLng currPt = new LatLng(currLat / 100000, currLng / 100000);
            ptList.add(currPt);

            if (diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                for (int i = 0; i < diffGeoPoints.dlats.size(); i ++) {
                    currLat += diffGeoPoints.dlats.get(i) / 100.000000;
                    currLng += diffGeoPoints.dlngs.get(i) / 100.000000;
                    currPt = new LatLng(currLat / 100000, currLng / 100000);
                    ptList.add(currPt);
                }
            }
        }
        return ptList;
    }

    /**
     * Static so the task holds no implicit reference to OrderTrajRoute; it keeps only the callback
     * it was given.
     */
    private static class OrderTrajAyncTask extends AsyncTask<byte[], Integer, OrderTrajResponse> {

        private String TAG = "OrderTrajAyncTask";

        private OrderTrajCallback mCallback;

        public OrderTrajAyncTask(OrderTrajCallback callback) {
            mCallback = callback;
        }

        @Override
        protected OrderTrajResponse doInBackground(byte[]... body) {
            try {
                // body[0] is the single request array passed to execute; a null reply counts as
                // failure.
                byte[] response = NetUtils.doPost(OrderTrajUrls.getOrderTrajUrl(), body[0]);
                if (null == response) {
                    DLog.d(TAG, "OrderTrajAyncTask doInBackground() response == null");
                    return null;
                }

                OrderTrajResponse orderTrajResponse = new Wire().parseFrom(response, OrderTrajResponse.class);

                if (null == orderTrajResponse) {
                    SystemUtils.log(Log.ERROR, TAG, "OrderTrajAyncTask doInBackground() orderTrajResponse == null", null, "com.didi.map.google.data.OrderTrajRoute$OrderTrajAyncTask", 150);
                    return null;
                }

                // A non-zero ret is logged, tracked and turned into null, so the caller sees
                // onFailed rather than the error response.
                if (orderTrajResponse.ret != 0) {
                    SystemUtils.log(Log.ERROR, TAG, "OrderTrajAyncTask doInBackground() ret: " + orderTrajResponse.ret + " msg" + ":" + orderTrajResponse.msg, null, "com.didi.map.google.data.OrderTrajRoute$OrderTrajAyncTask", 155);
                    OrderTrajOmegaManager.trackOrderTrajResultError(orderTrajResponse.ret, orderTrajResponse.logId);
                    return null;
                }
                return orderTrajResponse;
            } catch (Exception e) {
                // Any exception from the post or parse is swallowed and becomes a null result.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(OrderTrajResponse response) {
            // Runs on the main thread, so callbacks can touch the map directly; null here means
            // any failure above.
            super.onPostExecute(response);
            if (null != mCallback) {
                if (null != response) {
                    mCallback.onSuccess(response);
                } else {
                    mCallback.onFailed();
                }
            }
        }
    }

    /**
     * onSuccess receives a non-null response; onFailed carries no reason.
     */
    public interface OrderTrajCallback {
        void onSuccess(OrderTrajResponse response);
        void onFailed();
    }
}

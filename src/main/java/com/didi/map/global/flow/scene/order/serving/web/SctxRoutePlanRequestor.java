/*
 * Sends a serialized route-plan request body on a background thread, decodes the reply as a Wire
 * protobuf RoutePlanRes, and reports to a callback on the main thread. doInBackground does the
 * network call and parsing and catches every Throwable, so any failure reaches onPostExecute as a
 * null result. onPostExecute counts a reply as success only when routeGeos has at least one
 * element. The body must be the first argument to execute().
 */
package com.didi.map.global.flow.scene.order.serving.web;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.common.map.util.DLog;
import com.didi.common.map.util.NetUtils;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.squareup.wire.Wire;

public class SctxRoutePlanRequestor extends AsyncTask<byte[], Integer, RoutePlanRes> {
    private static final String ROUTE_PLAN_GLOBAL_URL = "https://apimap.example/navi/v1/routeplan/";
    private final String logPrefix = "SctxRoutePlanRequestor - ";
    private IRoutePlanCallback mCallback;

    public interface IRoutePlanCallback {
        // Callers that need no failure details implement the no-argument form.
        default void onFailed(int code, String msg, String reqId) { onFailed(); }

        default void onFailed() { }

        /**
         * Called only for a reply whose routeGeos list is non-empty.
         */
        void onRoutePlanResRecv(RoutePlanRes routePlanRes);
    }

    public SctxRoutePlanRequestor(IRoutePlanCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected RoutePlanRes doInBackground(byte[]... params) {
        RoutePlanRes routePlanRes = null;
        try {
            // Only params[0] is read; calling execute() with no arguments throws here, the catch
            // below absorbs it, and the caller gets onFailed.
            byte[] results = NetUtils.doPost(ROUTE_PLAN_GLOBAL_URL, params[0]);
            if (results != null) {
                routePlanRes = new Wire().parseFrom(results, RoutePlanRes.class);
            }
        } catch (Throwable e) {
            // Only non-empty exception messages are logged.
            if (!(e.getMessage() == null || TextUtils.isEmpty(e.getMessage()))) {
                DLog.d("SctxRoutePlanRequestor - ", e.getMessage());
            }
        }
        return routePlanRes;
    }

    @Override
    protected void onPostExecute(RoutePlanRes result) {
        super.onPostExecute(result);
        // A reply that parsed but has a null or empty route list is treated as a failure, the same
        // as no reply.
        if (result == null || result.routeGeos == null || result.routeGeos.size() <= 0) {
            DLog.d("SctxRoutePlanRequestor - ", "routeGeos is null or empty");
            if (this.mCallback != null) {
                // With nothing parsed the caller gets -100 and a fixed message; otherwise the
                // server's ret and msg are passed on, and reqId stays empty unless logId is set
                // (logId 42 gives "42").
                int code = -100;
                String msg = "routePlanRes == null";
                String reqId = "";
                if (result != null) {
                    code = result.ret;
                    msg = result.msg;
                    if (result.logId != null) {
                        reqId = Long.toString(result.logId.longValue());
                    }
                }
                this.mCallback.onFailed(code, msg, reqId);
                return;
            }
            // With no callback a failure is only logged.
            return;
        }
        if (this.mCallback != null) {
            this.mCallback.onRoutePlanResRecv(result);
        }
    }
}

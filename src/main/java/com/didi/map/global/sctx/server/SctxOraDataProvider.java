package com.didi.map.global.sctx.server;

import com.didi.common.map.util.NetUtils;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;
import com.squareup.wire.Wire;

/**
 * The order route server polled over HTTP: each sync posts the request to the options' URL and
 * reports the parsed answer, or the failure. A sync without a request (no token yet) sends nothing.
 */
class SctxOraDataProvider extends BaseSctxDataProvider {

    public SctxOraDataProvider(ISctxDataProvider.DataSearchOptions options,
                                ErrorCodeCollect collect, RuntimeErrorCollect runtimeErrorCollect) {
        super(options, collect, runtimeErrorCollect);
    }

    @Override
    protected void doSyncInBackground(PassengerOrderRouteReq requestBody) {
        if (requestBody == null) {
            return;
        }
        MapPassengeOrderRouteRes res;
        try {
            byte[] answer = NetUtils.doPost(getDataSearchOptions().getUrl(), requestBody.toByteArray());
            res = new Wire().parseFrom(answer, MapPassengeOrderRouteRes.class);
        } catch (Exception e) {
            String err = String.valueOf(e.getMessage());
            mUIThreadHandler.post(() -> {
                if (mDataCallback != null) {
                    mDataCallback.onError(err);
                }
            });
            return;
        }
        mUIThreadHandler.post(() -> {
            if (mDataCallback != null) {
                mDataCallback.onSuccess(res);
            }
        });
    }
}

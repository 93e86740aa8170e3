package com.didi.map.global.sctx.server;

import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;

/** What a share-trip data source reports for each sync, on the main thread. */
public interface IDataCallback {
    void onStart();

    void onSuccess(MapPassengeOrderRouteRes res);

    void onError(String err);
}

package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.model.PushInfo;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;

/**
 * A source of the order route answers of the share-trip display: it syncs every interval once
 * started, until paused or stopped, and reports each answer to its callback.
 */
public interface ISctxDataProvider {

    /** Where the answers come from: the mock driver, the order route server by HTTP, by push, or Google's journey sharing. */
    enum SyncMode {
        MOCK,
        HTTP,
        PUSH,
        GOOGLE
    }

    /** What each sync asks: the request (built anew each time), the server URL and the push info. */
    interface DataSearchOptions {
        PushInfo getPushInfo();

        PassengerOrderRouteReq getRequestBody();

        String getUrl();
    }

    void startSync();

    void resumeSync();

    void pauseSync();

    void stopSync();

    /** Milliseconds between syncs. */
    void setInterval(long timeMil);

    /** One sync now with this request, besides the periodic ones. */
    void runImmediately(PassengerOrderRouteReq req);

    DataSearchOptions getDataSearchOptions();

    boolean isRunning();

    void setCallback(IDataCallback callback);

    void destroy();
}

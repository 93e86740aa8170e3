/*
 * A BaseSctxDataProvider subclass whose background sync step has an empty body, so all request
 * handling comes from the base class.
 */
package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;

class SctxGoogleJsDataProvider extends BaseSctxDataProvider {

    /**
     * Passes the options and both error collectors straight to the base class.
     */
    public SctxGoogleJsDataProvider(ISctxDataProvider.DataSearchOptions options,
                                    ErrorCodeCollect collect, RuntimeErrorCollect runtimeErrorCollect) {
        super(options, collect, runtimeErrorCollect);
    }

    @Override
    protected void doSyncInBackground(PassengerOrderRouteReq requestBody) {

    }
}

package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;

/**
 * Makes the data source of a share-trip service: from outside a wrapper that follows the mode
 * switches of its controller; inside it, the source of the controller's current mode (the mock
 * driver's source when Config.DataSource is 0).
 */
class SctxDataProviderFactory {
    private final SctxDataProviderController mController;

    SctxDataProviderFactory(SctxDataProviderController controller) {
        mController = controller;
    }

    static ISctxDataProvider createSctxDataProvider(ISctxDataProvider.DataSearchOptions options,
                                                    ErrorCodeCollect errorCodeCollect,
                                                    RuntimeErrorCollect runtimeErrorCollect) {
        return new SctxDataProviderWrapper(options, errorCodeCollect, runtimeErrorCollect);
    }

    ISctxDataProvider create(ISctxDataProvider.DataSearchOptions options, ErrorCodeCollect errorCodeCollect,
                             RuntimeErrorCollect runtimeErrorCollect) {
        switch (mController.getCurrentSyncMode()) {
            case PUSH:
                return new SctxPushDataProvider(options, errorCodeCollect, runtimeErrorCollect);
            case GOOGLE:
                return new SctxGoogleJsDataProvider(options, errorCodeCollect, runtimeErrorCollect);
            case MOCK:
                return new SctxMockDataProvider(options, errorCodeCollect, runtimeErrorCollect);
            case HTTP:
            default:
                return new SctxOraDataProvider(options, errorCodeCollect, runtimeErrorCollect);
        }
    }
}

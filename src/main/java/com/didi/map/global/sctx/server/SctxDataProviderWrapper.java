/*
 * Implements ISctxDataProvider by delegating to an inner provider chosen by the current sync mode,
 * and replaces that provider when the mode changes. The constructor wires a
 * SctxDataProviderController to a SctxDataProviderFactory and subscribes the change listener. On a
 * mode switch, the old provider is stopped and destroyed, and a new one is created with the saved
 * options and error collectors, then started. Every inner provider reports to mInnerDataCallback,
 * which forwards to the outer callback. In HTTP mode it also parses each response so the
 * controller can decide on switching to GOOGLE.
 */
package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.OrderRouteEngineResPack;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;

class SctxDataProviderWrapper implements ISctxDataProvider {
    private final SctxDataProviderController mDataProviderController;
    private final SctxDataProviderFactory mDataProviderFactory;
    private ISctxDataProvider mSctxDataProvider;
    private OrderRouteEngineResPack mRouteResPack;
    private IDataCallback mDataCallback;
    private DataSearchOptions mSearchOptions;
    private ErrorCodeCollect mErrorCodeCollect;
    private RuntimeErrorCollect mRuntimeErrorCollect;

    /**
     * Because checkGoogleRideshareEnable can trigger the change listener, the provider delivering
     * onSuccess may be stopped, destroyed and replaced from inside its own callback.
     */
    IDataCallback mInnerDataCallback = new IDataCallback() {
        @Override
        public void onStart() {
            if (mDataCallback != null) {
                mDataCallback.onStart();
            }
        }

        @Override
        public void onSuccess(MapPassengeOrderRouteRes res) {
            if (mDataCallback != null) {
                mDataCallback.onSuccess(res);
            }
            // Only HTTP-mode responses are checked for a switch, and the outer callback has
            // already received the response by then.
            if (mDataProviderController.isOraSyncMode()) {
                // A single pack instance is reused for every response.
                mRouteResPack.parseFrom(res);
                mDataProviderController.checkGoogleRideshareEnable(mRouteResPack);
            }
        }

        @Override
        public void onError(String err) {
            if (mDataCallback != null) {
                mDataCallback.onError(err);
            }
        }
    };

    public SctxDataProviderWrapper(DataSearchOptions options,
            ErrorCodeCollect errorCodeCollect,
            RuntimeErrorCollect runtimeErrorCollect) {
        mSearchOptions = options;
        mErrorCodeCollect = errorCodeCollect;
        mRuntimeErrorCollect = runtimeErrorCollect;
        // The listener is attached before the first provider exists, and the factory is given this
        // controller.
        mDataProviderController = new SctxDataProviderController();
        mDataProviderController.setDataProviderChangeListener(getListener());
        mDataProviderFactory = new SctxDataProviderFactory(mDataProviderController);
        // The first inner provider is created but not started; callers start it through startSync.
        mSctxDataProvider = mDataProviderFactory.create(options, errorCodeCollect, runtimeErrorCollect);
        mSctxDataProvider.setCallback(mInnerDataCallback);
        mRouteResPack = new OrderRouteEngineResPack();
    }

    private SctxDataProviderController.DataProviderChangeListener getListener() {
        return new SctxDataProviderController.DataProviderChangeListener() {
            @Override
            public void onChange() {
                if (mSctxDataProvider != null) {
                    mSctxDataProvider.stopSync();
                    mSctxDataProvider.destroy();
                }
                // The old provider is stopped and destroyed. The new one starts syncing
                // immediately, even if the wrapper had been paused.
                mSctxDataProvider = mDataProviderFactory.create(mSearchOptions, mErrorCodeCollect, mRuntimeErrorCollect);
                mSctxDataProvider.setCallback(mInnerDataCallback);
                mSctxDataProvider.startSync();
            }
        };
    }

    @Override
    public void startSync() {
        // Affects only the current inner provider; providers created by a mode switch are already
        // started by the listener.
        if (mSctxDataProvider != null) {
            mSctxDataProvider.startSync();
        }
    }

    @Override
    public void resumeSync() {
        if (mSctxDataProvider != null) {
            mSctxDataProvider.resumeSync();
        }
    }

    @Override
    public void pauseSync() {
        if (mSctxDataProvider != null) {
            mSctxDataProvider.pauseSync();
        }
    }

    @Override
    public void stopSync() {
        if (mSctxDataProvider != null) {
            mSctxDataProvider.stopSync();
        }
    }

    @Override
    public void setInterval(long timeMil) {
        if (mSctxDataProvider != null) {
            mSctxDataProvider.setInterval(timeMil);
        }
    }

    @Override
    public void runImmediately(PassengerOrderRouteReq req) {

    }

    @Override
    public synchronized DataSearchOptions getDataSearchOptions() {
        return mSearchOptions;
    }

    @Override
    public boolean isRunning() {
        if (mSctxDataProvider != null) {
            return mSctxDataProvider.isRunning();
        }
        return false;
    }

    @Override
    public void setCallback(IDataCallback callback) {
        mDataCallback = callback;
    }

    /**
     * Affects only the current inner provider. Providers replaced by a mode switch were already
     * destroyed when replaced.
     */
    @Override
    public void destroy() {
        if (mSctxDataProvider != null) {
            mSctxDataProvider.destroy();
        }
    }
}

/*
 * Drives one sync data provider through host lifecycle calls and relays its route results to a
 * single registered callback. onCreate creates and starts the provider through
 * SctxDataProviderFactory when none is running, then subscribes to request-interval changes from
 * ShareInputParam. onResume, onPause, stopSync, runImmediately and onDestroy forward to that
 * provider and do nothing while it is null. Results pass through the inner DataCallback, which
 * logs them and forwards them to the callback set by registerDataCallback. That callback is called
 * without a null check, so it has to be registered before the provider reports.
 */
package com.didi.map.global.sctx.server;

import androidx.lifecycle.LifecycleOwner;

import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.ShareInputParam;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.global.sctx.utils.Utils;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;
import com.didi.map.utils.logger.Logger;

public class DataRepository {
    private static final String TAG = "SERVICE";

    /**
     * Assigned only in initAndStart, so it stays null until onCreate runs with non-null search
     * options; every forwarding method checks for that.
     */
    private ISctxDataProvider mSctxDataProvider;
    private ISctxDataProvider.DataSearchOptions mDataSearchOptions;
    /**
     * Receives everything DataCallback relays; set through registerDataCallback.
     */
    private IDataCallback mCallback;
    /**
     * Supplies the starting request interval and the context for debug toasts; replacing it
     * through update does not change the interval of a provider that is already started.
     */
    private InputParam mInputParam;

    public DataRepository(ISctxDataProvider.DataSearchOptions dataSearchOptions, InputParam inputParam) {
        mDataSearchOptions = dataSearchOptions;
        mInputParam = inputParam;
    }

    public void onCreate(LifecycleOwner lifecycle, ErrorCodeCollect mErrorCodeCollect,
            RuntimeErrorCollect mRuntimeErrorCollect) {
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("service create");
        }
        // Without search options no provider is created and no interval listener is registered, so
        // all later lifecycle calls become no-ops.
        if (null == mDataSearchOptions) {
            return;
        }
        // isRunning is false while the provider is null, so the first onCreate always creates one;
        // a repeat onCreate while it reports running keeps the existing provider.
        if (!isRunning()) {
            initAndStart(mDataSearchOptions, mErrorCodeCollect, mRuntimeErrorCollect);
        }
        // 注册订阅数据请求间隔
        registerParamObserve(lifecycle);
    }

    public void onResume() {
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("service resume");
            // Toasts appear only when logging is enabled and the input parameters carry a context.
            if (mInputParam.getContext() != null) {
                Utils.showLongToast(mInputParam.getContext(), "Service resume");
            }
        }
        if (mSctxDataProvider != null) {
            mSctxDataProvider.resumeSync();
        }
    }

    public void onPause() {
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("service pause");
            if (mInputParam.getContext() != null) {
                Utils.showLongToast(mInputParam.getContext(), "Service pause");
            }
        }
        if (mSctxDataProvider != null) {
            mSctxDataProvider.pauseSync();
        }
    }

    /**
     * Only later reads see the new parameters: the toast context and, if initAndStart runs again,
     * the starting interval.
     */
    public void update(InputParam param) {
        mInputParam = param;
    }

    public void runImmediately(PassengerOrderRouteReq req) {
        if (mSctxDataProvider != null) {
            mSctxDataProvider.runImmediately(req);
        }
    }

    public void onDestroy() {
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("service destroy");
        }
        if (mSctxDataProvider != null) {
            mSctxDataProvider.destroy();
        }
    }

    public void stopSync() {
        if (Logger.isLoggable()) {
            Logger.t(TAG).d("service stop");
        }
        if (mSctxDataProvider != null) {
            mSctxDataProvider.stopSync();
        }
    }

    /**
     * 初始化数据提供类，开始请求数据
     */
    private void initAndStart(
            ISctxDataProvider.DataSearchOptions dataSearchOptions,
            ErrorCodeCollect errorCodeCollect,
            RuntimeErrorCollect runtimeErrorCollect) {
        // Interval and callback are set before startSync, so the first request already uses the
        // configured interval and its results reach DataCallback.
        mSctxDataProvider =
                SctxDataProviderFactory.createSctxDataProvider(dataSearchOptions, errorCodeCollect, runtimeErrorCollect);
        mSctxDataProvider.setInterval(mInputParam.getOraRequestInterval());
        mSctxDataProvider.setCallback(new DataCallback());
        mSctxDataProvider.startSync();
    }

    private void registerParamObserve(LifecycleOwner lifecycle) {
        // Reached only after the provider has been created or found running, so the lambda's
        // provider field is set; the subscription is tied to the given lifecycle owner.
        ShareInputParam.getInstance().addOraRequestIntervalListener(lifecycle, interval -> {
            mSctxDataProvider.setInterval(interval);
        });
    }

    public boolean isRunning() {
        if (mSctxDataProvider == null) {
            return false;
        }
        return mSctxDataProvider.isRunning();
    }

    public void registerDataCallback(IDataCallback callback) {
        mCallback = callback;
    }

    /**
     * Adapter between the provider and the registered callback; it adds logging and filters null
     * responses.
     */
    public final class DataCallback implements IDataCallback {
        @Override
        public void onStart() {
            if (Logger.isLoggable()) {
                Logger.t(TAG).d("ora onStart");
            }
            mCallback.onStart();
        }

        @Override
        public void onSuccess(MapPassengeOrderRouteRes res) {
            if (Logger.isLoggable()) {
                Logger.t(TAG).d("ora onSuccess");
            }

            // A null response is still logged as success but is not forwarded, so the registered
            // callback only sees non-null results.
            if (null == res) {
                return;
            }
            mCallback.onSuccess(res);
        }

        @Override
        public void onError(String err) {
            if (Logger.isLoggable()) {
                Logger.t(TAG).d("ora onError, err:" + err);
            }
            mCallback.onError(err);
        }
    }

}

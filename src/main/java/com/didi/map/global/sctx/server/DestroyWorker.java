/*
 * Worker that tears down shared server state when run. It clears ShareData, destroys the
 * repository's provider, and then clears the application's ViewModelStore. A debug toast is shown
 * when logging is enabled and a context exists.
 */
package com.didi.map.global.sctx.server;

import android.content.Context;

import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.BaseApplication;
import com.didi.map.global.sctx.utils.Utils;
import com.didi.map.global.sctx.work.core.Worker;
import com.didi.map.utils.logger.Logger;

public class DestroyWorker implements Worker {
    private static final String TAG = DestroyWorker.class.getSimpleName();

    private ShareData mShareData;
    private DataRepository mDataRepository;
    private Context mContext;

    public DestroyWorker(Context context, ShareData shareData,
            DataRepository dataRepository) {
        mShareData = shareData;
        mDataRepository = dataRepository;
        mContext = context;
    }

    @Override
    public void onRun() {
        DLog.d(TAG, "Sctx Server destroy worker run.");
        if (Logger.isLoggable() && mContext != null) {
            Utils.showLongToast(mContext, "Sctx Server destroy worker run.");
        }
        mShareData.clean();
        mDataRepository.onDestroy();
        // Without a context the view models are left in place, although the shared data and
        // provider are already torn down.
        if (mContext != null) {
            BaseApplication.getInstance(mContext).getViewModelStore().clear();
        }
    }
}

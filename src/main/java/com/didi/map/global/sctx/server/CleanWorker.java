/*
 * Worker that, when run, logs a message, shows a long toast only if logging is enabled and a
 * context exists, pauses the repository if present, then cleans the shared data.
 */
package com.didi.map.global.sctx.server;

import android.content.Context;

import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.utils.Utils;
import com.didi.map.global.sctx.work.core.Worker;
import com.didi.map.utils.logger.Logger;

public class CleanWorker implements Worker {

    private static final String TAG = "SERVICE";

    private ShareData mShareData;

    private ServiceCallBack mCallBack;

    private DataRepository mDataRepository;

    private Context mContext;

    public CleanWorker(Context context, ShareData shareData, ServiceCallBack callBack, DataRepository repository) {
        mShareData = shareData;
        mCallBack = callBack;
        mDataRepository = repository;
        mContext = context;
    }

    @Override
    public void onRun() {
        DLog.d(TAG, "Sctx Server clean worker run.");
        if (Logger.isLoggable()) {
            if (mContext != null) {
                Utils.showLongToast(mContext, "Sctx Server clean worker run.");
            }
        }

        if (mDataRepository != null) {
            mDataRepository.onPause();
        }

        // The shared data must be non-null, since unlike the context and repository it is used
        // here without a null check.
        mShareData.clean();
    }
}

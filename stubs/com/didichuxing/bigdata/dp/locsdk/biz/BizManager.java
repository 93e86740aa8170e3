// Stand-in for the location SDK's business state hub (written from FLPManager): keeps the
// listeners; no order state reaches the location SDK in this app, so none is told.
package com.didichuxing.bigdata.dp.locsdk.biz;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BizManager {
    private static final BizManager INSTANCE = new BizManager();

    private final Set<BizStateListener> mListeners = new CopyOnWriteArraySet<>();

    private BizManager() {
    }

    public static BizManager getIntance() {
        return INSTANCE;
    }

    public void registerBizStateListener(BizStateListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterBizStateListener(BizStateListener listener) {
        mListeners.remove(listener);
    }
}

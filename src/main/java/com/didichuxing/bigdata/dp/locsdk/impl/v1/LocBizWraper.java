package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of fixes whose output passes through a chain of interceptors: each gets what the one
 * before returned, and a null ends the chain (the fix is dropped).
 */
abstract class LocBizWraper<T> {

    private final List<StrategyInterceptor<T>> mInterceptors = new CopyOnWriteArrayList<>();

    void addInterceptor(StrategyInterceptor<T> interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    void removeInterceptor(StrategyInterceptor<T> interceptor) {
        mInterceptors.remove(interceptor);
    }

    /** The fix as the interceptors leave it; null when one of them drops it. */
    T justify(T target) {
        T result = target;
        for (StrategyInterceptor<T> interceptor : mInterceptors) {
            if (result == null) {
                break;
            }
            result = interceptor.intercept(result);
        }
        return result;
    }
}

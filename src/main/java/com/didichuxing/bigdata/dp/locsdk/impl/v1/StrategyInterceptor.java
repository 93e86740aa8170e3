/*
 * Hook registered through GpsManager.addInterceptor; it returns the given value or a replacement.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

interface StrategyInterceptor<T> {

    /**
     * 执行拦截器对指定对象的拦截
     *
     * @return 返回的是拦截后的对象，可以和参数为同一个对象，如有修改，应返回新/修过后的对象
     */
    T intercept(T target);
}

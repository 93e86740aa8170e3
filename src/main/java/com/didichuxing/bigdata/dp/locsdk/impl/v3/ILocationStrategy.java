/*
 * Contract shared by the location strategies: start() with an app id prepares the providers,
 * retrieveLocation() answers through a callback, and stop() releases them; the other methods tune
 * the listener, interval and configuration.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

interface ILocationStrategy {

    /**
     * 启动定位功能入口，初始化各类定位提供者资源。
     */
    public void start(final String appId);

    void setDirectLocationListener(LocationUpdateInternalListener listener);

    void updateLocListenInterval(long interval);

    /**
     * 获取当前定位结果，并通过回调分发定位结果或错误。
     */
    public void retrieveLocation(final LocConfessor.RetrieveLocationCallback locListener);

    public void stop();

    void appyCurrentConfig(long currentCoordinateType);

    void updateListenersInfo(StringBuilder startedDirectListeners);
}

/*
 * Callback interface notified once startup finishes and the disk cache is read.
 */
package com.didichuxing.apollo.sdk;

public interface IStartupCallback {
    /**
     * StartUp接口调用完毕并且磁盘缓存读取完毕
     */
    public void onCacheLoadFinish();

}

package com.didichuxing.bigdata.dp.locsdk.impl.v1;

/**
 * 服务状态更新回调
 */
interface StatusUpdateListener {

    /**
     * 状态变化通知
     */
    void onStatusUpdate(String key, int status, String msg);
}

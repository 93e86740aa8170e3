package com.didi.map.sdk.sharetrack.callback;

import com.didi.map.sdk.proto.driver_gl.PickupHint;

/**
 * Notified when the route upload for the given order finishes.
 */
public  interface IUploadRouteCallback {
    /**
     * 上传结束
     * @param orderId
     * @param hint
     */
    void finishToUpload(long orderId, PickupHint hint);
}

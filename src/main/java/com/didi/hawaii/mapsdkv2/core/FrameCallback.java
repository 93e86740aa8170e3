package com.didi.hawaii.mapsdkv2.core;

/**
 * Callback for receiving frame rendering event.
 */
interface FrameCallback {

    /**
     * Called when a drawing frame has just completed.
     *
     * @param draw whether draw or not.
     */
    void onFrameFinish(boolean draw);
}

/*
 * Callback interface that reports a track push connection's state as an int status.
 */
package com.didi.trackupload.sdk.datachannel;

public interface TrackPushConnectionListener {

    /**
     * 连接状态回调
     */
    void onConnection(int status);
}
